/*
 * Loads a partner's page after building a partner-specific URL, then starts playback on it
 * automatically. Callers chain setPartner, setPrefixCode, setContentId and setStrJavaScript before
 * loadUrl, because loadUrl and the page-finished hook read them. Every loadUrl reinstalls the
 * clients, rebuilds the URL and resets hasCalled. When the chosen page finishes, playback is
 * triggered either by the configured script or by a synthetic Enter key press. The content view is
 * then logged through ApiExecutor, and afterCheckAndLogContent may leave the page for the home or
 * main activity.
 */
package com.melvinor.ott.helper;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melvinor.ott.activity.MainActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.model.LogVodModel;
import com.melvinor.ott.util.OxygenToken;
import com.melvinor.ott.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PartnerWebView extends WebView {

    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Becomes true once a non-web link has been handed to the system. From then until the next
     * loadUrl, every navigation is left to the web view.
     */
    boolean hasCalled;
    /**
     * Number of finished pages to skip before auto-play, counted down in onPageFinished.
     */
    int intRedirect = 0;
    /**
     * Milliseconds to wait after the chosen page finishes before auto-play.
     */
    int delayAutoPlay = 2000;
    /**
     * Once the oxygen branch sets it, it stays set, so later loads on this view also send the
     * header.
     */
    Map<String, String> extraHeader = null;
    private Context context;
    private Activity activity;
    private String partner;
    private String strJavaScript;
    private String userAgent = "Oxygen TV";
    private String prefixCode;
    private String contentId;
    private boolean isContentLog = true;

    public PartnerWebView(Context context) {
        super(context);
        this.context = context;
        // The context must be an Activity, since it is used for runOnUiThread, focus checks and
        // finish.
        this.activity = (Activity) context;


        setWebView();
    }

    public void setContentLog(boolean isContentLog) {
        this.isContentLog = isContentLog;
    }

    public PartnerWebView setPartner(String partner) {
        this.partner = partner;
        // For genflix, one page finish is skipped and the auto-play delay is four seconds instead
        // of two.
        if ("genflix".equalsIgnoreCase(partner)) {
            this.intRedirect = 1;
            this.delayAutoPlay = 4000;
        }
        return this;
    }

    public PartnerWebView setPrefixCode(String prefixCode) {
        this.prefixCode = prefixCode;
        return this;
    }

    public PartnerWebView setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public PartnerWebView setStrJavaScript(String strJavaScript) {
        this.strJavaScript = strJavaScript;
        return this;
    }

    @Override
    public void loadUrl(String url) {
        // Clients are replaced on every load. The intRedirect counter is not reset here, so
        // auto-play happens once per instance.
        setClient();
        String errorMessage = null;
        if ("genflix".equalsIgnoreCase(partner)) {

            if ("https://genflix.co.id/login/email".equalsIgnoreCase(url)) {
                // The login page gets a different user agent from every other genflix URL.
                getSettings().setUserAgentString("");

            } else {
                getSettings().setUserAgentString("chrome");
            }

            String customerNo = OxygenSession.getInstance().getSessionUser().getCustomerNo();
            // With a prefix the identifier becomes prefix*customerNo, for example P1*12345. The
            // reversed string is always made from the bare customer number, giving 54321.
            String mac = customerNo;
            if (prefixCode != null) {
                mac = prefixCode + "*" + customerNo;
            }
            String strReversMac = Utils.reverseString(customerNo);
            String payload = Utils.createGenflixPlayLoad(mac, strReversMac);
            // A null or empty payload blocks the load, and a toast is shown instead.
            if (payload == null || "".equalsIgnoreCase(payload)) {
                errorMessage = "Payload Null!";
            }
            if ("AB".contains(Build.MANUFACTURER)) {
                url = url + "/" + payload + "?play_on_android_tv=true";
            } else {
                url = url + "/" + payload;
            }

        } else if ("oxygen".equalsIgnoreCase(partner)) {
            extraHeader = new HashMap<>();
            extraHeader.put("X-Requested-With", "com.melvinor.ott");
            getSettings().setUserAgentString("mulotgen");
            // The token is encrypted from the local time to the minute, two bars and the MAC
            // address, so its input changes every minute.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
            String macAddress = Utils.getMacAddress();
            String strValue = formatter.format(new Date()) + "||" + macAddress;
            String tokenEncrypted = OxygenToken.getInstance().encryptUrlEncode(strValue);
            if (tokenEncrypted == null || "".equalsIgnoreCase(tokenEncrypted)) {
                errorMessage = "Token Null!";
            }
            // The token is appended with &, so the incoming URL must already contain a query
            // string.
            url = url + "&token=" + tokenEncrypted;
        }

        if (errorMessage != null) {
            Utils.showToastOnUiThread(context, errorMessage, Toast.LENGTH_SHORT);
        } else {
            // hasCalled is cleared only when a load actually starts.
            this.hasCalled = false;
            if (extraHeader != null) {
                super.loadUrl(url, extraHeader);
            } else {
                super.loadUrl(url);
            }
        }

    }

    private void setWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(RENDERER_PRIORITY_BOUND, true);
        }
        clearFormData();
        clearCache(true);
        clearHistory();


        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setAllowFileAccess(true);
        // This default user agent holds until a partner branch in loadUrl overrides it.
        getSettings().setUserAgentString(this.userAgent);


        getSettings().setBuiltInZoomControls(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }


    private void setJavaScript() {
        this.addJavascriptInterface(new JavaScriptClass(context), "AndroidFunction");
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void setClient() {
        this.setWebViewClient(new WebViewClient() {

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Returning false reports the renderer loss to the framework as unhandled.
                Log.e("MY_APP_TAG", "System killed the WebView rendering process to reclaim memory. Recreating...");
                Log.e("MY_APP_TAG", "The WebView rendering process crashed!");
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (hasCalled)
                    return false;
                String url = request.getUrl().toString();

                // non-web schemes are handed to the system once
                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {

                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(i);
                        hasCalled = true;
                        return true;
                    } catch (Exception e) {
                        Log.i(TAG, "shouldOverrideUrlLoading Exception:" + e);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For genflix, intRedirect starts at 1. The first finish drops it to 0, the second
                // runs auto-play and leaves -1, and later finishes keep decrementing, so auto-play
                // runs once. Other partners start at 0 and auto-play on the first finish.
                if (intRedirect == 0) {
                    intRedirect--;
                    if (strJavaScript != null && !"".equalsIgnoreCase(strJavaScript)) {

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // The two-argument loadUrl is the base WebView method, so the
                                // script bypasses the overridden loadUrl and its URL rebuilding.
                                loadUrl(strJavaScript, null);

                                checkAndLogContent(contentId);
                            }
                        }, delayAutoPlay);
                    } else {
                        // A separate thread is needed because Instrumentation's synchronous key
                        // injection cannot run on the main thread.
                        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {

                                // the web view is focused on the UI thread; the key is injected from this one
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Focus is taken only when nothing in the activity holds
                                        // it, so the Enter press reaches whatever view is focused.
                                        if (activity.getCurrentFocus() == null) {
                                            requestFocus();
                                        }
                                    }
                                });

                                final Instrumentation instrumentation = new Instrumentation();
                                instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_ENTER);
                                // In this key-press path, logging depends on isContentLog.
                                if (isContentLog) {
                                    checkAndLogContent(contentId);
                                }
                            }
                        }, delayAutoPlay, TimeUnit.MILLISECONDS);
                        // the delayed task still runs; the thread ends after it, even if it throws
                        executor.shutdown();
                    }
                } else {
                    intRedirect--;
                }
            }
        });

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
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

    private void checkAndLogContent(String content_id) {
        // Passes this view together with the name of afterCheckAndLogContent, the public method
        // below that takes a LogVodModel.
        new ApiExecutor(context).loadVodLog(this, "afterCheckAndLogContent", content_id, true);
    }

    public void afterCheckAndLogContent(LogVodModel logVodModel) {
        try {
            // Nothing happens unless success is false. An active customer returns to the home
            // activity with is_load_vod set. Any other status opens MainActivity and finishes this
            // activity. A null model ends in the caught exception.
            if ("false".equalsIgnoreCase(logVodModel.getSuccess())) {
                if ("Active".equalsIgnoreCase(logVodModel.getCustomerStatus())) {
                    Intent intent = new Intent(context, OxygenHomeActivity.class);
                    intent.putExtra("is_load_vod", true);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
