/*
 * Holds one channel entry as read from JSON by Gson, with each field mapped from the key in its
 * @SerializedName annotation and exposed through plain getters and setters. Only the two URL
 * getters do more than return the field: they trim and store it. The bitmap is kept apart from the
 * JSON data and is not serialized.
 */
package com.melvinor.ott.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseChannel implements Serializable {
    /**
     * transient keeps the loaded image out of Java serialization and out of Gson's default field
     * handling, so it is null after either round trip and must be set again in memory.
     */
    private transient Bitmap bitmap;

    /**
     * The order arrives as a string, so comparing it as is compares text: "10" sorts before "9".
     */
    @SerializedName("tv_channel_order")
    @Expose
    private String tvChannelOrder;

    @SerializedName("channel_id")
    @Expose
    private String channelId;

    @SerializedName("channel_name")
    @Expose
    private String channelName;

    @SerializedName("icon")
    @Expose
    private String icon;

    @SerializedName("channel_url")
    @Expose
    private String channelUrl;

    @SerializedName("channel_type")
    @Expose
    private String channelType;

    @SerializedName("channel_type_id")
    @Expose
    private String channelTypeId;

    @SerializedName("channel_status")
    @Expose
    private String channelStatus;

    /**
     * The Java name keeps the JSON key's underscore; renaming the field does not change parsing
     * because the wire key is the annotation value.
     */
    @SerializedName("category_url")
    @Expose
    private String category_url;

    @SerializedName("genre")
    @Expose
    private String genre;

    /**
     * row, column and posisi are boxed Integers, null when their keys are absent, so unboxing them
     * needs a null check.
     */
    @SerializedName("row")
    @Expose
    private Integer row;

    @SerializedName("column")
    @Expose
    private Integer column;

    @SerializedName("posisi")
    @Expose
    private Integer posisi;

    @SerializedName("channel_url2")
    @Expose
    private String channelUrl2;

    @SerializedName("channel_desc")
    @Expose
    private String channelDesc;

    @SerializedName("url_token")
    @Expose
    private String urlToken;

    @SerializedName("channel_code")
    @Expose
    private String channelCode;


    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTvChannelOrder() {
        return tvChannelOrder;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public void setTvChannelOrder(String tvChannelOrder) {
        this.tvChannelOrder = tvChannelOrder;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getChannelUrl() {
        if (channelUrl!=null){channelUrl = channelUrl.trim();}
        return channelUrl;
    }

    /**
     * Same trim-and-store rule as getChannelUrl, for the second URL.
     */
    public String getChannelUrl2() {
        if (channelUrl2!=null){channelUrl2 = channelUrl2.trim();}
        return channelUrl2;
    }

    /**
     * Stores the value untrimmed; trimming happens on the next getChannelUrl call.
     */
    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setChannelUrl2(String channelUrl2) {
        this.channelUrl2 = channelUrl2;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public String getCategory_url() {
        return category_url;
    }

    public void setCategory_url(String category_url) {
        this.category_url = category_url;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getColumn() {
        return column;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public Integer getPosisi() {
        return posisi;
    }

    public void setPosisi(Integer posisi) {
        this.posisi = posisi;
    }

    public String getUrlToken() {
        return urlToken;
    }

    public void setUrlToken(String urlToken) {
        this.urlToken = urlToken;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
