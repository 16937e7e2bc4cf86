/*
 * Gson maps the YouTube answer onto a list of YoutubeChannel entries, each with id, title, genre,
 * type, URL and image URL strings. Two fields sit outside the JSON keys: a transient bitmap that
 * has no setter here, and posisi, which is set through setPosisi.
 */
package com.melvinor.ott.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of api/youtube: the operator's YouTube entries.
 */
public class YoutubeChannelModel {
    /**
     * Starts as an empty list, so getData gives an empty list rather than null when data is
     * missing from the JSON.
     */
    @SerializedName("data")
    @Expose
    private List<YoutubeChannel> data = new ArrayList<YoutubeChannel>();

    public List<YoutubeChannel> getData() {
        return data;
    }

    /**
     * One entry: type "video" plays in the in-app player, any other type (channel) opens YouTube.
     */
    public static class YoutubeChannel {
        /**
         * transient, so Gson skips it and a freshly parsed entry's getBitmap returns null; this
         * class offers no setter for it.
         */
        private transient Bitmap bitmap;

        /** Index in the session's list (set by OxygenSession). */
        private int posisi;

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("genre")
        @Expose
        private String genre;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("url")
        @Expose
        private String url;

        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setPosisi(int posisi) {
            this.posisi = posisi;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getGenre() {
            return genre;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
