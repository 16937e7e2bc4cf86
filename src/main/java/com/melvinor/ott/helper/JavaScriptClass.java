package com.melvinor.ott.helper;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.melvinor.ott.activity.OxygenHomeActivity;

/**
 * The "AndroidFunction" object that the operator's web pages call.
 */
public class JavaScriptClass {
    private final Context context;

    public JavaScriptClass(Context context) {
        this.context = context;
    }

    /**
     * The page gives the focus back to the side menu (as the oxymenu link does). Called on the
     * web view's JavaScript thread, so the work is posted to the UI thread.
     */
    @JavascriptInterface
    public void menuFocused() {
        if (!(context instanceof OxygenHomeActivity)) {
            return;
        }
        final OxygenHomeActivity activity = (OxygenHomeActivity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.layoutMenu.getVisibility() == View.VISIBLE) {
                    activity.lastKey = "kiri";
                    activity.imgBtnLive.requestFocus();
                }
            }
        });
    }
}
