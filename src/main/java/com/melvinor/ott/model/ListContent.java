package com.melvinor.ott.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One VOD title of the VOD list (and of recommended_vod). url is the title's detail URL
 * (ContentDetailModel); locked is "no" when the title is in the customer's packages.
 * Serializable: Search hands it to OxygenHomeActivity as the "SearchVod" extra.
 */
public class ListContent implements Serializable {
    private transient Bitmap bitmap;

    /** Place of the tile in the VOD grid (set by OxygenSession and the VOD adapter). */
    private int position;
    private int row;
    private int column;
    private boolean decorSelected;

    @SerializedName("content_id")
    @Expose
    private String contentId;

    @SerializedName("content_name")
    @Expose
    private String contentName;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("locked")
    @Expose
    private String locked;

    @SerializedName("series")
    @Expose
    private String series;

    @SerializedName("content_desc_bahasa")
    @Expose
    private String contentDescBahasa;

    @SerializedName("content_desc_english")
    @Expose
    private String contentDescEnglish;

    @SerializedName("content_trailer")
    @Expose
    private String contentTrailer;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isDecorSelected() {
        return decorSelected;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getLocked() {
        return locked;
    }

    public String getSeries() {
        return series;
    }

    public String getContentDescBahasa() {
        return contentDescBahasa;
    }

    public String getContentDescEnglish() {
        return contentDescEnglish;
    }

    public String getContentTrailer() {
        return contentTrailer;
    }
}
