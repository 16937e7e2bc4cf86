/*
 * Wraps the Oxygen server's REST calls for the app. Each request method reads host, port and
 * protocol from the OxygenSession server config, builds an ApiInterface through ServiceGenerator
 * and enqueues one Retrofit call. Replies are stored in the OxygenSession singleton, and the
 * caller is then notified by invoking a public method, named by a string, on a caller-supplied
 * object through reflection. The hasReturnData flag chooses whether that method takes the response
 * model as its single parameter or takes none; several failure paths pass null to the
 * one-parameter form. loadOxygenChannels decodes the wrapped device-check payload, fills user,
 * channel, default-screen and server settings, and starts the plain OkHttp logo and background
 * downloads. Exceptions are caught and printed rather than thrown, so problems show up only as
 * missing callbacks or a false return.
 */
package com.melvinor.ott.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.melvinor.ott.model.CheckMacAddressOxygenModel;
import com.melvinor.ott.model.EncryptedCheckMacAddressOxygenModel;
import com.melvinor.ott.model.GetTokenModel;
import com.melvinor.ott.model.LogChannelModel;
import com.melvinor.ott.model.LogHomeModel;
import com.melvinor.ott.model.LogVodModel;
import com.melvinor.ott.model.User;
import com.melvinor.ott.model.VODChannelModel;
import com.melvinor.ott.model.YoutubeChannelModel;
import com.melvinor.ott.network.ApiInterface;
import com.melvinor.ott.network.ServiceGenerator;
import com.melvinor.ott.util.Utils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one Context that must also be an Activity. The log methods use it to post callbacks to the
 * UI thread, and loadOxygenChannels uses it for package info and the logout process.
 */
public class ApiExecutor {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = this.getClass().getSimpleName();
    private Context context;
    private Activity activity;


    /**
     * The cast throws ClassCastException when context is not an Activity, so only an Activity can
     * construct this helper; both fields then refer to the same object.
     */
    public ApiExecutor(Context context) {
        this.context = context;
        this.activity = (Activity) context;

    }

    /**
     * Requests the VOD content list for the customer id, phone number and device MAC, stores the
     * additional package name and content list in the session, then calls
     * methodSetChannelListVODToList on obj. An unsuccessful HTTP status or a null body produces no
     * callback at all, while a transport failure calls it (with null when hasReturnData is set),
     * so callers must not assume it always fires.
     */
    public void loadChannelsVOD(final Object obj, final String methodSetChannelListVODToList, String phone_number, String cust_id, final boolean hasReturnData) {
        try {
            // The server config is read on every call, so a changed host takes effect on the next
            // request.
            String hostUrl = OxygenSession.getInstance().getServerConfig().getHost();
            String port = OxygenSession.getInstance().getServerConfig().getPort();
            String protocol = OxygenSession.getInstance().getServerConfig().getProtocol();
            // set api base url
            if (hostUrl != null && !"".equalsIgnoreCase(hostUrl)) {
                Call<VODChannelModel> call = null;
                // With a null service no request is sent and no callback is made, the same as when
                // no host is configured.
                ApiInterface service = ServiceGenerator.createApiInterface(hostUrl, protocol, port);
                String mac_address = Utils.getMacAddress();
                if (service != null) {
                    // The argument order must match the ApiInterface declaration: customer id,
                    // phone number, then MAC.
                    call = service.getContentListsPackageVOD(cust_id, phone_number, mac_address);
                    call.enqueue(new Callback<VODChannelModel>() {
                        @Override
                        public void onResponse(Call<VODChannelModel> call, Response<VODChannelModel> response) {
                            try {
                                VODChannelModel vodChannelModel;
                                if (response.isSuccessful()) {
                                    vodChannelModel = response.body();
                                    if (vodChannelModel != null) {
                                        // A body without data throws on the next line; the outer
                                        // catch prints it and the callback is skipped, leaving the
                                        // session untouched.
                                        VODChannelModel.Data data = vodChannelModel.getData();
                                        // The package name and content list are stored before the
                                        // callback runs, so the target method can read them from
                                        // the session.
                                        OxygenSession.getInstance().setVodPackageName(data.getPackageAdditional());
                                        OxygenSession.getInstance().setListContent(data.getListContent());

                                        if (methodSetChannelListVODToList != null) {
                                            try {
                                                Log.i(TAG, "onResponse: method ");
                                                if (hasReturnData) {
                                                    // getMethod finds only public methods, inherited
                                                    // ones included, with an exactly matching parameter
                                                    // list: with hasReturnData the target must take a
                                                    // single VODChannelModel, otherwise no parameters. A
                                                    // missing or non-public target is printed and
                                                    // ignored.
                                                    Method method = obj.getClass().getMethod(methodSetChannelListVODToList, VODChannelModel.class);
                                                    method.invoke(obj, vodChannelModel);
                                                } else {
                                                    Method method = obj.getClass().getMethod(methodSetChannelListVODToList);
                                                    method.invoke(obj);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<VODChannelModel> call, Throwable t) {
                            try {
                                // Cancelling the already failed call only marks it cancelled; the
                                // notification below still runs.
                                call.cancel();
                                Log.i(TAG, "onFailure: " + t.getMessage());
                                if (methodSetChannelListVODToList != null) {
                                    try {
                                        Log.i(TAG, "onResponse: method ");
                                        if (hasReturnData) {
                                            Method method = obj.getClass().getMethod(methodSetChannelListVODToList, VODChannelModel.class);
                                            // Wrapping null in an array passes it as the single
                                            // argument; a bare null would be read as an empty
                                            // argument list and fail against a one-parameter
                                            // method with IllegalArgumentException.
                                            method.invoke(obj, new Object[]{null});
                                        } else {
                                            Method method = obj.getClass().getMethod(methodSetChannelListVODToList);
                                            method.invoke(obj);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the device identification (MAC, middleware id, version code, model, manufacturer,
     * fingerprint, signature and package name) and, on a successful reply, decodes the payload
     * into a CheckMacAddressOxygenModel that sets most session state. Returns true only once the
     * request is enqueued. Returns false when no host is set (after applying home defaults and
     * calling back with null), when the service is null (no callback), or when setup throws
     * (callback with null).
     */
    public boolean loadOxygenChannels(final Object obj, final String methodAfterLoadChannel, final boolean hasReturnData) {
        Log.i(TAG, "loadOxygenHomeChannels: ");
        try {

            String hostUrl = OxygenSession.getInstance().getServerConfig().getHost();
            String middlewareId = OxygenSession.getInstance().getServerConfig().getId();
            String protocol = OxygenSession.getInstance().getServerConfig().getProtocol();
            String port = OxygenSession.getInstance().getServerConfig().getPort();
            String apkPackageName = context.getPackageName();
            // The integer version code of the installed package; getPackageInfo can throw
            // NameNotFoundException, which lands in the outer catch and triggers the null
            // callback.
            int versionCode = context.getPackageManager().getPackageInfo(apkPackageName, 0).versionCode;
            String versionCode_str = String.valueOf(versionCode);

            String deviceModel = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            Integer signature = Utils.getSignature(context);
            // An absent signature is sent as an empty string; a signature of 12345 is sent as
            // "12345".
            String signature_str = "";

            if (signature != null) {
                signature_str = String.valueOf(signature);
            }
            // devicefingerprint
            String devicefingerprint = Utils.getStbId(manufacturer);
            Log.d(TAG, "NUSU : getChannel: " + hostUrl);

            // set api base url
            if (hostUrl != null && !"".equalsIgnoreCase(hostUrl)) {

                // A null service with a configured host skips the request and falls through to
                // return false without calling back.
                ApiInterface service = ServiceGenerator.createApiInterface(hostUrl, protocol, port);
                if (service != null) {
                    Call<EncryptedCheckMacAddressOxygenModel> call = service.encryptedCheckMacAddressOxygen(Utils.getMacAddress(),middlewareId, versionCode_str, deviceModel, manufacturer, devicefingerprint, signature_str,apkPackageName);
                    call.enqueue(new Callback<EncryptedCheckMacAddressOxygenModel>() {
                        @Override
                        public void onResponse(Call<EncryptedCheckMacAddressOxygenModel> call, Response<EncryptedCheckMacAddressOxygenModel> response) {
                            try {
                                if (response.isSuccessful()) {

                                    // Cached logo and background are dropped before parsing, so a
                                    // reply without URLs leaves the session with neither;
                                    // downloads restart below only for non-empty URLs.
                                    OxygenSession.getInstance().clearLogo();
                                    OxygenSession.getInstance().clearBackground();

                                    EncryptedCheckMacAddressOxygenModel encryptedCheckMacAddressOxygenModel;
                                    // A successful status with an empty body gives null here and
                                    // throws on the next line, so the catch skips every session
                                    // update and the callback.
                                    encryptedCheckMacAddressOxygenModel = response.body();
                                    String encodedData = encryptedCheckMacAddressOxygenModel.getData();
                                    // payload is wrapped with 10 filler characters on each side
                                    String extractedData = encodedData.substring(10, encodedData.length() - 10);
                                    byte[] data = Base64.decode(extractedData, Base64.DEFAULT);
                                    // The decoded bytes are read as UTF-8 JSON text; malformed
                                    // JSON makes Gson throw into the same catch.
                                    String text = new String(data, "UTF-8");

                                    Gson gson = new Gson();
                                    CheckMacAddressOxygenModel checkMacAddressOxygenModel = gson.fromJson(text, CheckMacAddressOxygenModel.class);

                                    // Stamps the time of this refresh before copying the version,
                                    // upgrade-type and server-time fields.
                                    OxygenSession.getInstance().setLastUpdateChannel(new Date());
                                    OxygenSession.getInstance().setNewApkVersion(checkMacAddressOxygenModel.getApk_version());
                                    OxygenSession.getInstance().setUpgradeType(checkMacAddressOxygenModel.getUpgrade_type());
                                    OxygenSession.getInstance().setNewVersionName(checkMacAddressOxygenModel.getApk_version_name());
                                    OxygenSession.getInstance().setServerTime(checkMacAddressOxygenModel.getServerTime());
                                    // Config.secretKey is static, so the key from the latest reply
                                    // replaces any earlier one across the process.
                                    Config.secretKey = checkMacAddressOxygenModel.getSecret_key();
                                    String auxalaryServer = checkMacAddressOxygenModel.getAuxalaryServer();
                                    String reportingServer = checkMacAddressOxygenModel.getReportingServer();
                                    String advertisementServer = checkMacAddressOxygenModel.getAdvertisementServer();
                                    String background_url = checkMacAddressOxygenModel.getBackground_url();
                                    // Optional strings are applied only when non-null and
                                    // non-empty, so an absent value keeps what the session already
                                    // held; logo and background are the exception because they
                                    // were cleared above.
                                    if (background_url != null && !"".equalsIgnoreCase(background_url)) {
                                        OxygenSession.getInstance().setBackgroundUrl(background_url);
                                        // The URL is stored before the download starts so that a
                                        // failed download can blank it again.
                                        getBackgroundSaveToLocal(background_url);
                                    }
                                    String logo_url = checkMacAddressOxygenModel.getLogo_url();
                                    if (logo_url != null && !"".equalsIgnoreCase(logo_url)) {
                                        OxygenSession.getInstance().setLogoUrl(logo_url);
                                        getLogoSaveToLocal(logo_url);
                                    }
                                    String ableLogout = checkMacAddressOxygenModel.getAbleLogout();
                                    if (ableLogout != null && !"".equalsIgnoreCase(ableLogout)) {
                                        OxygenSession.getInstance().setAbleLogout(ableLogout);
                                    }

                                    String menuYoutube = checkMacAddressOxygenModel.getMenuYoutube();
                                    if (menuYoutube != null && !"".equalsIgnoreCase(menuYoutube)) {
                                        OxygenSession.getInstance().setMenuYoutube(menuYoutube);
                                    }
                                    // Copied unconditionally, without the empty check applied to
                                    // the fields above.
                                    Config.OpenSetting = checkMacAddressOxygenModel.getOpensetting();
                                    // The three server addresses are passed as received, with no
                                    // empty check.
                                    Utils.setServerConfig(auxalaryServer, reportingServer, advertisementServer);


                                    List<CheckMacAddressOxygenModel.Partner> checkMacAddressPartnerList = checkMacAddressOxygenModel.getPartners();
                                    // An empty or missing partner list leaves the earlier session
                                    // list in place.
                                    if (checkMacAddressPartnerList != null && checkMacAddressPartnerList.size() > 0) {
                                        OxygenSession.getInstance().setListPartner(checkMacAddressPartnerList);
                                    }
                                    List<CheckMacAddressOxygenModel.Datum> checkMacAddressDataList = checkMacAddressOxygenModel.getData();
                                    // Only the first Datum is used; further entries are ignored.
                                    // An empty or missing list clears the channels in the else
                                    // branch but keeps the previous user and default screen.
                                    if (checkMacAddressDataList != null && checkMacAddressDataList.size() > 0) {

                                        CheckMacAddressOxygenModel.Datum checkMacAddressData = checkMacAddressDataList.get(0);

                                        OxygenSession.getInstance().setWelcomeMessage(checkMacAddressData.getWelcome_message());
                                        OxygenSession.getInstance().setRecommendedChannels(checkMacAddressData.getRecommended_channel());
                                        OxygenSession.getInstance().setRecommendedVod(checkMacAddressData.getRecommended_vod());
                                        OxygenSession.getInstance().setSpecialContents(checkMacAddressData.getSpecialContents());

                                        // Channels are stored before the status check, so they are
                                        // kept even for a dismantled account.
                                        OxygenSession.getInstance().setChannels(checkMacAddressData.getListChannel());
                                        User user = checkMacAddressData.convertToUser();

                                        // A "dismantle" status, in any case, runs the logout
                                        // process and skips storing the user, default screen and
                                        // login flag; the callback further down still runs.
                                        if ("dismantle".equalsIgnoreCase(user.getUserStatus())) {
                                            Utils.logoutProcess(context);
                                        } else {
                                            OxygenSession.getInstance().setUser(user);
                                            String default_activity = checkMacAddressData.getDefaultActivity();
                                            String httpHomeUrl = checkMacAddressData.getHttpHomeUrl();
                                            // The raw default_activity is stored first and
                                            // overwritten below when one of the mapped names
                                            // matches.
                                            OxygenSession.getInstance().setDefaultActivity(default_activity);
                                            OxygenSession.getInstance().setDefaultHomeUrl(httpHomeUrl);
                                            // For example, "WebOperatorHomeActivity" with an empty
                                            // httpHomeUrl becomes OxygenHomeActivity with
                                            // OxygenHomeFragment. Any unlisted non-empty name is
                                            // kept as sent, and its fragment still depends only on
                                            // whether httpHomeUrl is set.
                                            if (default_activity != null && !"".equalsIgnoreCase(default_activity)) {
                                                if ("WebOperatorHomeActivity".equalsIgnoreCase(default_activity)) {
                                                    OxygenSession.getInstance().setDefaultActivity("OxygenHomeActivity");
                                                } else if ("HospitalityHomeApplicationActivity".equalsIgnoreCase(default_activity)) {
                                                    OxygenSession.getInstance().setDefaultActivity("OxygenHomeActivity");
                                                }
                                                if (httpHomeUrl != null && !"".equalsIgnoreCase(httpHomeUrl)) {
                                                    OxygenSession.getInstance().setDefaultFragment("WebOperatorHomeFragment");
                                                } else {
                                                    OxygenSession.getInstance().setDefaultFragment("OxygenHomeFragment");

                                                }
                                            } else {
                                                // With no default activity the fallback fragment is
                                                // Livefragment, unlike OxygenHomeFragment in the
                                                // branch above when a name was given.
                                                OxygenSession.getInstance().setDefaultActivity("OxygenHomeActivity");
                                                if (httpHomeUrl != null && !"".equalsIgnoreCase(httpHomeUrl)) {
                                                    OxygenSession.getInstance().setDefaultFragment("WebOperatorHomeFragment");
                                                } else {
                                                    OxygenSession.getInstance().setDefaultFragment("Livefragment");

                                                }
                                            }

                                            String login = checkMacAddressData.getLogin();
                                            // Only "yes" in any case turns login on; null or any
                                            // other value turns it off.
                                            if ("yes".equalsIgnoreCase(login)) {
                                                OxygenSession.getInstance().setLogin(true);
                                            } else {
                                                OxygenSession.getInstance().setLogin(false);


                                            }


                                        }


                                    } else {
                                        OxygenSession.getInstance().setChannels(null);

                                    }

                                    // Runs after all session updates, on successful replies only;
                                    // an exception anywhere earlier in this block skips it.
                                    if (methodAfterLoadChannel != null) {
                                        try {

                                            if (hasReturnData) {
                                                Method method = obj.getClass().getMethod(methodAfterLoadChannel, CheckMacAddressOxygenModel.class);
                                                method.invoke(obj, checkMacAddressOxygenModel);
                                            } else {
                                                Method method = obj.getClass().getMethod(methodAfterLoadChannel);
                                                method.invoke(obj);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Log.i(TAG, "onResponse: " + checkMacAddressOxygenModel.getMessage());

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<EncryptedCheckMacAddressOxygenModel> call, Throwable t) {
                            try {
                                // A transport failure touches no session state; the caller is
                                // notified through the same reflective method, with null when it
                                // takes a parameter.
                                call.cancel();
                                Log.d(TAG, "NUSU : onFailure: getChannelId :" + t.getMessage());
                                if (methodAfterLoadChannel != null) {
                                    try {

                                        if (hasReturnData) {
                                            Method method = obj.getClass().getMethod(methodAfterLoadChannel, CheckMacAddressOxygenModel.class);
                                            method.invoke(obj, new Object[]{null});
                                        } else {
                                            Method method = obj.getClass().getMethod(methodAfterLoadChannel);
                                            method.invoke(obj);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // true means only that the request was enqueued; the outcome arrives later
                    // through the callback.
                    return true;
                }

            } else {
                // With no host, the home defaults are applied and the caller is notified
                // synchronously with null before the method returns false.
                OxygenSession.getInstance().setDefaultActivity("OxygenHomeActivity");
                OxygenSession.getInstance().setDefaultFragment("OxygenHomeFragment");

                if (methodAfterLoadChannel != null) {
                    try {

                        if (hasReturnData) {
                            Method method = obj.getClass().getMethod(methodAfterLoadChannel, CheckMacAddressOxygenModel.class);
                            method.invoke(obj, new Object[]{null});
                        } else {
                            Method method = obj.getClass().getMethod(methodAfterLoadChannel);
                            method.invoke(obj);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Setup failures, such as missing package info, still notify the caller with null so
            // it is not left waiting.
            e.printStackTrace();
            if (methodAfterLoadChannel != null) {
                try {

                    if (hasReturnData) {
                        Method method = obj.getClass().getMethod(methodAfterLoadChannel, CheckMacAddressOxygenModel.class);
                        method.invoke(obj, new Object[]{null});
                    } else {
                        Method method = obj.getClass().getMethod(methodAfterLoadChannel);
                        method.invoke(obj);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Reached when the host is empty, the service is null, or setup threw.
        return false;
    }

    /**
     * Reports a channel view for the session user's customer number and the device MAC, along with
     * the accumulated channel-error entries as JSON. The success callback is posted to the
     * Activity's UI thread; failures and unsuccessful statuses produce no callback.
     */
    public void loadChannelLog(final Object obj, final String methodAfterLoadLogChannel, String channel_id, final boolean hasReturnData) {
        try {
            String hostUrl = OxygenSession.getInstance().getServerConfig().getHost();
            String port = OxygenSession.getInstance().getServerConfig().getPort();
            String protocol = OxygenSession.getInstance().getServerConfig().getProtocol();
            if (hostUrl != null && !"".equalsIgnoreCase(hostUrl)) {

                ApiInterface service = ServiceGenerator.createApiInterface(hostUrl, protocol, port);

                // A missing session user throws here and the outer catch drops the whole report.
                String customerNo = OxygenSession.getInstance().getSessionUser().getCustomerNo();
                String mac_address = Utils.getMacAddress();

                // The map is serialised into a JSON object string, so a map with key k and value 1
                // is sent as {"k":1}; a null map is sent as "{}".
                Map<String, Object> err_map = OxygenSession.getInstance().getAndResetErrorChannelMonitoring();
                String str_err_map = "{}";
                if (err_map != null) {
                    JSONObject jsonLogErrorChURL = new JSONObject(err_map);
                    str_err_map = jsonLogErrorChURL.toString();

                }

                Call<LogChannelModel> call = service.logChannel(customerNo, mac_address, channel_id, str_err_map);
                call.enqueue(new Callback<LogChannelModel>() {
                    @Override
                    public void onResponse(Call<LogChannelModel> call, final Response<LogChannelModel> response) {
                        try {
                            LogChannelModel channelModel;
                            if (response.isSuccessful()) {
                                channelModel = response.body();
                                if (methodAfterLoadLogChannel != null) {
                                    if (hasReturnData) {
                                        // The method is looked up before posting, so a missing
                                        // target throws here and is caught below without posting
                                        // anything; the model is copied into a final local for the
                                        // Runnable.
                                        final Method method = obj.getClass().getMethod(methodAfterLoadLogChannel, LogChannelModel.class);
                                        final LogChannelModel finalChannelModel = channelModel;
                                        // invoke runs on the UI thread, so the target method may
                                        // update views.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    method.invoke(obj, finalChannelModel);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                                    } else {
                                        // Same lookup-before-post order for the no-argument form.
                                        final Method method = obj.getClass().getMethod(methodAfterLoadLogChannel);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    method.invoke(obj);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<LogChannelModel> call, Throwable t) {
                        try {
                            // Failures are only logged; the caller receives no callback.
                            call.cancel();
                            Log.i(TAG, "onFailure: getChannelId :" + t.getMessage());


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a VOD view for the given content id; nothing is sent when content_id is null or
     * empty. Unlike the channel and home logs, the success callback is invoked directly inside
     * onResponse rather than posted to the UI thread, and only for successful statuses.
     */
    public void loadVodLog(final Object obj, final String methodAfterLoadLogVod, String content_id, final boolean hasReturnData) {
        try {
            String hostUrl = OxygenSession.getInstance().getServerConfig().getHost();
            String port = OxygenSession.getInstance().getServerConfig().getPort();
            String protocol = OxygenSession.getInstance().getServerConfig().getProtocol();
            if (hostUrl != null && !"".equalsIgnoreCase(hostUrl)) {

                ApiInterface service = ServiceGenerator.createApiInterface(hostUrl, protocol, port);

                // A missing session user throws here, and the outer catch drops the report.
                String customerNo = OxygenSession.getInstance().getSessionUser().getCustomerNo();
                String mac_address = Utils.getMacAddress();

                if (content_id != null && !content_id.equalsIgnoreCase("")) {
                    Call<LogVodModel> call = service.logVod(customerNo, mac_address, content_id);
                    call.enqueue(new Callback<LogVodModel>() {
                        @Override
                        public void onResponse(Call<LogVodModel> call, Response<LogVodModel> response) {
                            try {
                                LogVodModel vodModel;
                                if (response.isSuccessful()) {
                                    vodModel = response.body();
                                    if (methodAfterLoadLogVod != null) {
                                        try {
                                            if (hasReturnData) {
                                                Method method = obj.getClass().getMethod(methodAfterLoadLogVod, LogVodModel.class);
                                                // vodModel is null when the body is empty and is
                                                // passed through unchanged.
                                                method.invoke(obj, vodModel);
                                            } else {
                                                Method method = obj.getClass().getMethod(methodAfterLoadLogVod);
                                                method.invoke(obj);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<LogVodModel> call, Throwable t) {
                            try {
                                // Failures are only logged, with no callback.
                                call.cancel();
                                Log.i(TAG, "onFailure: getChannelId :" + t.getMessage());


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a home-screen visit for the session user's customer number and the device MAC. It
     * follows the same pattern as loadChannelLog: the success callback is posted to the UI thread,
     * and failures produce no callback.
     */
    public void loadHomeLog(final Object obj, final String methodAfterLoadLogHome, final boolean hasReturnData) {
        try {
            String hostUrl = OxygenSession.getInstance().getServerConfig().getHost();
            String port = OxygenSession.getInstance().getServerConfig().getPort();
            String protocol = OxygenSession.getInstance().getServerConfig().getProtocol();
            if (hostUrl != null && !"".equalsIgnoreCase(hostUrl)) {

                ApiInterface service = ServiceGenerator.createApiInterface(hostUrl, protocol, port);

                String customerNo = OxygenSession.getInstance().getSessionUser().getCustomerNo();
                String mac_address = Utils.getMacAddress();

                Call<LogHomeModel> call = service.logHome(customerNo, mac_address);
                call.enqueue(new Callback<LogHomeModel>() {
                    @Override
                    public void onResponse(Call<LogHomeModel> call, final Response<LogHomeModel> response) {
                        try {
                            LogHomeModel homeModel;
                            if (response.isSuccessful()) {
                                homeModel = response.body();
                                if (methodAfterLoadLogHome != null) {
                                    if (hasReturnData) {
                                        // Looked up before posting, so a missing method fails in
                                        // this catch rather than on the UI thread.
                                        final Method method = obj.getClass().getMethod(methodAfterLoadLogHome, LogHomeModel.class);
                                        final LogHomeModel finalHomeModel = homeModel;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    method.invoke(obj, finalHomeModel);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                                    } else {
                                        final Method method = obj.getClass().getMethod(methodAfterLoadLogHome);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    method.invoke(obj);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }

                            }

                        } catch (Exception e) {
                            // Catches lookup failures from either branch; errors inside the posted
                            // Runnables are caught there instead.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<LogHomeModel> call, Throwable t) {
                        try {
                            call.cancel();
                            // Failures are only logged, with no callback.
                            Log.i(TAG, "onFailure :" + t.getMessage());


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the YouTube channel list into the session and calls methodAfterLoadYoutubeChannels on obj, with
     * a YoutubeChannelModel or null when hasReturnData is set. Returns true whenever a host is
     * configured, even when an empty MAC address means no request was made and no callback will
     * come.
     */
    public boolean getYouTubeChannels(final Object obj, final String methodAfterLoadYoutubeChannels, final boolean hasReturnData) {
        try {
            String hostUrl = OxygenSession.getInstance().getServerConfig().getHost();
            String port = OxygenSession.getInstance().getServerConfig().getPort();
            String protocol = OxygenSession.getInstance().getServerConfig().getProtocol();
            if (hostUrl != null && !"".equalsIgnoreCase(hostUrl)) {

                // A null service with a non-empty MAC throws at the call below, and the outer
                // catch returns false.
                ApiInterface service = ServiceGenerator.createApiInterface(hostUrl, protocol, port);

                String mac_address = Utils.getMacAddress();

                if (mac_address != null && !mac_address.equalsIgnoreCase("")) {
                    Call<YoutubeChannelModel> call = service.getYoutubeChannels(mac_address);
                    call.enqueue(new Callback<YoutubeChannelModel>() {
                        @Override
                        public void onResponse(Call<YoutubeChannelModel> call, Response<YoutubeChannelModel> response) {
                            try {
                                YoutubeChannelModel youtubeResponse;
                                if (response.isSuccessful()) {
                                    youtubeResponse = response.body();
                                    // An empty body gives a null youtubeResponse and throws here;
                                    // the session list is not updated and no callback fires.
                                    List<YoutubeChannelModel.YoutubeChannel> youtubeChannels = youtubeResponse.getData();
                                    // The session list is replaced with whatever the reply holds,
                                    // null data included.
                                    OxygenSession.getInstance().setYoutubeChannels(youtubeChannels);

                                    if (methodAfterLoadYoutubeChannels != null) {
                                        try {
                                            if (hasReturnData) {
                                                // With hasReturnData the target must take exactly
                                                // one YoutubeChannelModel parameter.
                                                Method method = obj.getClass().getMethod(methodAfterLoadYoutubeChannels, YoutubeChannelModel.class);
                                                method.invoke(obj, youtubeResponse);
                                            } else {
                                                Method method = obj.getClass().getMethod(methodAfterLoadYoutubeChannels);
                                                method.invoke(obj);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<YoutubeChannelModel> call, Throwable t) {
                            try {
                                call.cancel();
                                Log.i(TAG, "onFailure: getChannelId :" + t.getMessage());

                                // The failure path notifies the caller as well, with null for the
                                // one-parameter form.
                                if (methodAfterLoadYoutubeChannels != null) {
                                    try {
                                        if (hasReturnData) {
                                            Method method = obj.getClass().getMethod(methodAfterLoadYoutubeChannels, YoutubeChannelModel.class);
                                            method.invoke(obj, new Object[]{null});
                                        } else {
                                            Method method = obj.getClass().getMethod(methodAfterLoadYoutubeChannels);
                                            method.invoke(obj);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }


                return true;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Fetches a token for the device MAC and hands the GetTokenModel, or null after a transport
     * failure, to methodAfterLoadToken on obj; nothing is stored in the session. Returns true once
     * a host is configured and the call is enqueued. Returns false when no host is set or setup
     * throws, and in those cases no callback runs.
     */
    public boolean getToken(final Object obj, final String methodAfterLoadToken, final boolean hasReturnData) {
        try {
            String hostUrl = OxygenSession.getInstance().getServerConfig().getHost();
            String port = OxygenSession.getInstance().getServerConfig().getPort();
            String protocol = OxygenSession.getInstance().getServerConfig().getProtocol();
            if (hostUrl != null && !"".equalsIgnoreCase(hostUrl)) {

                ApiInterface service = ServiceGenerator.createApiInterface(hostUrl, protocol, port);

                // Unlike getYouTubeChannels, the MAC is sent without an empty check.
                String mac_address = Utils.getMacAddress();

                Call<GetTokenModel> call = service.getToken(mac_address);
                call.enqueue(new Callback<GetTokenModel>() {
                    @Override
                    public void onResponse(Call<GetTokenModel> call, Response<GetTokenModel> response) {
                        try {
                            GetTokenModel tokenModel;
                            // A non-successful status produces no callback.
                            if (response.isSuccessful()) {
                                tokenModel = response.body();
                                if (methodAfterLoadToken != null) {
                                    try {
                                        if (hasReturnData) {
                                            Method method = obj.getClass().getMethod(methodAfterLoadToken, GetTokenModel.class);
                                            method.invoke(obj, tokenModel);
                                        } else {
                                            Method method = obj.getClass().getMethod(methodAfterLoadToken);
                                            method.invoke(obj);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetTokenModel> call, Throwable t) {
                        try {
                            call.cancel();
                            Log.i(TAG, "onFailure: getToken :" + t.getMessage());

                            if (methodAfterLoadToken != null) {
                                try {
                                    if (hasReturnData) {
                                        Method method = obj.getClass().getMethod(methodAfterLoadToken, GetTokenModel.class);
                                        // Null is wrapped in an array so that it reaches the
                                        // single GetTokenModel parameter.
                                        method.invoke(obj, new Object[]{null});
                                    } else {
                                        Method method = obj.getClass().getMethod(methodAfterLoadToken);
                                        method.invoke(obj);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Only the enqueue is confirmed here; the token itself arrives through the
                // callback.
                return true;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Downloads the background image with a dedicated OkHttp client and hands the raw
     * okhttp3.Response to the session. The session background is set to null first, so readers
     * find none until the download answers.
     */
    public void getBackgroundSaveToLocal(String url) {
        try {
            OxygenSession.getInstance().setBackground(null);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // A connect, read or write that stalls for 10 seconds ends the call in onFailure.
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            // Connection: close asks the server not to keep the connection open after this single
            // request. A malformed URL makes url() throw IllegalArgumentException, which the catch
            // below prints, leaving the background null.
            Request request = new Request.Builder().url(url)
                    .addHeader("Connection", "close")
                    .build();

            // OkHttp runs these callbacks on its own background thread, not the UI thread.
            okhttp3.Callback callback = new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // After a failed download the session holds neither a background nor its URL.
                    OxygenSession.getInstance().setBackgroundUrl("");
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    // Any HTTP status is stored, error responses included. The body is neither
                    // read nor closed here, so whatever consumes it from the session owns it.
                    OxygenSession.getInstance().setBackground(response);

                }
            };
            // Returns at once; the result reaches the session only through the callback above.
            client.newCall(request).enqueue(callback);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getBackgroundSaveToLocal, applied to the logo: the session logo is set to null,
     * then set to the raw response, or the logo URL is blanked on failure.
     */
    public void getLogoSaveToLocal(String url) {
        try {
            OxygenSession.getInstance().setLogo(null);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            Request request = new Request.Builder().url(url)
                    .addHeader("Connection", "close")
                    .build();

            okhttp3.Callback callback = new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // After a failed download the session holds neither a logo nor its URL.
                    OxygenSession.getInstance().setLogoUrl("");
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    // Any HTTP status is stored, and the unread response body is left to the
                    // session to consume.
                    OxygenSession.getInstance().setLogo(response);

                }
            };
            client.newCall(request).enqueue(callback);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
