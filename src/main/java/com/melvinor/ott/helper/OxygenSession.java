/*
 * Holds the app's process-wide session state as one lazily created instance. Part of that state
 * lives in memory: login, upgrade info, server config, partners, screen size, notifications, the
 * last channel and per-channel error counts. The rest is written to the "shared_pref_name"
 * SharedPreferences, either as Gson JSON lists or as plain settings. The constructor deletes the
 * six cached list keys, so each new instance starts with no channels, content, recommendations,
 * YouTube channels or specials. Setters for channels, content and YouTube channels stamp in-memory
 * times that the isXxxUpdateRequired checks compare with the clock. Logo and background images are
 * kept as files in the app files directory.
 */
package com.melvinor.ott.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.melvinor.ott.R;
import com.melvinor.ott.activity.App;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.model.CheckMacAddressOxygenModel;
import com.melvinor.ott.model.ListContent;
import com.melvinor.ott.model.ServerConfig;
import com.melvinor.ott.model.SpecialContent;
import com.melvinor.ott.model.User;
import com.melvinor.ott.model.YoutubeChannelModel.YoutubeChannel;
import com.melvinor.ott.util.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import okio.BufferedSink;

public class OxygenSession extends App{
    /**
     * Preference keys. The first six hold Gson JSON lists and are removed by the constructor; the
     * rest hold plain settings that survive a new instance.
     */
    private static final String TAG_CHANNELS = "channels";
    private static final String TAG_CONTENTS = "content";
    private static final String TAG_RECOM_CHANNELS = "recommendedChannels";
    private static final String TAG_RECOM_VOD = "recommendedVod";
    private static final String TAG_YOUTUBE_CHANNELS = "YoutubeChannels";
    private static final String TAG_SPECIALS = "specialContents";
    private static final String TAG_IGNORED_APK_VERSION = "ignoredApkVersion";
    private static final String TAG_DEFAULT_ACTIVITY = "defaultActivity";
    private static final String TAG_DEFAULT_FRAGMENT = "defaultFragment";
    private static final String TAG_IS_ON_BOARDING = "isOnBoarding";
    private static final String TAG_HARDWARE_ACCELERATOR = "hardwareAccelerator";
    private static final String TAG_DARK_MODE_STATE = "darkModeState";
    private static final String TAG_MAC_ADDRESS = "mac_address";

    public boolean isChannelPreview() {
        return isChannelPreview;
    }

    public void setChannelPreview(boolean channelPreview) {
        isChannelPreview = channelPreview;
    }

    /**
     * Held by the singleton until replaced or until killInstance drops the instance.
     */
    private Activity homeActivity;

    public Activity getHomeActivity() {
        return homeActivity;
    }

    public void setHomeActivity(Activity homeActivity) {
        this.homeActivity = homeActivity;
    }

    private boolean isChannelPreview;

    private int notificationCount;
    private Drawable notificationDrawable;
    private List<LoadManagerHelper.NotifEntity> notifEntities;

    private String runningMessage;
    public String getRunningMessage() {
        return runningMessage;
    }

    public void setRunningMessage(String runningMessage) {
        this.runningMessage = runningMessage;
    }

    /**
     * Builds the instance on first call. After killInstance the next call builds another, which
     * runs the constructor again and clears the cached list keys.
     */
    public static OxygenSession getInstance() {
        if (instance == null) {
            instance = new OxygenSession();
        }
        return instance;
    }

    /**
     * Parses server times as fourteen digits, year down to second, in the device's default time
     * zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");



    /**
     * Kept only in memory as text; isRequiredUpgrade parses newApkVersion and compares it with the
     * installed build.
     */
    private String newApkVersion, upgradeType,newVersionName;
    /**
     * These initializers run before the constructor body, so AppContext must already be usable
     * when getInstance first builds the instance. One editor is shared by every write in the
     * class.
     */
    private SharedPreferences preferences = AppContext.getSharedPreferences("shared_pref_name", Context.MODE_PRIVATE);
    private SharedPreferences.Editor editor = preferences.edit();
    /**
     * Used for writes; each list getter creates its own Gson for reading.
     */
    private Gson gson = new Gson();

    private Application appOxygenOtt;
    private Date lastUpdateApps;
    private Date lastUpdateRecommendedApps;

    private String defaultFragment="OxygenHomeFragment";

    public String getNewApkVersion() {
        return newApkVersion;
    }

    public void setNewApkVersion(String apk_version) {
        try {
            this.newApkVersion = apk_version;
        } catch (Exception ex) {
        }
    }

    public String getUpgradeType() {
        return upgradeType;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    /**
     * Returns true only when upgradeType is "1" and the installed versionCode is below
     * newApkVersion. For example, installed 12 with newApkVersion "15" gives true. A null or
     * "null" version counts as 0. A non-numeric value throws inside the try and yields false.
     */
    public boolean isRequiredUpgrade() {

        boolean isUpgrade = false;
        try {
            // A failure to read the package info also falls into the catch, so the method returns
            // false.
            PackageInfo packageInfo = AppContext.getPackageManager().getPackageInfo(AppContext.getPackageName(), 0);
            int version = packageInfo.versionCode;

            int newVersion = 0 ;
            if (newApkVersion != null && !"null".equalsIgnoreCase(newApkVersion)) {
                newVersion = Integer.valueOf(newApkVersion);
            }
            if ("1".equalsIgnoreCase(upgradeType)) {
                if ((version < newVersion)) {
                    isUpgrade = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isUpgrade;
    }

    public void setUpgradeType(String upgradeType) {
        this.upgradeType = upgradeType;
    }


    public Application getAppOxygenOtt() {
        return appOxygenOtt;
    }

    public void setAppOxygenOtt(Application appOxygenOtt) {
        this.appOxygenOtt = appOxygenOtt;
    }

    private boolean isActive;

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    private boolean hasInitialize;

    public boolean isHasInitialize() {
        return hasInitialize;
    }

    public void setHasInitialize(boolean hasInitialize) {
        this.hasInitialize = hasInitialize;
    }

    // cached lists are refreshed after four hours
    public boolean isChannelUpdateRequired(){
        // getChannels deserializes the whole stored list here just to test it for null.
        boolean outRequired=false;
        // lastUpdateChannel is not persisted, so a new instance starts with a null stamp and
        // reports true until setChannels or setLastUpdateChannel runs.
        if(getChannels()==null || lastUpdateChannel==null){
            outRequired=true;
        }else{
            Date now=new Date();
            // Whole elapsed seconds. For example, a stamp 3,700,000 ms old gives 3700, which
            // triggers a reload only if it exceeds Config.durasiReloadContent. A clock set
            // backwards gives a negative value and no reload.
            long second= (now.getTime() - lastUpdateChannel.getTime()) / 1000L;
            if(second>Config.durasiReloadContent){
                outRequired=true;
            }else{
                outRequired=false;
            }
        }
        return outRequired;
    }
    /**
     * Same rule as isChannelUpdateRequired, applied to the stored content list and
     * lastUpdateContent.
     */
    public boolean isContentUpdateRequired(){
        boolean outRequired=false;
        if(getListContent()==null ||  lastUpdateContent==null){
            outRequired=true;
        }else{
            Date now=new Date();
            long second= (now.getTime() - lastUpdateContent.getTime()) / 1000L;

            if(second>Config.durasiReloadContent){
                outRequired=true;
            }else{
                outRequired=false;
            }
        }
        return outRequired;
    }
    /**
     * Same rule again for the YouTube list. Its stamp changes only through setYoutubeChannels, not
     * through replaceContentYoutube.
     */
    public boolean isYoutubeUpdateRequired(){
        boolean outRequired=false;
        if(getYoutubeChannels()==null || lastUpdateYoutube==null){
            outRequired=true;
        }else {
            Date now=new Date();
            long second= (now.getTime() - lastUpdateYoutube.getTime()) / 1000L;
            if(second>Config.durasiReloadContent){
                outRequired=true;
            }else{
                outRequired=false;
            }
        }
        return outRequired;
    }

    private List<CheckMacAddressOxygenModel.Partner> listPartner;

    public List<CheckMacAddressOxygenModel.Partner> getListPartner() {
        return listPartner;
    }

    public void setListPartner(List<CheckMacAddressOxygenModel.Partner> listPartner) {
        this.listPartner = listPartner;
    }

    /**
     * Case-insensitive match on name; the first match wins. Returns null when the list is unset or
     * nothing matches. partnerName must be non-null once the list has entries, because
     * equalsIgnoreCase is called on it.
     */
    public CheckMacAddressOxygenModel.Partner getPartner(String partnerName) {
        if (listPartner != null) {
            for (CheckMacAddressOxygenModel.Partner partner : listPartner) {
                if (partnerName.equalsIgnoreCase(partner.getName())) {
                    return partner;
                }
            }
        }
        return null;
    }

    public String getMenuType() {
        // "stb" for the Oxygen home fragment, otherwise "none" with a home URL or "phone" without one
        String menuType = "";
        // Both values default to non-empty names. With nothing saved, the activity is
        // OxygenHomeActivity and the fragment is OxygenHomeFragment, so the result is "stb".
        String defaultActivity = getInstance().getDefaultActivity();
        String defaultFragment = getInstance().getDefaultFragment();
        if (defaultActivity == null || "".equalsIgnoreCase(defaultActivity) ||
                defaultFragment==null||"".equalsIgnoreCase(defaultFragment)) {

            if (defaultHomeUrl == null || "".equalsIgnoreCase(defaultHomeUrl)) {
                menuType = "phone";
            } else {
                menuType = "none";
            }
        } else {
            // Any other fragment falls back to the same home-URL test as the first branch.
            if("OxygenHomeFragment".equalsIgnoreCase(getInstance().getDefaultFragment())){
                menuType = "stb";
            }else{
                if (defaultHomeUrl == null || "".equalsIgnoreCase(defaultHomeUrl)) {
                    menuType = "phone";
                } else {
                    menuType = "none";
                }
            }
        }
        return menuType;
    }

    private String defaultHomeUrl;
    private Date lastUpdateChannel;

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    private String welcomeMessage;



    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public String getDefaultHomeUrl() {
        return defaultHomeUrl;
    }

    public void setDefaultHomeUrl(String defaultHomeUrl) {
        this.defaultHomeUrl = defaultHomeUrl;
    }

    //Able logout
    private String ableLogout;
    public String getAbleLogout() {
        return ableLogout;
    }

    public void setAbleLogout(String ableLogout) {
        this.ableLogout = ableLogout;
    }

    private String menuYoutube;
    public String getMenuYoutube() {
        return menuYoutube;
    }

    public void setMenuYoutube(String menuYoutube) {
        this.menuYoutube = menuYoutube;
    }

    private boolean isLogin;

    /**
     * Private, so getInstance is the only way to get a session.
     */
    private OxygenSession() {
        // The three offline banners counted by getBannerSize when the advertisement handler has no
        // banner list.
        bannerResourceIds.add(R.drawable.banner_01);
        bannerResourceIds.add(R.drawable.banner_02);
        bannerResourceIds.add(R.drawable.banner_03);
        isConnected = true;

        // The error map and advertisementHandler are static, so building an instance replaces any
        // left from before.
        errorChannelMonitoring = new HashMap<>();

        advertisementHandler = new AdvertisementHandler();

        user = new User();

        // Clears lists left by an earlier instance. As a result, getters return null and the
        // update checks return true until each list is set again.
        remove(TAG_CHANNELS);
        remove(TAG_CONTENTS);
        remove(TAG_RECOM_CHANNELS);
        remove(TAG_RECOM_VOD);
        remove(TAG_YOUTUBE_CHANNELS);
        remove(TAG_SPECIALS);
    }

    private static OxygenSession instance;

    private File logo, background;

    /**
     * Looks for logo.png only while no File is cached. length() is 0 for a missing file as well,
     * so a missing or empty file leaves logo null. Once cached, the File is returned without a new
     * check.
     */
    public File getLogo() {
        if (logo == null) {
            File file = new File(AppContext.getFilesDir() + "/logo.png");
            long fileSize = file.length();

            if (file.exists()) {
                logo = file;
            }
            if (fileSize == 0) logo = null;
        }
        return logo;
    }

    /**
     * Same lookup as getLogo, for background.png.
     */
    public File getBackground() {
        if (background == null) {
            File file = new File(AppContext.getFilesDir() + "/background.png");
            long fileSize = file.length();

            if (file.exists()) {
                background = file;
            }
            if (fileSize == 0) background = null;
        }
        return background;
    }

    /**
     * Streams the response body into logo.png, replacing any earlier file; try-with-resources
     * closes both the response and the sink. On failure the exception is printed and the field
     * keeps its old value. A null response clears only the field and leaves the file on disk.
     */
    public void setLogo(Response logo) {

        if (logo != null) {
            File file = new File(AppContext.getFilesDir() + "/logo.png");
            try (Response response = logo; BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(file))) {
                sink.writeAll(logo.body().source());
                sink.close();
                this.logo = file;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else
            this.logo = null;
    }

    /**
     * Same steps as setLogo, writing background.png.
     */
    public void setBackground(Response background) {

        if (background != null) {
            File file = new File(AppContext.getFilesDir() + "/background.png");
            try (Response response = background; BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(file))) {
                sink.writeAll(background.body().source());
                sink.close();
                this.background = file;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else
            this.background = null;
    }

    private String lastHttpUrl;

    public String getLastHttpUrl() {
        return lastHttpUrl;
    }

    public void setLastHttpUrl(String lastHttpUrl) {
        this.lastHttpUrl = lastHttpUrl;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background,
     * while the setters here use commit(), which writes synchronously.
     */
    public void remove(String tag) {
        editor.remove(tag).apply();
    }

    /**
     * Deletes the file if present. The cached logo field is left as it is.
     */
    public void clearLogo() {
        try {
            File file = new File(AppContext.getFilesDir() + "/logo.png");
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearBackground() {
        try {
            File file = new File(AppContext.getFilesDir() + "/background.png");
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds new objects from JSON on every call, so edits to the returned channels persist only
     * if written back through setChannels or replaceChannel. Returns null when the key is absent.
     */
    public List<BaseChannel> getChannels() {
        Gson gson = new Gson();
        final String json = preferences.getString(TAG_CHANNELS, null);
        List<BaseChannel> lstBaseChannels = null;
        if (json != null) {
            final Type type = new TypeToken<List<BaseChannel>>() {}.getType();
            lstBaseChannels = gson.fromJson(json, type);
        }
        return lstBaseChannels;
    }

    private String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Date getLastUpdateApps() {
        return lastUpdateApps;
    }

    private String backgroundUrl;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setLastUpdateRecommendedApps(Date lastUpdateRecommendedApps) {
        this.lastUpdateRecommendedApps = lastUpdateRecommendedApps;
    }

    public void setLastUpdateApps(Date lastUpdateApps) {
        this.lastUpdateApps = lastUpdateApps;
    }


    /**
     * Screen size in memory, 0 until set.
     */
    private int heightLayar;
    private int widthLayar;

    public int getHeightLayar() {
        return heightLayar;
    }

    public void setHeightLayar(int heightLayar) {
        this.heightLayar = heightLayar;
    }

    public int getWidthLayar() {
        return widthLayar;
    }
    /**
     * Returns the larger side. For example, 1920 by 1080 gives 1920; equal sides return that
     * value.
     */
    public  int getMaxLayarResolusi(){
        int outResolusi;
        if(widthLayar>heightLayar){
            outResolusi=widthLayar;
        }else{
            outResolusi=heightLayar;
        }
        return outResolusi;
    }

    public void setWidthLayar(int widthLayar) {
        this.widthLayar = widthLayar;
    }

    /**
     * The name says "no update date", but a non-empty list still stamps lastUpdateChannel, so
     * replaceChannel also restarts the four-hour window. Positions are rewritten to the list index
     * after Utils.setRowColumsChannelList runs. A null or empty list removes the stored key
     * instead.
     */
    private void setChannelsNoUpdateDate(List<BaseChannel> channels) {
        // Runs before the null check, so Utils.setRowColumsChannelList also receives null or empty
        // lists.
        Utils.setRowColumsChannelList(channels);
        if (channels != null && channels.size() > 0) {
            for (int i = 0; i < channels.size(); i++) {
                BaseChannel channel = channels.get(i);
                // Positions follow list order; for example, three channels get 0, 1 and 2.
                channel.setPosisi(i);
                channels.set(i, channel);
            }
            String json = gson.toJson(channels);
            editor.putString(TAG_CHANNELS, json);
            editor.commit();
            lastUpdateChannel=new Date();
        } else {
            remove(TAG_CHANNELS);
        }
    }

    /**
     * Stamps before storing, and the helper stamps again for a non-empty list. With null or empty
     * input the key is removed but the stamp stays. isChannelUpdateRequired still returns true,
     * because getChannels then returns null.
     */
    public void setChannels(List<BaseChannel> channels) {
        lastUpdateChannel=new Date();
        setChannelsNoUpdateDate(channels);
    }


    /**
     * Matches on channelCode with equals, so every stored channel needs a non-null code. Only the
     * first match is swapped; the whole list is then re-saved, which reassigns positions and
     * restamps lastUpdateChannel. Returns false, without writing, when nothing is stored or no
     * code matches.
     */
    public boolean replaceChannel(BaseChannel channel) {
        boolean result = false;
        List<BaseChannel> lstChannel = getChannels();
        if (lstChannel != null && lstChannel.size() > 0) {
            for (int i = 0; i < lstChannel.size(); i++) {
                BaseChannel temp = lstChannel.get(i);
                if (temp.getChannelCode().equals(channel.getChannelCode())) {
                    lstChannel.set(i, channel);
                    setChannelsNoUpdateDate(lstChannel);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Linear search over a freshly deserialized list. The returned channel is a new object, so
     * changing it does not change storage.
     */
    public BaseChannel getChannelByCode(String channelCode) {
        BaseChannel foundChannel = null;
        List<BaseChannel> lstChannel = getChannels();
        if (lstChannel != null && lstChannel.size() > 0) {
            for (int i = 0; i < lstChannel.size(); i++) {
                BaseChannel channel = lstChannel.get(i);
                if (channel.getChannelCode().equals(channelCode)) {
                    foundChannel = channel;
                    break;
                }
            }
        }
        return foundChannel;
    }



    private List<Application> listApplication;

    /**
     * When the list is null or empty it calls Utils.CreateApplicationList, then returns the field
     * as it stands after that call.
     */
    public List<Application> getListApplication() {
        if (listApplication == null || listApplication.size() == 0) {
            Utils.CreateApplicationList(AppContext);
        }
        return listApplication;
    }

    public void setListApplication(List<Application> listApplication) {
        this.listApplication = listApplication;
    }

    public void setIgnoredApkVersion(String ignoredApkVersion) {
        editor.putString(TAG_IGNORED_APK_VERSION, ignoredApkVersion);
        editor.commit();
    }

    public String getIgnoredApkVersion() {
        // Returns "1" when no version was ever ignored.
        return preferences.getString(TAG_IGNORED_APK_VERSION, "1");
    }


    public void setDefaultActivity(String defaultActivity) {
        editor.putString(TAG_DEFAULT_ACTIVITY, defaultActivity);
        editor.commit();
    }

    public String getDefaultActivity() {
        // This default, with the fragment default below, drives getMenuType.
        return preferences.getString(TAG_DEFAULT_ACTIVITY, "OxygenHomeActivity");
    }

    public String getDefaultFragment() {
        return preferences.getString(TAG_DEFAULT_FRAGMENT, "OxygenHomeFragment");
    }

    public void setDefaultFragment(String defaultFragment) {
        editor.putString(TAG_DEFAULT_FRAGMENT, defaultFragment);
        editor.commit();
    }

    public void setIsOnBoarding(boolean isOnBoarding) {
        editor.putBoolean(TAG_IS_ON_BOARDING, isOnBoarding);
        editor.commit();
    }

    public boolean isOnBoarding() {
        return preferences.getBoolean(TAG_IS_ON_BOARDING, false);
    }


    public void setHardwareAccelerator(boolean hardwareAccelerator) {
        editor.putBoolean(TAG_HARDWARE_ACCELERATOR, hardwareAccelerator);
        editor.commit();
    }


    public boolean isHardwareAccelerator() {
        return preferences.getBoolean(TAG_HARDWARE_ACCELERATOR, false);
    }

    /**
     * The Boolean is unboxed for putBoolean, so null throws instead of being stored.
     */
    public void setDarkModeState(Boolean darkModeState) {
        editor.putBoolean(TAG_DARK_MODE_STATE, darkModeState);
        editor.commit();
    }

    public Date getLastUpdateUser() {
        return lastUpdateUser;
    }

    private Date lastUpdateUser;


    private Date lastUpdateYoutube;
    /**
     * Stamps lastUpdateYoutube, then stores; a null or empty list still leaves the stamp set.
     */
    public void setYoutubeChannels(List<YoutubeChannel> youtubeChannels){
        lastUpdateYoutube=new Date();
        setYoutubeChannelsNoUpdateDate(youtubeChannels);
    }
    /**
     * Rewrites positions to the list index like the channel helper. Unlike that helper, it never
     * stamps, so replaceContentYoutube keeps the current reload window. A null or empty list
     * removes the key.
     */
    public void setYoutubeChannelsNoUpdateDate(List<YoutubeChannel> youtubeChannels){
        if (youtubeChannels != null && youtubeChannels.size() > 0) {
            for (int i = 0; i < youtubeChannels.size(); i++) {
                YoutubeChannel youtubeChannel = youtubeChannels.get(i);
                youtubeChannel.setPosisi(i);
                youtubeChannels.set(i, youtubeChannel);
            }
            String json = gson.toJson(youtubeChannels);
            editor.putString(TAG_YOUTUBE_CHANNELS, json);
            editor.commit();
        } else {
            remove(TAG_YOUTUBE_CHANNELS);
        }
    }


    /**
     * Matches on getId with equals; stored entries need a non-null id. Only the first match is
     * replaced and the full list re-saved. Returns false when nothing is stored or no id matches.
     */
    public boolean replaceContentYoutube(YoutubeChannel youtubeChannel) {
        boolean result = false;
        List<YoutubeChannel> lstYoutubeChannels = getYoutubeChannels();
        if (lstYoutubeChannels != null && lstYoutubeChannels.size() > 0) {
            for (int i = 0; i < lstYoutubeChannels.size(); i++) {
                YoutubeChannel temp = lstYoutubeChannels.get(i);
                if (temp.getId().equals(youtubeChannel.getId())) {
                    lstYoutubeChannels.set(i, youtubeChannel);
                    setYoutubeChannelsNoUpdateDate(lstYoutubeChannels);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public List<YoutubeChannel> getYoutubeChannels() {
        Gson gson = new Gson();
        final String json = preferences.getString(TAG_YOUTUBE_CHANNELS, null);
        List<YoutubeChannel> lstYoutubeChannels = null;
        if (json != null) {
            final Type type = new TypeToken<List<YoutubeChannel>>() {}.getType();
            lstYoutubeChannels = gson.fromJson(json, type);
        }
        return lstYoutubeChannels;
    }



    private Date lastUpdateContent;

    /**
     * Stamps lastUpdateContent on a non-empty list, so replaceContentVod restarts the content
     * reload window. Positions become list indexes; a null or empty list removes the key.
     */
    private void setListContentNoUpdateDate(List<ListContent> listContent) {
        if (listContent != null && listContent.size() > 0) {
            for (int i = 0; i < listContent.size(); i++) {
                ListContent content = listContent.get(i);
                content.setPosition(i);
                listContent.set(i, content);
            }
            String json = gson.toJson(listContent);
            editor.putString(TAG_CONTENTS, json);
            editor.commit();
            lastUpdateContent=new Date();
        } else {
            remove(TAG_CONTENTS);
        }
    }
    public void setListContent(List<ListContent> listContent) {
        lastUpdateContent=new Date();
        setListContentNoUpdateDate(listContent);
    }

    /**
     * Matches on contentId with equals and replaces only the first hit. Returns false, without
     * writing, when nothing is stored or nothing matches.
     */
    public boolean replaceContentVod(ListContent listContent) {
        boolean result = false;
        List<ListContent> lstVod = getListContent();
        if (lstVod != null && lstVod.size() > 0) {
            for (int i = 0; i < lstVod.size(); i++) {
                ListContent temp = lstVod.get(i);
                if (temp.getContentId().equals(listContent.getContentId())) {
                    lstVod.set(i, listContent);
                    setListContentNoUpdateDate(lstVod);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns new objects on each call, or null when the key is absent.
     */
    public List<ListContent> getListContent() {
        Gson gson = new Gson();
        final String json = preferences.getString(TAG_CONTENTS, null);
        List<ListContent> lstContents = null;
        if (json != null) {
            final Type type = new TypeToken<List<ListContent>>() {}.getType();
            lstContents = gson.fromJson(json, type);
        }
        return lstContents;
    }

    /**
     * Unlike setChannels, positions are not rewritten and lastUpdateChannel is untouched. A null or
     * empty list removes the key.
     */
    public void setRecommendedChannels(List<BaseChannel> channels) {
        if (channels != null && channels.size() > 0) {
            String json = gson.toJson(channels);
            editor.putString(TAG_RECOM_CHANNELS, json);
            editor.commit();
            // Read only through getLastUpdateRecommendedChannels; no update-required check here
            // uses it.
            lastUpdateRecommendedChannels = new Date();
        } else {
            remove(TAG_RECOM_CHANNELS);
        }
    }

    public List<BaseChannel> getRecommendedChannels() {
        Gson gson = new Gson();
        final String json = preferences.getString(TAG_RECOM_CHANNELS, null);
        List<BaseChannel> lstRecommendedChannels = null;
        if (json != null) {
            final Type type = new TypeToken<List<BaseChannel>>() {}.getType();
            lstRecommendedChannels = gson.fromJson(json, type);
        }
        return lstRecommendedChannels;
    }

    private ServerConfig serverConfig;

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    /**
     * Never null. With no config set, each call returns a new empty ServerConfig, so edits to it
     * are lost unless passed to setServerConfig.
     */
    public ServerConfig getServerConfig() {
        return serverConfig == null ? new ServerConfig() : serverConfig;
    }

    private List<Application> listRecommendedApps;

    public void setListRecommendedApps(List<Application> listRecommendedApps) {
        this.listRecommendedApps = listRecommendedApps;
    }

    /**
     * Calls the same Utils.CreateApplicationList as getListApplication, then returns this field as
     * it stands.
     */
    public List<Application> getListRecommendedApps() {
        if (listRecommendedApps == null || listRecommendedApps.size() == 0) {
            Utils.CreateApplicationList(AppContext);
        }
        return listRecommendedApps;
    }

    public Date getLastUpdateRecommendedChannels() {
        return lastUpdateRecommendedChannels;
    }

    private Date lastUpdateRecommendedChannels;

    public Date getLastUpdateRecommendedVod() {
        return lastUpdateRecommendedVod;
    }

    private Date lastUpdateRecommendedVod;

    /**
     * Stores the list as given, with no position rewrite. A null or empty list removes the key and
     * keeps the previous stamp.
     */
    public void setRecommendedVod(List<ListContent> listContent) {
        if (listContent != null && listContent.size() > 0) {
            String json = gson.toJson(listContent);
            editor.putString(TAG_RECOM_VOD, json);
            editor.commit();
            lastUpdateRecommendedVod = new Date();
        } else {
            remove(TAG_RECOM_VOD);
        }
    }

    public List<ListContent> getRecommendedVod() {
        Gson gson = new Gson();
        final String json = preferences.getString(TAG_RECOM_VOD, null);
        List<ListContent> lstRecommendedVod = null;
        if (json != null) {
            final Type type = new TypeToken<List<ListContent>>() {}.getType();
            lstRecommendedVod = gson.fromJson(json, type);
        }
        return lstRecommendedVod;
    }

    /**
     * A null or empty list removes the key and leaves lastUpdateSpecialContents unchanged.
     */
    public void setSpecialContents(List<SpecialContent> specialContents) {
        if (specialContents != null && specialContents.size() > 0) {
            String json = gson.toJson(specialContents);
            editor.putString(TAG_SPECIALS, json);
            editor.commit();
            lastUpdateSpecialContents=new Date();
        } else {
            remove(TAG_SPECIALS);
        }
    }

    public List<SpecialContent> getSpecialContents() {
        Gson gson = new Gson();
        final String json = preferences.getString(TAG_SPECIALS, null);
        List<SpecialContent> lstSpecialContents = null;
        if (json != null) {
            final Type type = new TypeToken<List<SpecialContent>>() {}.getType();
            lstSpecialContents = gson.fromJson(json, type);
        }
        return lstSpecialContents;
    }
    private Date lastUpdateSpecialContents;
    public Date getLastUpdateContent() {
        return lastUpdateContent;
    }

    public Date getLastUpdateChannel() {
        return lastUpdateChannel;
    }

    private List<Integer> bannerResourceIds = new ArrayList<>();

    /**
     * Starts from the three offline banners. If the advertisement handler holds a banner list,
     * that list's size is used instead, even when it is empty.
     */
    public int getBannerSize() {
        int size = bannerResourceIds.size();
        if (advertisementHandler != null && advertisementHandler.getAdvertisementBanner() != null) {
            size = advertisementHandler.getAdvertisementBanner().size();
        }
        return size;
    }

    /**
     * Returns the field itself, so changes made by callers affect getBannerSize.
     */
    public List<Integer> getOfflineBannerResourceIds() {
        return bannerResourceIds;
    }

    private boolean isConnected;

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Needs both the connection flag and a non-empty host. For example, connected with host ""
     * gives false.
     */
    public boolean isMiddlewareConnected() {
        String host = getInstance().getServerConfig().getHost();
        return isConnected && (host != null && !"".equalsIgnoreCase(host));
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    private BaseChannel lastChannel;

    public BaseChannel getLastChannel() {
        return lastChannel;
    }

    /**
     * A different channel id (compared case-insensitively), or a null argument, starts a fresh
     * error map. Passing the same id again keeps the old object and its counts. The stored channel
     * must have a non-null id.
     */
    public void setLastChannel(BaseChannel lastChannel) {
        if(lastChannel!=null) {
            if (this.lastChannel==null || !this.lastChannel.getChannelId().equalsIgnoreCase(lastChannel.getChannelId())) {
                this.lastChannel = lastChannel;
                errorChannelMonitoring = new HashMap<>();
            }
        }else{
            this.lastChannel=null;
            errorChannelMonitoring = new HashMap<>();
        }
    }

    /**
     * Static and shared across instances; maps each error type to an Integer count. killInstance
     * sets it to null until a new instance is built.
     */
    private static Map<String, Object> errorChannelMonitoring;

    public Map<String, Object> getErrorChannelMonitoring() {
        return errorChannelMonitoring;
    }

    /**
     * Hands back the current map and installs an empty one, so the caller owns the old counts.
     */
    public Map<String, Object> getAndResetErrorChannelMonitoring() {
        Map<String, Object> errorLog = errorChannelMonitoring;
        errorChannelMonitoring = new HashMap<>();

        return errorLog;
    }

    /**
     * Counts start at 1; two calls with the same type store 2. The map is rebuilt if killInstance
     * left it null. The cast expects Integer values; any failure is printed and the count stays
     * unchanged.
     */
    public void recordError(String errorType) {
        try {
            Integer errorRecord = 1;
            if (errorChannelMonitoring == null) errorChannelMonitoring = new HashMap<>();

            if (errorChannelMonitoring.containsKey(errorType)) {
                int existingRecord = (int) errorChannelMonitoring.get(errorType);
                errorRecord = existingRecord + 1;
            }
            errorChannelMonitoring.put(errorType, errorRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetErrorChannelMonitoring() {
        errorChannelMonitoring = new HashMap<>();
    }

    /**
     * Clears the static state. The next getInstance builds a new instance whose constructor
     * recreates the handler and the error map, and removes the cached lists.
     */
    public static void killInstance() {
        instance = null;
        advertisementHandler = null;
        errorChannelMonitoring = null;
    }

    /**
     * Static, so it outlives an instance until killInstance; the instance setter writes the static
     * field.
     */
    private static AdvertisementHandler advertisementHandler;

    public AdvertisementHandler getAdvertisementHandler() {
        return advertisementHandler;
    }

    public void setAdvertisementHandler(
            AdvertisementHandler advertisementHandler) {
        OxygenSession.advertisementHandler = advertisementHandler;
    }

    /**
     * An unparseable or null string prints the exception and leaves the previous serverTime.
     */
    public void setServerTime(String serverTime) {
        try {
            this.serverTime = sdf.parse(serverTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Date getServerTime() {
        return serverTime;
    }

    private Date serverTime;

    private Class lastActivity;

    public Class getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(Class lastActivity) {
        this.lastActivity = lastActivity;
    }

    private String vodPackageName;

    public String getVodPackageName() {
        return vodPackageName;
    }

    public void setVodPackageName(String vodPackageName) {
        this.vodPackageName = vodPackageName;
    }

    private String category_url;

    public String getCategory_url() {
        return category_url;
    }

    public void setCategory_url(String category_url) {
        this.category_url = category_url;
    }

    private User user;

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Never returns null; setUser(null) is followed by a new empty User here.
     */
    public User getSessionUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    /**
     * Persisted with commit; getMacAddress returns "" until one is saved.
     */
    public void setMacAddress(String macAddress) {
        editor.putString(TAG_MAC_ADDRESS, macAddress);
        editor.commit();
    }

    /**
     * Sets the time the channel reload check compares against; passing null makes
     * isChannelUpdateRequired return true.
     */
    public void setLastUpdateChannel(Date lastUpdateChannel) {
        this.lastUpdateChannel = lastUpdateChannel;
    }

    public String getMacAddress() {
        return preferences.getString(TAG_MAC_ADDRESS, "");
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * Notification count, icon and entries are kept only in memory and are lost with the instance.
     */
    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }
    public Drawable getNotificationDrawable() {
        return notificationDrawable;
    }

    public void setNotificationDrawable(Drawable drawable) {
        this.notificationDrawable = drawable;
    }

    public List<LoadManagerHelper.NotifEntity> getNotifEntities() {
        return notifEntities;
    }

    public void setNotifEntities(List<LoadManagerHelper.NotifEntity> notifEntities) {
        this.notifEntities = notifEntities;
    }

    private List<LoadManagerHelper.NotifEntity> lastReadNotifEntities;

    public List<LoadManagerHelper.NotifEntity> getLastReadNotifEntities() {
        return lastReadNotifEntities;
    }

    public void setLastReadNotifEntities(List<LoadManagerHelper.NotifEntity> lastReadNotifEntities) {
        this.lastReadNotifEntities = lastReadNotifEntities;
    }
}
