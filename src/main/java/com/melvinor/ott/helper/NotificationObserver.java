/*
 * A single ContentObserver for the process that watches the notification count URI and reports the
 * count to a NotificationHandler. getInstance builds it once on a main-looper Handler and
 * reapplies App.AppContext on every call. observe registers it once, and only if a test query on
 * the URI does not throw; unregister removes it. On a change, getNotifications re-reads the count
 * through checkNotificationSupported, which stores it in countNotification, then hands it on;
 * while unregistered it reports 0. The handler must be set before a change arrives.
 */
package com.melvinor.ott.helper;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melvinor.ott.activity.App;

import java.util.Collection;

public class NotificationObserver extends ContentObserver {
    final String TAG = getClass().getSimpleName();
    final String COLUMN_COUNT = "count";
    final Uri NOTIF_CONTENT_URI = Uri.parse("content://com.android.tv.notifications.NotificationContentProvider/notifications");
    final Uri NOTIF_COUNT_CONTENT_URI = Uri.parse("content://com.android.tv.notifications.NotificationContentProvider/notifications/count");
    private static NotificationObserver instance = null;
    Context context;
    NotificationHandler notificationHandler;
    boolean isRegistered = false;

    /**
     * Last count read; it keeps its old value when the cursor is null or empty.
     */
    int countNotification = 0;

    private NotificationObserver(Handler handler) {
        super(handler);
    }

    public NotificationObserver setNotificationHandler(NotificationHandler notificationHandler) {
        this.notificationHandler = notificationHandler;
        // Returns the shared instance for chaining, which is this object because the constructor
        // is private.
        return instance;
    }

    public static NotificationObserver getInstance() {
        if (instance == null) {
            // The main-looper Handler makes change callbacks run on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            instance = new NotificationObserver(handler);
        }
        instance.context = App.AppContext;
        return instance;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Every change is turned into a fresh count query rather than using the change details.
        getNotifications();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Calling super keeps the framework chain that ends in onChange(boolean), where the
        // refresh happens.
        super.onChange(selfChange, uri);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri, int flags) {
        super.onChange(selfChange, uri, flags);
    }

    @Override
    public void onChange(boolean selfChange, Collection<Uri> uris, int flags) {
        super.onChange(selfChange, uris, flags);
    }

    public void observe() {
        try {
            // Prevents a second registration of the same observer.
            if (!isRegistered) {
                boolean notificationSupported = checkNotificationSupported();
                if (notificationSupported) {
                    // notifyForDescendants is true, so changes to URIs under the count URI also
                    // trigger onChange.
                    context.getContentResolver().registerContentObserver(NOTIF_COUNT_CONTENT_URI, true, this);
                    isRegistered = true;
                    Log.d(TAG, "register observer success");
                } else {
                    Log.d(TAG, "Notification Not Supported");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void unregister() {
        try {
            // Runs even when not registered, and always resets the flag.
            context.getContentResolver().unregisterContentObserver(this);

            isRegistered = false;
            Log.d(TAG, "unregister observer success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the query does not throw, even with a null or empty cursor. The count
     * is updated only from a non-empty cursor, and the cursor is closed on both paths.
     */
    private boolean checkNotificationSupported() {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(NOTIF_COUNT_CONTENT_URI, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                countNotification = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));
                Log.d(TAG, "count Notification =" + countNotification);

            } else {
                Log.e(TAG, "cursor error:");
            }
            result = true;
        } catch (Exception e) {
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    public void getNotifications() {
        try {
            if (isRegistered) {
                boolean notificationSupported = checkNotificationSupported();
                if (notificationSupported) {
                    // When registered but the query throws, the handler is not called at all.
                    notificationHandler.handleNotificationChange(countNotification);
                }
            } else {
                // Unregistered state always reports 0.
                notificationHandler.handleNotificationChange(0);
            }
        } catch (Exception e) {
        }
    }

    public interface NotificationHandler {
        void handleNotificationChange(int count);
    }
}
