package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the operator's special contents (recommended_content_special): a tile on the home
 * dashboard opening content_url in the web player.
 */
public class SpecialContent {
    @SerializedName("content_id")
    @Expose
    private String contentId;

    @SerializedName("content_name")
    @Expose
    private String contentName;

    @SerializedName("content_url")
    @Expose
    private String contentUrl;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
