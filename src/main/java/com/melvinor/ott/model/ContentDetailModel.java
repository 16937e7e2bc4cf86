/*
 * Gson model of a VOD title's detail answer: data holds Datum entries, each with the title's
 * names, rating, content and trailer URLs, partner and prefix codes, an onload script string and
 * its episodes as ListSeries.
 */
package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a VOD title (GET of ListContent.url): what the description page shows and plays.
 * content_desc is the URL of the description text (ContentDescModel).
 */
public class ContentDetailModel {
    /**
     * Empty, not null, when the answer has no data key, because Gson builds the class through its
     * no-arg constructor and so keeps the field initializer.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<Datum>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        @SerializedName("prefix_code")
        @Expose
        private String prefixCode;

        @SerializedName("content_id")
        @Expose
        private String contentId;

        @SerializedName("content_name")
        @Expose
        private String contentName;

        @SerializedName("content_desc")
        @Expose
        private String contentDesc;

        @SerializedName("content_rating")
        @Expose
        private String contentRating;

        @SerializedName("content_url")
        @Expose
        private String contentURL;

        @SerializedName("content_trailer")
        @Expose
        private String contentTrailer;

        @SerializedName("partner_code")
        @Expose
        private String partnerCode;

        /**
         * Kept as the raw string from the answer; this class neither runs nor checks it.
         */
        @SerializedName("javascript_onload")
        @Expose
        private String javascriptOnload;

        /**
         * The empty list stays only when the key is missing; an explicit null in the answer sets
         * the field to null.
         */
        @SerializedName("series")
        @Expose
        private List<ListSeries> series = new ArrayList<ListSeries>();

        public String getPrefixCode() {
            return prefixCode;
        }

        public String getContentId() {
            return contentId;
        }

        public String getContentName() {
            return contentName;
        }

        public String getContentDesc() {
            return contentDesc;
        }

        public String getContentRating() {
            return contentRating;
        }

        public String getContentURL() {
            return contentURL;
        }

        public String getContentTrailer() {
            return contentTrailer;
        }

        public String getPartnerCode() {
            return partnerCode;
        }

        public String getJavascriptOnload() {
            return javascriptOnload;
        }

        /**
         * Returns the list itself, so a change a caller makes to it shows in this Datum.
         */
        public List<ListSeries> getSeries() {
            return series;
        }
    }
}
