/*
 * Binds LocalExoPlayerActivity's four control buttons from a view tree, by default the activity's
 * decor view. Each lookup is required, so a missing or wrongly typed view fails during binding.
 * unbind nulls the fields.
 */
package com.melvinor.ott.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

public class LocalExoPlayerActivity_ViewBinding implements Unbinder {
    private LocalExoPlayerActivity target;

    @UiThread
    public LocalExoPlayerActivity_ViewBinding(LocalExoPlayerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalExoPlayerActivity_ViewBinding(LocalExoPlayerActivity target, View source) {
        this.target = target;

        target.btnRew = Utils.findRequiredViewAsType(source, R.id.exo_rew, "field 'btnRew'", ImageButton.class);
        target.btnPlay = Utils.findRequiredViewAsType(source, R.id.exo_play, "field 'btnPlay'", ImageButton.class);
        target.btnPause = Utils.findRequiredViewAsType(source, R.id.exo_pause, "field 'btnPause'", ImageButton.class);
        target.btnFfwd = Utils.findRequiredViewAsType(source, R.id.exo_ffwd, "field 'btnFfwd'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalExoPlayerActivity target = this.target;
        // A second unbind throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRew = null;
        target.btnPlay = null;
        target.btnPause = null;
        target.btnFfwd = null;
    }
}
