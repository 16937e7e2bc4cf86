/*
 * Stand-in for androidx.tvprovider:tvprovider (androidx.tvprovider.media.tv.Channel), which no registry
 * serves. Only the getters the app calls, read from one row of the TV provider's channel table.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import androidx.tvprovider.media.tv.TvContractCompat.Channels;

import java.net.URISyntaxException;

/**
 * One channel of the system TV provider.
 */
public final class Channel {
    /**
     * The id of a channel that has none.
     */
    public static final long INVALID_CHANNEL_ID = -1;

    private final ContentValues mValues;

    private Channel(ContentValues values) {
        mValues = values;
    }

    /**
     * Reads the row the cursor stands on.
     */
    public static Channel fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new Channel(values);
    }

    public long getId() {
        Long id = mValues.getAsLong(Channels.COLUMN_ID);
        return id == null ? INVALID_CHANNEL_ID : id;
    }

    public String getPackageName() {
        return mValues.getAsString(Channels.COLUMN_PACKAGE_NAME);
    }

    /**
     * TvContractCompat.Channels.TYPE_PREVIEW for the channels apps show on the home screen.
     */
    public String getType() {
        return mValues.getAsString(Channels.COLUMN_TYPE);
    }

    public String getDisplayName() {
        return mValues.getAsString(Channels.COLUMN_DISPLAY_NAME);
    }

    public Uri getAppLinkIconUri() {
        return toUri(mValues.getAsString(Channels.COLUMN_APP_LINK_ICON_URI));
    }

    public Uri getAppLinkPosterArtUri() {
        return toUri(mValues.getAsString(Channels.COLUMN_APP_LINK_POSTER_ART_URI));
    }

    public Uri getAppLinkIntentUri() {
        return toUri(mValues.getAsString(Channels.COLUMN_APP_LINK_INTENT_URI));
    }

    /**
     * The app-link intent, parsed from its intent: URI; null when the channel has none.
     */
    public Intent getAppLinkIntent() throws URISyntaxException {
        String uri = mValues.getAsString(Channels.COLUMN_APP_LINK_INTENT_URI);
        return uri == null ? null : Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
    }

    public String getAppLinkText() {
        return mValues.getAsString(Channels.COLUMN_APP_LINK_TEXT);
    }

    private static Uri toUri(String value) {
        return value == null ? null : Uri.parse(value);
    }
}
