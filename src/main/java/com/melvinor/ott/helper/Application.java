package com.melvinor.ott.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One tile of the dashboard, the apps grid and the search results: an installed app, a live
 * channel, a VOD or YouTube entry, a partner deep link, a special content or a TV preview
 * program. Not android.app.Application.
 */
public class Application {
    /**
     * TypeApps is 0, the default of an int, so a tile made without setType opens as an app.
     */
    public static final int TypeApps = 0;
    public static final int TypeLive = 1;
    public static final int TypeVod = 2;
    public static final int TypeYoutube = 3;
    public static final int TypeDeepLink = 4;
    public static final int TypeSpecial = 5;
    /**
     * A program of an Android TV preview channel (the TV provider).
     */
    public static final int GoogleDB = 6;

    private String name;
    private String packages;
    private String iconUrl;
    private Integer iconId;
    private String url;
    private int type;
    /**
     * Never null: the home adapter calls contains() on it.
     */
    private String groupTitle = "";
    private String id;
    private Intent intent;
    /**
     * "landscape" or "portrait" (Config.IMAGE_LANDSCAPE / IMAGE_PORTRAIT).
     */
    private String imagePortLand;
    private Drawable icon;
    /**
     * The source item of a search hit: BaseChannel, ListContent or YoutubeChannel.
     */
    private Object object;
    private Bitmap bitmap;
    private String categoryTitle;
    private String addInformation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * A drawable resource id, or null when the icon comes from elsewhere.
     */
    public Integer getIconId() {
        return iconId;
    }

    public void setIconId(Integer iconId) {
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getImagePortLand() {
        return imagePortLand;
    }

    public void setImagePortLand(String imagePortLand) {
        this.imagePortLand = imagePortLand;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getAddInformation() {
        return addInformation;
    }
}
