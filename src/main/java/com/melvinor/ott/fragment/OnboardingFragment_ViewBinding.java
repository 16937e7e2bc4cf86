/*
 * Binds OnboardingFragment's carouselView to the CarouselView with id onboarding in the given
 * view, and unbind sets it back to null. ButterKnife throws if that view is missing or of another
 * type, and a second unbind throws IllegalStateException.
 */
package com.melvinor.ott.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;
import com.synnapps.carouselview.CarouselView;

public class OnboardingFragment_ViewBinding implements Unbinder {
  private OnboardingFragment target;

  @UiThread
  public OnboardingFragment_ViewBinding(OnboardingFragment target, View source) {
    this.target = target;

    target.carouselView = Utils.findRequiredViewAsType(source, R.id.onboarding, "field 'carouselView'", CarouselView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carouselView = null;
  }
}
