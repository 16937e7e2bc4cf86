package com.melvinor.ott.helper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.melvinor.ott.R;
import com.melvinor.ott.util.Utils;

/**
 * Shows a partner page in a WebView built on each start and destroyed on stop.
 */
public class OxyWebViewPlayerActivity extends AppCompatActivity {
    private String TAG = getClass().getSimpleName();
    private String url;
    private PartnerWebView web;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Utils.FullScreen(this);

            setContentView(R.layout.activity_oxy_web_view_player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        try {
            super.onStart();

            Intent intent = getIntent();
            url = intent.getStringExtra("url");
            String contentId = intent.getStringExtra("contentId");
            String scriptOnLoad = intent.getStringExtra("script_on_load");
            String partner = intent.getStringExtra("partner");
            String prefixCode = intent.getStringExtra("prefix_code");
            // Content logging defaults to on when the extra is missing.
            boolean contentLog = intent.getBooleanExtra("contentLog", true);

            if (scriptOnLoad != null && !"".equalsIgnoreCase(scriptOnLoad)) {
                // A function name "init" becomes "javascript:init();". Null or empty values are
                // passed on unchanged.
                scriptOnLoad = "javascript:" + scriptOnLoad + "();";
            }

            this.frameLayout = findViewById(R.id.frmWebView);
            // A new view is needed on every start because onStop destroys the previous one.
            this.web = new PartnerWebView(this);
            web.setContentId(contentId).setPartner(partner).setPrefixCode(prefixCode).setStrJavaScript(scriptOnLoad);
            web.setContentLog(contentLog);
            web.loadUrl(url);

            frameLayout.addView(this.web);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();

            // The view is detached before destroy, and the field is nulled so a repeated stop
            // skips destroy.
            frameLayout.removeAllViews();

            if (web != null) {
                web.removeAllViews();
                web.destroy();
                web = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
