/*
 * Shows the operator's home page in a WebView built from the session user's data. onCreate builds
 * the URL, creates the OxygenWebView and starts loading before any view exists, so the page lives
 * as long as the fragment instance. onViewCreated and onResume place that same WebView into the
 * frame, and onPause removes it. Back presses go first to the page's onScriptBack script. If its
 * answer has not arrived within 5000 ms, the WebView's own history is used instead.
 */
package com.melvinor.ott.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.OxygenWebView;
import com.melvinor.ott.util.Utils;

public class WebOperatorHomeFragment extends MyFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds the instance most recently made by newInstance; each call replaces it.
     */
    static WebOperatorHomeFragment fragment;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.frmUntukWeb)
    FrameLayout frmForWeb;
    private String mParam1;
    private String mParam2;
    OxygenWebView web;

    String url;

    /**
     * Set by onBackPressed and cleared by the page's answer or by the delayed fallback; the
     * fallback only acts while it is still set.
     */
    private boolean isBackPress;


    public WebOperatorHomeFragment() {
        // Required empty public constructor
    }

    public static WebOperatorHomeFragment newInstance(String param1, String param2) {
        fragment = new WebOperatorHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }



        if (getTitle()== null){
            setTitle("HOME");
        }
        int screen_height = Utils.getDeviceHeightScreen(activity);
        int screen_width = Utils.getDeviceWidthScreen(activity);
        // Screen size goes into the query; a 1920×1080 screen ends the string with
        // "&device_width=1920&device_height=1080". The other values are URL-encoded.
        String queryString = "?deviceid=" + Uri.encode(Utils.getMacAddress()) + "&customer=" +
                Uri.encode(OxygenSession.getInstance().getSessionUser().getCustomerNo()) + "&package_code=" +
                Uri.encode(OxygenSession.getInstance().getSessionUser().getPackageCode()) + "&package_desc=" +
                Uri.encode(OxygenSession.getInstance().getSessionUser().getPackages()) + "&package_vod=" +
                Uri.encode(OxygenSession.getInstance().getSessionUser().getPackageVod()) + "&customer_name=" +
                Uri.encode(OxygenSession.getInstance().getSessionUser().getCustomerName()) + "&device_width=" +
                screen_width + "&device_height=" + screen_height;

        // queryString starts with "?", so the default home URL must not already carry a query string.
        url = OxygenSession.getInstance().getDefaultHomeUrl()+queryString;
        // Created with the fragment's context in onCreate rather than in onCreateView, so the
        // loaded page survives the view being destroyed and rebuilt.
        web = new OxygenWebView(context);
        web.setMethodCallMenu("menuFocused");
        web.setJavaScriptOnReady("javascript:scriptOnReady()");
        web.loadUrl(url);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_web_operator_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        activity.progress_layout.setVisibility(View.GONE);
        frmForWeb.addView(web);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume onViewCreated has already added web; a View can have only one parent
        // and addView throws otherwise, so the frame is emptied first.
        frmForWeb.removeAllViews();
        frmForWeb.addView(web);
        web.requestFocus();
        // Tells the page on every resume that it is shown again; the script's result is only
        // logged.
        web.evaluateJavascript("javascript:onScriptRelease();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.d(TAG, s);
            }
        });
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Detaching the WebView here is what lets onResume add it back without a parent
            // conflict.
            frmForWeb.removeAllViews();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        isBackPress = true;
        web.evaluateJavascript("javascript:onScriptBack();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                isBackPress = false;

                Log.d(TAG, s);
            }
        });

        // fall back to web history if the page did not answer the back script
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBackPress){
                    if (web.canGoBack()){
                        web.goBack();
                    }
                    isBackPress = false;
                }
            }
        },5000);
        // Returns false in every case, whether the page script or the history fallback handles the
        // back.
        return false;
    }
}
