/*
 * ButterKnife binding that fills OnboardingScreenActivity's carouselView from the view with id
 * onboarding and clears it again on unbind.
 */
package com.melvinor.ott.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;
import com.synnapps.carouselview.CarouselView;

public class OnboardingScreenActivity_ViewBinding implements Unbinder {
    private OnboardingScreenActivity target;

    public OnboardingScreenActivity_ViewBinding(OnboardingScreenActivity target) {
        // With no root given, lookups start at the window's decor view, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public OnboardingScreenActivity_ViewBinding(OnboardingScreenActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a CarouselView.
        target.carouselView = Utils.findRequiredViewAsType(source, R.id.onboarding, "field 'carouselView'", CarouselView.class);
    }

    @Override
    public void unbind() {
        OnboardingScreenActivity target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.carouselView = null;
    }
}
