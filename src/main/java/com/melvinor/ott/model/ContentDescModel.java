/*
 * Gson model of a VOD title's description answer: data is a list of entries, and each entry's
 * content_desc holds the text.
 */
package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description text of a VOD title (GET of ContentDetailModel.Datum.content_desc).
 */
public class ContentDescModel {
    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<Datum>();

    public List<Datum> getData() {
        // Returns the list itself; it is empty, not null, when the answer has no data key.
        return data;
    }

    public static class Datum {
        @SerializedName("content_desc")
        @Expose
        private String contentDesc;

        public String getContentDesc() {
            return contentDesc;
        }
    }
}
