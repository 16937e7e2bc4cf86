/*
 * Stand-in for androidx.tvprovider:tvprovider (androidx.tvprovider.media.tv.TvContractCompat), which no
 * registry serves. Only the URIs and columns util.Utils reads are here; their values are those of the
 * platform TV provider (android.media.tv.TvContract).
 */
package androidx.tvprovider.media.tv;

import android.net.Uri;

/**
 * The contract of the system TV provider: channels and the preview programs of each channel.
 */
public final class TvContractCompat {
    public static final String AUTHORITY = "android.media.tv";
    /**
     * Query parameter of the preview-program URI that selects the programs of one channel.
     */
    public static final String PARAM_CHANNEL = "channel";

    /**
     * content://android.media.tv/preview_program?channel=&lt;channelId&gt;
     */
    public static Uri buildPreviewProgramsUriForChannel(long channelId) {
        return PreviewPrograms.CONTENT_URI.buildUpon()
                .appendQueryParameter(PARAM_CHANNEL, String.valueOf(channelId)).build();
    }

    public static final class Channels {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/channel");
        /**
         * The type of the channels an app publishes on the Android TV home screen.
         */
        public static final String TYPE_PREVIEW = "TYPE_PREVIEW";

        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_PACKAGE_NAME = "package_name";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_DISPLAY_NAME = "display_name";
        public static final String COLUMN_APP_LINK_ICON_URI = "app_link_icon_uri";
        public static final String COLUMN_APP_LINK_POSTER_ART_URI = "app_link_poster_art_uri";
        public static final String COLUMN_APP_LINK_INTENT_URI = "app_link_intent_uri";
        public static final String COLUMN_APP_LINK_TEXT = "app_link_text";
    }

    public static final class PreviewPrograms {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/preview_program");

        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_PACKAGE_NAME = "package_name";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_EPISODE_TITLE = "episode_title";
        public static final String COLUMN_SHORT_DESCRIPTION = "short_description";
        public static final String COLUMN_GENRE = "genre";
        public static final String COLUMN_POSTER_ART_URI = "poster_art_uri";
        public static final String COLUMN_POSTER_ART_ASPECT_RATIO = "poster_art_aspect_ratio";
        public static final String COLUMN_THUMBNAIL_URI = "thumbnail_uri";
        public static final String COLUMN_THUMBNAIL_ASPECT_RATIO = "poster_thumbnail_aspect_ratio";
        public static final String COLUMN_LOGO_URI = "logo_uri";
        public static final String COLUMN_LOGO_CONTENT_DESCRIPTION = "logo_content_description";
        public static final String COLUMN_INTENT_URI = "intent_uri";
    }
}
