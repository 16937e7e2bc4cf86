package com.melvinor.ott.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvinor.ott.activity.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the device's connectivity (CONNECTIVITY_ACTION) and tells its listeners when the
 * network comes or goes. One instance, registered on the application context when first asked
 * for; screens add themselves while visible (BaseActivity onStart / onStop).
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    private static NetworkStateReceiver instance;

    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();
    /**
     * Last known state; null until the first broadcast.
     */
    private Boolean connected;

    public static synchronized NetworkStateReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStateReceiver();
            // Manifest receivers get no CONNECTIVITY_ACTION since Android 7, so it is registered
            // here, once, for the life of the process.
            App.AppContext.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return instance;
    }

    public void addListener(NetworkStateReceiverListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        // Only a change is passed on; the broadcast also comes for other network events.
        if (connected != null && connected == isConnected) {
            return;
        }
        connected = isConnected;
        // A copy, because a listener may remove itself while being told.
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            if (isConnected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }
}
