package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper of get_mac_address_v4: data is 10 filler characters + Base64(JSON of
 * CheckMacAddressOxygenModel) + 10 filler characters (decoded in ApiExecutor.loadOxygenChannels).
 */
public class EncryptedCheckMacAddressOxygenModel {
    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
