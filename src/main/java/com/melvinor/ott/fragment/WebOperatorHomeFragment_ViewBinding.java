package com.melvinor.ott.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

/**
 * Binds progressBar to R.id.progress_bar and frmForWeb to R.id.frmUntukWeb in
 * fragment_web_operator_home. Unbinding clears them and throws if called a second time.
 */
public class WebOperatorHomeFragment_ViewBinding implements Unbinder {
    private WebOperatorHomeFragment target;

    @UiThread
    public WebOperatorHomeFragment_ViewBinding(WebOperatorHomeFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.frmForWeb = Utils.findRequiredViewAsType(source, R.id.frmUntukWeb, "field 'frmForWeb'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebOperatorHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.frmForWeb = null;
    }
}
