/*
 * Binds the home fragment's four view fields from the inflated layout by resource id. The shared
 * Utils lookup reports the named field when a view is missing or has the wrong type. unbind clears
 * the fields and may run only once.
 */
package com.melvinor.ott.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;
import com.synnapps.carouselview.CarouselView;

public class OxygenHomeFragment_ViewBinding implements Unbinder {
  private OxygenHomeFragment target;

  public OxygenHomeFragment_ViewBinding(OxygenHomeFragment target, View source) {
    this.target = target;

    target.recyclerViewChannel = Utils.findRequiredViewAsType(source, R.id.rvApplications, "field 'recyclerViewChannel'", RecyclerView.class);
    target.lnrCarousel = Utils.findRequiredViewAsType(source, R.id.lnrCarousel, "field 'lnrCarousel'", LinearLayout.class);
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
    target.textViewSuspend = Utils.findRequiredViewAsType(source, R.id.tv_suspend, "field 'textViewSuspend'", TextView.class);
  }

  @Override
  public void unbind() {
    OxygenHomeFragment target = this.target;
    // A second unbind finds target already null and throws, since the first call cleared it on the
    // next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewChannel = null;
    target.lnrCarousel = null;
    target.carouselView = null;
    target.textViewSuspend = null;
  }
}
