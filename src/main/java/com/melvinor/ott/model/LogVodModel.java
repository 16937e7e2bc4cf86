/*
 * Gson model with two string fields read through getters; unlike LogHomeModel it carries no
 * message or running text.
 */
package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of oxylog/vod: success and the customer's current status.
 */
public class LogVodModel {
    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("customer_status")
    @Expose
    private String customerStatus;

    public String getSuccess() {
        return success;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }
}
