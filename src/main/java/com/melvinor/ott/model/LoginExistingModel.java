/*
 * Gson model of the login answer; each Datum is a UserModel with the customer's channel list
 * added, so the user fields come from the parent class.
 */
package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of login_customer_oxygen: success "true" with the customer and their channels, or
 * success "false" with the reason in message.
 */
public class LoginExistingModel {
    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Starts empty, so a missing data key leaves an empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<Datum>();

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum extends UserModel {
        /**
         * Parsed into BaseChannel entries; empty when the key is missing.
         */
        @SerializedName("list_channel")
        @Expose
        private List<BaseChannel> listChannel = new ArrayList<BaseChannel>();

        public List<BaseChannel> getListChannel() {
            return listChannel;
        }
    }
}
