package com.melvinor.ott.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The active connection's kind (LAN or Wi-Fi) and the device's IP address, for the profile.
 */
public class UtilsNetwork {

    public static boolean IsLANConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean IsWiFiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == type;
    }

    /**
     * The first IPv4 address of an interface that is up, loopback excluded (the profile asks with
     * useIPv4 true). Empty when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    String hostAddress = address.getHostAddress();
                    if (useIPv4 && hostAddress.indexOf(':') < 0) {
                        return hostAddress;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
