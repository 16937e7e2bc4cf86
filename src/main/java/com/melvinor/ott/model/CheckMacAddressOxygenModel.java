/*
 * Models a JSON reply read by Gson: a status and message, version and server settings, a list of
 * Datum entries carrying channel and content lists, and a list of Partner entries. Every scalar
 * field declared here, including flags and versions, is a String, so callers compare text. The two
 * top-level lists start empty and are replaced when their keys are present. Partner and Datum are
 * non-static inner classes, so creating one with new needs an enclosing instance.
 */
package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckMacAddressOxygenModel {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The JSON key current_time maps to serverTime; the wire name comes from the annotation, so
     * renaming the Java field does not change parsing.
     */
    @SerializedName("current_time")
    @Expose
    private String serverTime;

    /**
     * apk_version, real_apk_version and apk_version_name are separate strings; no version
     * comparison is done in this class.
     */
    @SerializedName("apk_version")
    @Expose
    private String apk_version;

    @SerializedName("real_apk_version")
    @Expose
    private String real_apk_version;

    /**
     * The JSON key open_setting maps to opensetting.
     */
    @SerializedName("open_setting")
    @Expose
    private String opensetting;

    @SerializedName("logo_url")
    @Expose
    private String logo_url;

    /**
     * The JSON key stb_home_secret_key maps to secret_key.
     */
    @SerializedName("stb_home_secret_key")
    @Expose
    private String secret_key;

    @SerializedName("able_logout")
    @Expose
    private String ableLogout;

    @SerializedName("menu_youtube")
    @Expose
    private String menuYoutube;

    @SerializedName("apk_version_name")
    @Expose
    private String apk_version_name;

    @SerializedName("background_url")
    @Expose
    private String background_url;

    @SerializedName("upgrade_type")
    @Expose
    private String upgrade_type;

    /**
     * These three fields start with a capital letter to match their JSON keys exactly; their
     * setters assign them without this.
     */
    @SerializedName("AuxalaryServer")
    @Expose
    private String AuxalaryServer;

    @SerializedName("ReportingServer")
    @Expose
    private String ReportingServer;

    @SerializedName("AdvertisementServer")
    @Expose
    private String AdvertisementServer;

    /**
     * The JSON key clear_data maps to clearData; like the other flags it is a String whose meaning
     * is left to callers.
     */
    @SerializedName("clear_data")
    @Expose
    private String clearData;

    /**
     * Starts as an empty list, so getData returns an empty list rather than null when the object
     * is built with new and never set; setData can still store null.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<Datum>();

    /**
     * Same empty-list start as data.
     */
    @SerializedName("partners")
    @Expose
    private List<Partner> partners = new ArrayList<Partner>();





    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getApk_version() {
        return apk_version;
    }

    public void setApk_version(String apk_version) {
        this.apk_version = apk_version;
    }

    public String getReal_apk_version() {
        return real_apk_version;
    }

    public String getOpensetting() {
        return opensetting;
    }

    public void setOpensetting(String opensetting) {
        this.opensetting = opensetting;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setReal_apk_version(String real_apk_version) {
        this.real_apk_version = real_apk_version;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public String getAbleLogout() {
        return ableLogout;
    }

    public void setAbleLogout(String ableLogout) {
        this.ableLogout = ableLogout;
    }

    public String getMenuYoutube() {
        return menuYoutube;
    }

    public void setMenuYoutube(String menuYoutube) {
        this.menuYoutube = menuYoutube;
    }

    public String getApk_version_name() {
        return apk_version_name;
    }

    public void setApk_version_name(String apk_version_name) {
        this.apk_version_name = apk_version_name;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public String getUpgrade_type() {
        return upgrade_type;
    }

    public void setUpgrade_type(String upgrade_type) {
        this.upgrade_type = upgrade_type;
    }

    public String getAuxalaryServer() {
        return AuxalaryServer;
    }

    public void setAuxalaryServer(String auxalaryServer) {
        AuxalaryServer = auxalaryServer;
    }

    public String getReportingServer() {
        return ReportingServer;
    }

    public void setReportingServer(String reportingServer) {
        ReportingServer = reportingServer;
    }

    public String getAdvertisementServer() {
        return AdvertisementServer;
    }

    public void setAdvertisementServer(String advertisementServer) {
        AdvertisementServer = advertisementServer;
    }

    public String getClearData() {
        return clearData;
    }

    public void setClearData(String clearData) {
        this.clearData = clearData;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        // Replaces the list reference; the caller's list is stored, not copied.
        this.data = data;
    }

    public List<Partner> getPartners() {
        return partners;
    }

    public void setPartners(List<Partner> partners) {
        this.partners = partners;
    }

    /**
     * Non-static inner class: each instance keeps a reference to its enclosing model, and code
     * outside needs outer.new Partner() to create one. Holds a name, a token and four keys read
     * from key_1 to key_4.
     */
    public class Partner {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("key_1")
        @Expose
        private String key1;
        @SerializedName("key_2")
        @Expose
        private String key2;
        @SerializedName("key_3")
        @Expose
        private String key3;
        @SerializedName("key_4")
        @Expose
        private String key4;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getKey1() {
            return key1;
        }

        public void setKey1(String key1) {
            this.key1 = key1;
        }

        public String getKey2() {
            return key2;
        }

        public void setKey2(String key2) {
            this.key2 = key2;
        }

        public String getKey3() {
            return key3;
        }

        public void setKey3(String key3) {
            this.key3 = key3;
        }

        public String getKey4() {
            return key4;
        }

        public void setKey4(String key4) {
            this.key4 = key4;
        }

    }

    /**
     * Extends UserModel, so its inherited fields come from the same JSON object. Adds a welcome
     * message and four lists of channels, recommended channels, recommended VOD items and special
     * content, each starting empty in its initializer.
     */
    public class Datum extends UserModel {
        @SerializedName("welcome_message")
        @Expose
        private String welcome_message;
        @SerializedName("list_channel")
        @Expose
        private List<BaseChannel> listChannel = new ArrayList<BaseChannel>();

        @SerializedName("recommended_channel")
        @Expose
        private List<BaseChannel> recommended_channel = new ArrayList<BaseChannel>();

        @SerializedName("recommended_vod")
        @Expose
        private List<ListContent> recommended_vod = new ArrayList<ListContent>();

        /**
         * The JSON key recommended_content_special maps to specialContents.
         */
        @SerializedName("recommended_content_special")
        @Expose
        private List<SpecialContent> specialContents = new ArrayList<SpecialContent>();

        public List<BaseChannel> getListChannel() {
            return listChannel;
        }

        public String getWelcome_message() {
            return welcome_message;
        }

        public void setWelcome_message(String welcome_message) {
            this.welcome_message = welcome_message;
        }

        public void setListChannel(List<BaseChannel> listChannel) {
            this.listChannel = listChannel;
        }

        public List<BaseChannel> getRecommended_channel() {
            return recommended_channel;
        }

        public void setRecommended_channel(List<BaseChannel> recommended_channel) {
            this.recommended_channel = recommended_channel;
        }

        public List<ListContent> getRecommended_vod() {
            return recommended_vod;
        }

        public void setRecommended_vod(List<ListContent> recommended_vod) {
            this.recommended_vod = recommended_vod;
        }

        public List<SpecialContent> getSpecialContents() {
            return specialContents;
        }

        public void setSpecialContents(List<SpecialContent> specialContents) {
            this.specialContents = specialContents;
        }
    }
}
