/*
 * Gson model whose string fields are read only through getters; LogChannelModel extends it, so
 * both answers share these keys.
 */
package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of oxylog/home: the customer's current status and the running text for the home bar.
 */
public class LogHomeModel {
    /**
     * success is kept as a string, not a boolean, so callers compare its text.
     */
    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("customer_status")
    @Expose
    private String customerStatus;

    /**
     * The field and its getter keep the key's underscore name.
     */
    @SerializedName("running_text")
    @Expose
    private String running_text;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public String getRunning_text() {
        return running_text;
    }
}
