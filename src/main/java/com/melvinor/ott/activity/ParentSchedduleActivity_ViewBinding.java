/*
 * Binds ParentSchedduleActivity's one ButterKnife field, the ivLogo image view, and clears it on
 * unbind. The one-argument constructor searches the window's decor view, and a second unbind
 * throws IllegalStateException.
 */
package com.melvinor.ott.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

public class ParentSchedduleActivity_ViewBinding implements Unbinder {
    private ParentSchedduleActivity target;

    public ParentSchedduleActivity_ViewBinding(ParentSchedduleActivity parentSchedduleActivity) {
        this(parentSchedduleActivity, parentSchedduleActivity.getWindow().getDecorView());
    }

    public ParentSchedduleActivity_ViewBinding(ParentSchedduleActivity target, View source) {
        this.target = target;
        target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'imageViewLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        ParentSchedduleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.imageViewLogo = null;
    }
}
