package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of oxylog/channel: the answer of oxylog/home, plus whether the channel is still allowed
 * ("true"/"false").
 */
public class LogChannelModel extends LogHomeModel {
    @SerializedName("channel_status")
    @Expose
    private String channelStatus;

    public String getChannelStatus() {
        return channelStatus;
    }
}
