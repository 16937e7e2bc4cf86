/*
 * Holds shared constants for the app: alpha animation settings, player names, channel reload
 * intervals, image orientation keys, intent and preference keys, base icon sizes, partner and
 * vendor identifiers, and token keywords. A few static fields are not final and start as null
 * until something assigns them at runtime; these are the server addresses, DRM settings, secretKey
 * and OpenSetting. serverConfig() builds a default server configuration. Nothing here keeps state
 * beyond these static fields.
 */
package com.melvinor.ott.helper;

import com.melvinor.ott.model.ServerConfig;

public class Config {
    /**
     * The three animation type codes are distinct ints, and 0 means no alpha animation for the
     * recycler view.
     */
    public static final int TIPE_NOANIMASI_ALPHA_RECYCLERVIEW = 0;
    public static final int TIPE_ANIMASI_ALPHA_ROW = 1;
    public static final int TIPE_ANIMASI_ALPHA_LIST = 2;
    public static final long DELAY_START_ALPHA_ANIMASI = 0;
    public static final long DELAY_END_ALPHA_ANIMASI = 100;
    public static final long DELAY_BACK_NORMAL_ALPHA_ANIMASI = 10000;
    /**
     * Alpha values stay in the 0 to 1 range, from dimmed 0.2 up to fully opaque 1.0.
     */
    public static final float START_ALPHA = 0.2f;
    public static final float END_ALPHA = 1.0f;
    public static final boolean IS_VOD_PREVIEW = true;
    public static final boolean IS_CHANNEL_PREVIEW = true;
    /**
     * These are string tags for the two players and for switching from one player to the other in
     * each direction.
     */
    public static final String EXO = "Exo";
    public static final String VLC = "Vlc";
    public static final String ExoToVLC = "ExoToVlc";
    public static final String VLCtoEXO = "VlcToExo";
    /**
     * The dashboard interval of 900 is three times the on-play interval of 300.
     */
    public static final int LOAD_CHANNEL_INTERVAL_ONDASHBOARD = 900;
    public static final int LOAD_CHANNEL_INTERVAL_ONPLAY = 300;
    public static final int DURATION_PLAY_BEFORE_LOGGED = 30;
    public static final String IMAGE_PORTRAIT = "portrait";
    public static final String IMAGE_LANDSCAPE = "landscape";
    /**
     * These fields are mutable and stay null until they are assigned.
     */
    public static String AuxalaryServer;
    public static String AdvertisementServer;
    public static String ReportingServer;
    public static String drmUrl;
    public static String drmToken;
    public static String drmProvider;
    public static final String DRM_MYREP = "MY_REP";
    public static final String UrlManualUpdateApk = "/oxygentv/download/";
    public static final String ApkFileName = "new_oxygen_tv.apk";
    /**
     * Evaluates to 14400.
     */
    public static final int durasiReloadContent = 60 * 60 * 4;
    public static final String RunningMessage = "Layanan Anda dalam mode suspend. Silahkan hubungi Customer Care kami.";
    /**
     * Built with newline characters, so this message spans three lines, while RunningMessage is a
     * single line.
     */
    public static final String SuspendMessage = "Layanan Anda dalam mode suspend" + '\n' + "Silahkan hubungi Customer Care kami" + '\n' + "Tekan OK untuk melanjutkan.";

    public static final String SHARED_PREF_NAME = "shared_pref_name";


    /**
     * These section keys are not final, unlike the surrounding keys, so they can be reassigned at
     * runtime.
     */
    public static String SECTION_HORIZONTAL_MENUBAR = "horizontalmenubar";
    public static String SECTION_VERTICAL_MENUBAR = "verticalmenubar";
    public static String SECTION_NOTIFICATION = "notification";
    public static String SECTION_FRAGMENT = "fragment";
    public static final String IS_LOAD_VOD = "is_load_vod";
    public static final String JAVASCRIPT_ONLOAD = "script_on_load";
    public static final String URL = "url";
    public static final String YESTERDAY_SCHEDULE = "yesterday_schedule";


    /**
     * This field is not final and stays null until it is assigned.
     */
    public static String secretKey;

    public static final String backgroundname = "background.png";
    public static final String logoname = "logo.png";


    public static final int baseHeightYoutubeIcon = 250;
    public static final int baseHeightSpecialContent = 250;
    /**
     * The VOD icon has the largest base height (350) and the channel icon the smallest (135).
     */
    public static final int baseHeightVodIcon = 350;
    public static final int baseHeightGoogleDbIcon = 250;
    public static final int baseHeightChannelIcon = 135;
    public static final int baseMaxLayarResolusi = 1920;
    public static final String ACTIVITY_PACKAGE = "com.melvinor.ott.activity";

    public static final String NETFLIX_ZTE_HOME = "6d98af8c";
    public static final String NETFLIX_ZTE_APPS = "b517e2a3";
    public static final String MANUFACTURE_GENFLIX_USING_APK = "AB";

    public static final String PARTNER_OXYGEN = "oxygen";
    public static final String PARTNER_GENFLIX = "genflix";
    public static final String PARTNER_GTUNES = "gtunes";
    public static final String VENDOR_FIBERHOME = "Fiberhome";
    public static final String AppId_ATV = "com.melvinor.atv";
    public static String OpenSetting;
    /**
     * Both parts are final constants, so the store link follows AppId_ATV and is fixed at compile
     * time.
     */
    public static final String URL_GOOGLE_OXYGEN_ATV = "https://play.google.com/store/apps/details?id=" + AppId_ATV;
    public static final String MAC_ADDRESS = "mac_address";
    public static final String PREFIX_CODE = "prefix_code";


    /**
     * A two-character delimiter, used alongside the get, post and none token keywords.
     */
    public static final String TOKEN_DELIMITER = "||";
    public static final String TOKEN_GET = "get";
    public static final String TOKEN_POST = "post";
    public static final String TOKEN_NONE = "none";
    public static final String AppId_TV = "com.melvinor.ott";
    public static final String UPGRADE_BY_SYSTEM = "upgrade_by_system";
    public static final String UPGRADE_BY_USER = "upgrade_by_user";
    public static final String IS_RESET = "is_reset";
    public static final String YOUTUBE_VIDEO_TYPE = "video";
    public static final String YOUTUBE_CHANNEL_TYPE = "channel";
    public static final String PARTNER = "partner";
    public static final String CONTENT_ID = "contentId";
    public static final String CALLED_ACTIVITY = "called_activity";

    /**
     * Returns a new instance on each call, so a caller can modify its copy without affecting
     * others; every field, including port and priority, is set as a string.
     */
    public static final ServerConfig serverConfig() {
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.setId("2");
        serverConfig.setHost("203.0.113.10");
        serverConfig.setProtocol("http");
        serverConfig.setPriority("1");
        serverConfig.setPort("12803");
        return serverConfig;
    }

}
