/*
 * Hosts the home portal page inside the home activity and turns links that the page follows into
 * native actions. Construction clears stored data, applies the settings, registers the script
 * bridge and installs the clients, in that order. Navigation is decided in
 * shouldOverrideUrlLoading. Marker words in the URL open channels, fragments, apps or the Wi-Fi
 * settings. A request for the home URL is reloaded with customer and screen parameters, and any
 * other URL is stored in the session and loaded normally. The two setters feed the page-finished
 * hook, which can run a delayed script and take focus.
 */
package com.melvinor.ott.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvinor.ott.activity.ExoPlayerActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.util.SettingsScreen;
import com.melvinor.ott.util.Utils;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

public class OxygenWebView extends WebView {

    protected final String TAG = this.getClass().getSimpleName();
    protected Context context;
    protected OxygenHomeActivity activity;
    protected String javaScriptOnReady;
    private String methodCallMenu;

    public OxygenWebView(Context context) {
        super(context);

        this.context = context;
        // The cast means this view can only be built from an OxygenHomeActivity, because any other
        // context throws ClassCastException here. shouldOverrideUrlLoading later relies on that
        // activity's menu layout, live button and fragment loader.
        this.activity = (OxygenHomeActivity) context;
        setWebView();
        setJavaScript();
        setClient();
    }

    public OxygenWebView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        this.activity = (OxygenHomeActivity) context;
        setWebView();
        setJavaScript();
        setClient();

    }

    /**
     * Read after every finished page. When it is non-empty it is handed to loadUrl four seconds
     * later, so it must be a value that loadUrl accepts.
     */
    public void setJavaScriptOnReady(String javaScriptOnReady) {
        this.javaScriptOnReady = javaScriptOnReady;
    }

    /**
     * Only its nullness is used: any non-null value makes each finished page request focus for
     * this view.
     */
    public void setMethodCallMenu(String methodCallMenu) {
        this.methodCallMenu = methodCallMenu;
    }

    private void setWebView() {
        // On API 26 and up the renderer is kept at bound priority, and the true flag lets that
        // priority drop while the view is not visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(RENDERER_PRIORITY_BOUND, true);
        }
        // Form data, cache and history are wiped on each construction, and LOAD_NO_CACHE below
        // keeps later pages from being served from the cache.
        clearFormData();
        clearCache(true);
        clearHistory();

        getSettings().setJavaScriptEnabled(true);

        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    private void setJavaScript() {
        // Scripts in any page this view loads can reach JavaScriptClass through the global name
        // AndroidFunction.
        this.addJavascriptInterface(new JavaScriptClass(context), "AndroidFunction");
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void setClient() {

        this.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Markers are matched as substrings anywhere in the URL and are tested in this
                // order. A URL that contains both oxymenu and oxyvod is therefore handled only as
                // a menu link. Every handled marker returns true, so the web view itself never
                // loads it.
                String url = request.getUrl().toString();
                if (url.indexOf("oxymenu") >= 0) {
                    // When the side menu is showing, focus moves to the live button and lastKey
                    // records the direction. Otherwise the link is simply swallowed.
                    if (activity.layoutMenu.getVisibility() == View.VISIBLE) {
                        activity.lastKey = "kiri";
                        activity.imgBtnLive.requestFocus();
                    }
                    return true;
                }

                if (url.indexOf("oxychannel") >= 0) {
                    try {

                        // Everything after channelname= up to the end of the URL is decoded as the
                        // name, so oxychannel?channelname=News%20One gives News One. Any later
                        // parameters would become part of the name.
                        int pos = url.indexOf("channelname=");
                        // indexOf returns -1 when the parameter is missing, and in that case the
                        // live fragment is shown instead of a single channel.
                        if (pos > 0) {
                            pos = pos + "channelname=".length();
                            String channelName = URLDecoder.decode(url.substring(pos), "UTF-8");
                            if (!"".equalsIgnoreCase(channelName)) {

                                BaseChannel channel = null;
                                // Names compare without regard to case, and the first match in the
                                // session list wins. A null list falls through to the not-found
                                // toast.
                                List<BaseChannel> listChannel = OxygenSession.getInstance().getChannels();
                                if (listChannel != null) {
                                    for (BaseChannel cha : listChannel) {
                                        if (cha.getChannelName().equalsIgnoreCase(channelName)) {
                                            channel = cha;
                                            break;
                                        }
                                    }
                                }

                                if (channel != null) {
                                    OxygenSession.getInstance().setLastChannel(channel);
                                    Intent intent = new Intent(context, ExoPlayerActivity.class);
                                    // The channel is stored as the session's last channel before
                                    // the player starts, and only the trimmed id travels in the
                                    // intent.
                                    intent.putExtra("channel_id", channel.getChannelId().trim());
                                    context.startActivity(intent);
                                } else {
                                    Utils.showToast(context, channelName + " not found!");
                                }
                            }
                        } else {
                            activity.className = "Livefragment";
                            activity.loadFragmentByClassName();


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }

                if (url.indexOf("oxyvod") >= 0) {
                    try {
                        activity.className = "VODFragment";
                        activity.loadFragmentByClassName();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }

                if (url.indexOf("oxyyoutube") >= 0) {
                    try {
                        activity.className = "YoutubeChannelFragment";
                        activity.loadFragmentByClassName();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }

                if (url.indexOf("oxyapps") >= 0) {

                    try {

                        int pos = url.indexOf("packagename=");
                        if (pos > 0) {
                            pos = pos + "packagename=".length();
                            // Unlike the channel name, the package name is not URL-decoded.
                            String packageName = url.substring(pos);
                            if (!"".equalsIgnoreCase(packageName)) {

                                // a dotted name must match exactly, otherwise a partial match is enough
                                boolean isPackage = packageName.contains(".");
                                // For example, packagename=player picks the first listed
                                // application whose package contains player, such as
                                // org.sample.player.tv. By contrast, org.sample.player must equal
                                // a package exactly, ignoring case.
                                Intent intent = null;
                                List<Application> listApplication = OxygenSession.getInstance().getListApplication();
                                if (listApplication != null) {
                                    for (Application app : listApplication) {
                                        if (isPackage) {
                                            if (app.getPackages().equalsIgnoreCase(packageName)) {
                                                intent = app.getIntent();
                                                break;
                                            }
                                        } else {
                                            if (app.getPackages().toLowerCase().contains(packageName.toLowerCase())) {
                                                intent = app.getIntent();
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (intent != null) {
                                    context.startActivity(intent);
                                } else {
                                    Utils.showToast(context, packageName + " not found!");
                                }
                            }
                        } else {
                            // Without a packagename parameter the system all-apps screen is
                            // opened, as a new task.
                            Intent intent = new Intent(Intent.ACTION_ALL_APPS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }

                if (url.indexOf("oxyprofile") >= 0) {
                    try {
                        activity.className = "ProfileFragment";
                        activity.loadFragmentByClassName();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }

                if (url.indexOf("oxyconnection") >= 0) {
                    try {
                        // Opens the Wi-Fi settings screen through SettingsScreen, constructing it
                        // with this context before the static call.
                        new SettingsScreen(context);
                        SettingsScreen.showWifiScreen();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }

                String defaultHome = OxygenSession.getInstance().getDefaultHomeUrl();
                if (defaultHome.endsWith("/")) {
                    defaultHome = defaultHome.substring(0, defaultHome.length() - 1);
                }
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                if (url.equalsIgnoreCase(defaultHome)) {

                    int deviceHeight = Utils.getDeviceHeightScreen(activity);
                    int deviceWidth = Utils.getDeviceWidthScreen(activity);
                    // The parameters start with ?, so the home URL is expected to carry no query
                    // string of its own. Package description and customer name are
                    // percent-encoded, and the other values are inserted as they are.
                    String extension = "?deviceid=" + Utils.getMacAddress()
                            + "&customer=" + OxygenSession.getInstance().getSessionUser().getCustomerNo()
                            + "&package_code=" + OxygenSession.getInstance().getSessionUser().getPackageCode()
                            + "&package_desc=" + Uri.encode(OxygenSession.getInstance().getSessionUser().getPackages())
                            + "&customer_name=" + Uri.encode(OxygenSession.getInstance().getSessionUser().getCustomerName())
                            + "&device_width=" + deviceWidth + "&device_height=" + deviceHeight;


                    // Returning true cancels the original navigation, leaving only this
                    // parameterised load.
                    view.loadUrl(url + extension);

                    return true;
                }

                // Any other link is remembered as the session's last HTTP URL. Returning false
                // lets the web view load it itself.
                if (url != null && !"".equalsIgnoreCase(url)) {
                    OxygenSession.getInstance().setLastHttpUrl(url);
                }
                return false;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // The script is scheduled again after every finished page, including the
                // parameterised home reload, each time with a four-second delay. The Handler is
                // created inside runOnUiThread, so it posts to the main thread, and errors from
                // loadUrl are discarded.
                if (javaScriptOnReady != null && !"".equalsIgnoreCase(javaScriptOnReady)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {

                                        loadUrl(javaScriptOnReady);
                                    } catch (Exception e) {
                                    }
                                }
                            }, 4000);
                        }
                    });
                }
                if (methodCallMenu != null) {
                    view.requestFocus();
                }
            }
        });
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The request is answered on the UI thread of the home activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // only protected media (DRM playback) is granted; device resources are denied
                        if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
                            request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
                        else {
                            request.deny();
                        }
                    }
                });
            }
        });

    }

    /**
     * Mirrors the oxychannel branch but also records the calling activity class in the session.
     * The cast requires the context to be an Activity, and any exception, such as one from a null
     * channel id, is only printed.
     */
    public void playChannel(BaseChannel channel) {
        try {
            OxygenSession.getInstance().setLastChannel(channel);
            Intent intent = new Intent(context, ExoPlayerActivity.class);
            intent.putExtra("channel_id", channel.getChannelId().trim());
            OxygenSession.getInstance().setLastActivity(((Activity) context).getClass());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
