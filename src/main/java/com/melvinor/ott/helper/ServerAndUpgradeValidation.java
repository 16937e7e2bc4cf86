/*
 * Decides, once the server is reached, whether the home activity hands off to an upgrade screen,
 * wipes app data, or goes on to the configured home screen. startInitial hands control to
 * GetActiveApi with this object as listener. Its ConnectToApi callback asks ApiExecutor to load
 * channels and names checkUpgradeVersion as the follow-up. That method compares the server's
 * version with the installed one, and each path that neither upgrades nor clears data ends in
 * startHomeScreen, which reads the default activity and fragment from OxygenSession. All
 * navigation runs through the single OxygenHomeActivity given at construction.
 */
package com.melvinor.ott.helper;

import static com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.melvinor.ott.activity.ManualUpgradeApkActivity;
import com.melvinor.ott.activity.ManualUpgradeApkOnPlaystoreActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.model.CheckMacAddressOxygenModel;
import com.melvinor.ott.network.GetActiveApi;
import com.melvinor.ott.util.Utils;

import java.text.SimpleDateFormat;

public class ServerAndUpgradeValidation implements GetActiveApi.GetActiveApiListenerInterface {

    final String TAG = this.getClass().getSimpleName();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    public static String KEY_UPGRADE_TYPE = "upgrade_type";
    public static String KEY_APK_VERSION = "apk_version";
    private int codeVersion;

    private boolean isConnected = false;

    private boolean ignoreUpgrade = false;
    OxygenHomeActivity activity = null;

    public ServerAndUpgradeValidation(OxygenHomeActivity activity) {
        this.activity = activity;
        // Read once from the launching intent and false when absent; when set, a newer server
        // version skips the upgrade screen and goes straight home.
        this.ignoreUpgrade = activity.getIntent().getBooleanExtra("ignoreUpgrade", false);
    }

    public void startInitial() {
        Log.d(TAG, "NUSU : startInitial");
        // The shared GetActiveApi instance gets this object as listener and a loop limit of 3
        // before validating; ConnectToApi is called back from there.
        GetActiveApi.getInstance(activity)
                .setListener(this)
                .setMaxLoop(3)
                .validateServer(false);
    }



    @Override
    public void ConnectToApi() {
        Log.d(TAG, "NUSU : ConnectToApi");
        // Passes this object and the string "checkUpgradeVersion", which matches the name of the
        // handler method below, so the two must stay in step.
        new ApiExecutor(activity).loadOxygenChannels(ServerAndUpgradeValidation.this, "checkUpgradeVersion", true);
    }


    boolean isBusy;

    /**
     * A null model goes home, a clear-data flag wipes data and stops, and a newer real version
     * opens the manual upgrade screen unless ignoreUpgrade is set; otherwise the method goes home.
     * Any exception, such as a failed package lookup, is only printed, and then no screen is
     * opened.
     */
    public void checkUpgradeVersion(CheckMacAddressOxygenModel newCheckMacAddressModel) {
        try {
            Log.d(TAG, "NUSU : checkUpgradeVersion");
            Utils.isApplicationSystemApps(activity, activity.getPackageName());
            if (newCheckMacAddressModel != null) {
                final String clearData = newCheckMacAddressModel.getClearData();
                if (clearData != null) {
                    // Only the value "1", compared ignoring case, triggers the wipe;
                    // clearApplicationUserData removes the app's data, so the method returns
                    // without navigating.
                    if ("1".equalsIgnoreCase(clearData)) {
                        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                        am.clearApplicationUserData();
                        return;
                    }
                }

                // This local shadows the field of the same name; the installed versionCode is read
                // fresh on each call.
                int codeVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;

                int newVersion = 1;

                try {
                    // An unparsable or null version leaves newVersion at 1, so an installed
                    // versionCode of 1 or more never triggers the upgrade. Example: "25" against
                    // installed 24 upgrades, while "abc" against 24 goes home.
                    newVersion = Integer.parseInt(newCheckMacAddressModel.getReal_apk_version());
                } catch (Exception e) {

                }


                if (newVersion > codeVersion) {  //start unduh apk
                    if (ignoreUpgrade) {
                        startHomeScreen(activity);
                        return;
                    }
                    Intent intent = new Intent(activity, ManualUpgradeApkActivity.class);
                    // The version shown on the upgrade screen comes from getApk_version, while the
                    // comparison above used getReal_apk_version.
                    intent.putExtra("new_version", String.valueOf(newCheckMacAddressModel.getApk_version()));
                    intent.putExtra("new_version_name", newCheckMacAddressModel.getApk_version_name());
                    intent.putExtra(KEY_UPGRADE_TYPE, newCheckMacAddressModel.getUpgrade_type());
                    intent.putExtra("upgrade_by", "upgrade_by_system");
                    activity.startActivity(intent);
                    // The home activity is finished so that pressing back does not return to it.
                    activity.finish();
                } else {
                    startHomeScreen(activity);
                }
            } else {
                startHomeScreen(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks Google Play for an update and starts the immediate flow only when one is available and
     * immediate updates are allowed. The result comes back to the activity with request code 1000.
     * Home is opened only if the lookup or the start of the flow fails. A null model does nothing.
     */
    public void checkUpgradeVersionByPlayStore(CheckMacAddressOxygenModel newCheckMacAddressModel) {
        try {

            Utils.isApplicationSystemApps(activity, activity.getPackageName());
            if (newCheckMacAddressModel != null) {

                final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        if (appUpdateInfo.updateAvailability() == UPDATE_AVAILABLE
                                && appUpdateInfo.updatePriority() >= 0
                                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            try {
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo, AppUpdateType.IMMEDIATE, activity,
                                        1000);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                                startHomeScreen(activity);
                            }
                        }
                    }
                });

                appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        startHomeScreen(activity);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startHomeScreen(Context context) {
        Log.d(TAG, "NUSU : startHomeScreen");

        // Middleware content loads are started with this object as listener and are not waited for
        // before navigation.
        if (OxygenSession.getInstance().isMiddlewareConnected()) {
            getVodFromMiddleware();
            getYoutubeContentFromMiddleware();
        }

        String activityName = OxygenSession.getInstance().getDefaultActivity();
        // The session's activity name is a simple class name resolved inside the app's activity
        // package; for example, "OxygenHomeActivity" becomes
        // com.melvinor.ott.activity.OxygenHomeActivity.
        String classNameActivity = "com.melvinor.ott.activity." + activityName;

        String fragmentName = OxygenSession.getInstance().getDefaultFragment();
        OxygenSession.getInstance().setDefaultFragment(fragmentName);

        // Channel preview is on only for these two fragment names, matched ignoring case; any
        // other name, null included, turns it off.
        if ("OxygenHomeFragment".equalsIgnoreCase(fragmentName)
                || "WebOperatorHomeFragment".equalsIgnoreCase(fragmentName)) {
            //channel preview
            OxygenSession.getInstance().setChannelPreview(true);
        } else {
            //channel preview force set false
            OxygenSession.getInstance().setChannelPreview(false);
        }

        // When the current activity already is the target class, it is reinitialized in place
        // rather than restarted.
        if (activity.getClass().getSimpleName().equals(activityName)) {
            activity.HomeInitialization();
        } else {
            Class activityClass = null;
            Intent intent = null;
            try {
                activityClass = Class.forName(classNameActivity);
                intent = new Intent(context, activityClass);
            } catch (Exception e) {
                // An unknown or missing class name falls back to OxygenHomeActivity, so navigation
                // still happens.
                intent = new Intent(context, OxygenHomeActivity.class);
            }
            intent.putExtra("className", fragmentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The context must be an Activity, because it is cast so that every activity of this
            // affinity finishes after the new one starts.
            context.startActivity(intent);
            ((Activity) context).finishAffinity();
        }
    }


    private void getVodFromMiddleware() {
        // Requires a session user, whose phone number and customer number go with the VOD request.
        String msisdn = OxygenSession.getInstance().getSessionUser().getPhoneNumber();
        String customerNo = OxygenSession.getInstance().getSessionUser().getCustomerNo();
        new ApiExecutor(activity).loadChannelsVOD(this, null, msisdn, customerNo, false);
    }

    private void getYoutubeContentFromMiddleware() {
        new ApiExecutor(activity).getYouTubeChannels(this, null, false);
    }

    /**
     * A non-null app URL opens ManualUpgradeApkOnPlaystoreActivity with the name, version, upgrade
     * type and URL, then finishes the home activity; a null URL goes home instead.
     */
    public void onUpdateCheckListener(String urlApp, String apkVersion, String apkName, String upgradeType) {

        if (urlApp != null) {
            Intent intent = new Intent(activity, ManualUpgradeApkOnPlaystoreActivity.class);
            intent.putExtra("new_name", apkName);
            intent.putExtra("new_version", apkVersion);
            intent.putExtra(KEY_UPGRADE_TYPE, upgradeType);
            intent.putExtra("url_apk", urlApp);
            activity.startActivity(intent);
            activity.finish();
        } else {
            startHomeScreen(activity);
        }
    }

}
