package com.melvinor.ott.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.melvinor.ott.helper.Config;

/**
 * Opens the system settings and the Wi-Fi settings. Made with the screen's context, which the
 * static calls then use.
 */
public class SettingsScreen {
    private static Context context;

    public SettingsScreen(Context context) {
        SettingsScreen.context = context;
    }

    /**
     * The settings app the middleware names in open_setting (Config.OpenSetting, a package name)
     * when it is installed, otherwise the system settings.
     */
    public static void showSettingScreen() {
        Intent intent = null;
        if (Config.OpenSetting != null && !"".equalsIgnoreCase(Config.OpenSetting)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(Config.OpenSetting);
        }
        if (intent == null) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showWifiScreen() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
