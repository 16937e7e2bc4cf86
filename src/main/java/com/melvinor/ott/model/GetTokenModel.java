package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of login_code: the code the TV shows for the self-care portal, its validity in seconds,
 * the URL of the how-to image, and status 1 once the code was confirmed.
 */
public class GetTokenModel {
    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("manual_url")
    @Expose
    private String manualUrl;

    @SerializedName("count_valid")
    @Expose
    private long countValid;

    @SerializedName("status")
    @Expose
    private int status;

    public String getCode() {
        return code;
    }

    public String getManualUrl() {
        return manualUrl;
    }

    public long getCountValid() {
        return countValid;
    }

    public int getStatus() {
        return status;
    }
}
