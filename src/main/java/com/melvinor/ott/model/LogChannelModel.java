package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of oxylog/channel: customer status, whether the channel is still allowed
 * ("true"/"false") and the running text for the player.
 */
public class LogChannelModel {
    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("customer_status")
    @Expose
    private String customerStatus;

    @SerializedName("channel_status")
    @Expose
    private String channelStatus;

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

    public String getChannelStatus() {
        return channelStatus;
    }

    public String getRunning_text() {
        return running_text;
    }
}
