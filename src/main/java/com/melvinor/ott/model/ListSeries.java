/*
 * Gson model of one episode: its id, name, image and content URL, read through getters only,
 * because the class has no setters.
 */
package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One episode of a VOD title (ContentDetailModel.Datum.series).
 */
public class ListSeries {
    @SerializedName("content_id")
    @Expose
    private String contentId;

    @SerializedName("content_name")
    @Expose
    private String contentName;

    @SerializedName("content_url")
    @Expose
    private String contentURL;

    @SerializedName("image")
    @Expose
    private String image;

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    /**
     * Read from content_url, the same key that fills ContentDetailModel.Datum.contentURL.
     */
    public String getContentURL() {
        return contentURL;
    }

    public String getImage() {
        return image;
    }
}
