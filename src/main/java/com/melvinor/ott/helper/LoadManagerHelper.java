/*
 * Reads notification data from the TV notification content provider through one shared instance.
 * initLoader stores the activity as mContext and starts a CursorLoader on the count URI. Its
 * callbacks pass the count to the NotifyNumsListener, or 0 when the cursor is null or empty, so
 * the listener must be set before a load finishes. getNotificationCursor queries the full list
 * into NotifEntity objects, and isNotificationNew compares two such lists by sbn key. Every method
 * here relies on mContext, which only initLoader sets, so initLoader has to run first. destroy
 * tears the loader down by the same ID.
 */
package com.melvinor.ott.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.melvinor.ott.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoadManagerHelper {
    /**
     * Column of the count cursor that holds the number of notifications.
     */
    private static final String COLUMN_COUNT = "count";
    /**
     * initLoader and destroy must use the same ID, or destroy misses the loader.
     */
    private static final int NOTIFS_COUNT_LOADER_ID = 0x01;

    private static final String TAG = LoadManagerHelper.class.getSimpleName();
    private static final Uri NOTIFS_COUNT_URI = Uri.parse("content://com.android.tv.notifications.NotificationContentProvider/notifications/count");
    private static final Uri NOTIF_CONTENT_URI = Uri.parse("content://com.android.tv.notifications.NotificationContentProvider/notifications");
    /**
     * Without this permission, getNotificationCursor returns null and never queries.
     */
    private final String notification_permission = "android.permission.ACCESS_NOTIFICATIONS";

    private Context mContext;
    private NotifyNumsListener mNotifyNumsListener;

    /**
     * The instance is built once, when getInstance first touches this holder class.
     */
    private static class InnerHelper {
        private static LoadManagerHelper instance = new LoadManagerHelper();
    }

    private LoadManagerHelper() {
    }

    public static LoadManagerHelper getInstance() {
        return InnerHelper.instance;
    }

    /**
     * LoaderManager.initLoader reuses an existing loader with this ID instead of creating a new
     * one.
     */
    public void initLoader(final AppCompatActivity context) {
        // Must be stored before initLoader, because onCreateLoader builds the CursorLoader from
        // mContext.
        mContext = context;
        LoaderManager.getInstance(context).initLoader(NOTIFS_COUNT_LOADER_ID, null, new NotifsCountLoaderCallbacks());
    }

    public void destroy() {
        // Casts mContext, so initLoader must have run with an AppCompatActivity.
        if (LoaderManager.getInstance((AppCompatActivity) mContext) != null)
            LoaderManager.getInstance((AppCompatActivity) mContext).destroyLoader(NOTIFS_COUNT_LOADER_ID);
    }

    public void setNotifyNumsListener(NotifyNumsListener listener) {
        mNotifyNumsListener = listener;
    }

    /**
     * Returns null when the permission is missing, when the cursor is null or empty, or when an
     * error happens before the list exists. Otherwise it returns a list with one entry per row
     * that parsed.
     */
    public List<NotifEntity> getNotificationCursor() {
        List<NotifEntity> notifs = null;
        Cursor cursor = null;
        try {

            String[] projection = {"sbn_key", "package_name", "title", "text", "channel"};
            if (!Utils.checkPermission(mContext, notification_permission)) return notifs;
            cursor = mContext.getContentResolver().query(NOTIF_CONTENT_URI, projection, null, null, null);

            // moveToFirst is false on an empty result, so zero notifications return null, not an
            // empty list.
            if (cursor == null || !cursor.moveToFirst()) {
                Log.e(TAG, "cursor error:");
                return notifs;
            }
            notifs = new ArrayList<>();
            // do-while, because moveToFirst already placed the cursor on the first row.
            do {
                try {
                    NotifEntity notif = new NotifEntity();
                    // A column that is absent gives index -1 and leaves that field null.
                    int sbnKeyColumn = cursor.getColumnIndex("sbn_key");
                    if (sbnKeyColumn >= 0) {
                        String value = cursor.getString(sbnKeyColumn);
                        notif.setSbnKey(value);

                        Log.d(TAG, "sbn_key : " + value);
                    }

                    int packageNameColumn = cursor.getColumnIndex("package_name");
                    if (packageNameColumn >= 0) {
                        String value = cursor.getString(packageNameColumn);

                        notif.setPaket(value);

                        Log.d(TAG, "package_name : " + value);
                    }

                    int titleColumn = cursor.getColumnIndex("title");
                    if (titleColumn >= 0) {
                        String value = cursor.getString(titleColumn);

                        notif.setTitle(value);

                        Log.d(TAG, "title : " + value);
                    }

                    int textColumn = cursor.getColumnIndex("text");
                    if (textColumn >= 0) {
                        String value = cursor.getString(textColumn);

                        notif.setText(value);

                        Log.d(TAG, "text : " + value);
                    }

                    int channelColumn = cursor.getColumnIndex("channel");
                    if (channelColumn >= 0) {
                        String value = cursor.getString(channelColumn);

                        notif.setChannel(value);

                        Log.d(TAG, "channel : " + value);
                    }

                    notifs.add(notif);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns inside the try.
            if (cursor != null) cursor.close();
        }
        return notifs;
    }

    /**
     * With null input, the result is true only when existing is null and incoming is not.
     * Otherwise it is true when incoming is longer, or when any incoming sbn key is missing from
     * existing. Example: existing {a,b} with incoming {a,c} is true, because c is missing.
     * Incoming {b} is false.
     */
    public boolean isNotificationNew(List<NotifEntity> existingNotifs, List<NotifEntity> incomingNotifs) {
        boolean ada = false;
        if (existingNotifs == null || incomingNotifs == null) {
            if (existingNotifs != null || incomingNotifs == null) {
                return false;
            }
            return true;
        }


        try {
            // A longer incoming list counts as new without comparing keys; 3 incoming against 2
            // existing returns true at once.
            if (incomingNotifs.size() <= existingNotifs.size()) {
                // new if any incoming key is missing from the existing list
                for (NotifEntity notifikasi : incomingNotifs) {
                    String keyNotif = notifikasi.getSbnKey();

                    boolean adaSama = false;
                    for (NotifEntity notif : existingNotifs) {
                        String keyNotifLama = notif.getSbnKey();

                        if (keyNotif.equals(keyNotifLama)) {
                            adaSama = true;
                        }
                    }

                    if (!adaSama) {
                        ada = true;
                        break;
                    }
                }
            } else {
                ada = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ada;
    }

    /**
     * Inner (non-static) class, so each instance is bound to the helper that created it in
     * getNotificationCursor.
     */
    public class NotifEntity {
        String sbnKey;
        String paket;
        String channel;
        String title;
        String text;

        public String getSbnKey() {
            return sbnKey;
        }

        public void setSbnKey(String sbnKey) {
            this.sbnKey = sbnKey;
        }

        public String getPaket() {
            return paket;
        }

        public void setPaket(String paket) {
            this.paket = paket;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public interface NotifyNumsListener {
        void onNotifyNumsData(final int nums);
    }

    public class NotifsCountLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Loader<Cursor> loader = null;
            try {

                // A failure here returns a null loader.
                loader = new CursorLoader(mContext, NOTIFS_COUNT_URI, null, null, null, null);

            } catch (Exception e) {
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // An empty or null cursor reports 0 rather than skipping the callback.
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));
                Log.d(TAG, "get notifsNum = " + count);
                // CursorLoader delivers again when the provider signals a change, so this can fire
                // many times per initLoader.
                mNotifyNumsListener.onNotifyNumsData(count);
            } else {
                mNotifyNumsListener.onNotifyNumsData(0);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

}
