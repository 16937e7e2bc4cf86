/*
 * Gson maps the VOD answer onto VODChannelModel, whose Data holds a status, the additional package
 * name and the list of ListContent titles. success is kept as the raw string the server sends.
 */
package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of api/vod: the VOD titles for the customer, with the name of the customer's VOD package.
 */
public class VODChannelModel {
    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("data")
    @Expose
    private Data data;

    public String getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("status")
        @Expose
        private String status;

        @SerializedName("package_additional")
        @Expose
        private String packageAdditional;

        /**
         * Starts as an empty list, so when list_content is absent from the JSON the getter gives
         * an empty list rather than null.
         */
        @SerializedName("list_content")
        @Expose
        private List<ListContent> listContent = new ArrayList<ListContent>();

        public String getStatus() {
            return status;
        }

        public String getPackageAdditional() {
            return packageAdditional;
        }

        public List<ListContent> getListContent() {
            return listContent;
        }
    }
}
