/*
 * Stand-in for androidx.tvprovider:tvprovider (androidx.tvprovider.media.tv.PreviewProgram), which no
 * registry serves. Only the getters the app calls, read from one row of the TV provider's
 * preview_program table.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import androidx.tvprovider.media.tv.TvContractCompat.PreviewPrograms;

import java.net.URISyntaxException;

/**
 * One program of a preview channel.
 */
public final class PreviewProgram {
    private static final long INVALID_LONG_VALUE = -1;
    private static final int INVALID_INT_VALUE = -1;

    private final ContentValues mValues;

    private PreviewProgram(ContentValues values) {
        mValues = values;
    }

    /**
     * Reads the row the cursor stands on.
     */
    public static PreviewProgram fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new PreviewProgram(values);
    }

    public long getId() {
        return getLong(PreviewPrograms.COLUMN_ID);
    }

    public String getPackageName() {
        return mValues.getAsString(PreviewPrograms.COLUMN_PACKAGE_NAME);
    }

    /**
     * One of the TYPE_ constants of the platform's preview programs (TYPE_MOVIE = 0 ...), or -1.
     */
    public int getType() {
        return getInt(PreviewPrograms.COLUMN_TYPE);
    }

    public String getTitle() {
        return mValues.getAsString(PreviewPrograms.COLUMN_TITLE);
    }

    public String getEpisodeTitle() {
        return mValues.getAsString(PreviewPrograms.COLUMN_EPISODE_TITLE);
    }

    public String getDescription() {
        return mValues.getAsString(PreviewPrograms.COLUMN_SHORT_DESCRIPTION);
    }

    public String getGenre() {
        return mValues.getAsString(PreviewPrograms.COLUMN_GENRE);
    }

    public Uri getPosterArtUri() {
        return toUri(mValues.getAsString(PreviewPrograms.COLUMN_POSTER_ART_URI));
    }

    /**
     * ASPECT_RATIO_16_9 = 0 ... ASPECT_RATIO_2_3 = 4, or -1 when not set.
     */
    public int getPosterArtAspectRatio() {
        return getInt(PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO);
    }

    public Uri getThumbnailUri() {
        return toUri(mValues.getAsString(PreviewPrograms.COLUMN_THUMBNAIL_URI));
    }

    public int getThumbnailAspectRatio() {
        return getInt(PreviewPrograms.COLUMN_THUMBNAIL_ASPECT_RATIO);
    }

    public Uri getLogoUri() {
        return toUri(mValues.getAsString(PreviewPrograms.COLUMN_LOGO_URI));
    }

    public String getLogoContentDescription() {
        return mValues.getAsString(PreviewPrograms.COLUMN_LOGO_CONTENT_DESCRIPTION);
    }

    public Uri getIntentUri() {
        return toUri(mValues.getAsString(PreviewPrograms.COLUMN_INTENT_URI));
    }

    /**
     * The program's intent, parsed from its intent: URI; null when it has none.
     */
    public Intent getIntent() throws URISyntaxException {
        String uri = mValues.getAsString(PreviewPrograms.COLUMN_INTENT_URI);
        return uri == null ? null : Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
    }

    private long getLong(String column) {
        Long value = mValues.getAsLong(column);
        return value == null ? INVALID_LONG_VALUE : value;
    }

    private int getInt(String column) {
        Integer value = mValues.getAsInteger(column);
        return value == null ? INVALID_INT_VALUE : value;
    }

    private static Uri toUri(String value) {
        return value == null ? null : Uri.parse(value);
    }
}
