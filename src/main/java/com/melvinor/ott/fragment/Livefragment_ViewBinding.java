/*
 * Attaches Livefragment's eight view fields to the views with matching ids under the given root,
 * and detaches them again on unbind.
 */
package com.melvinor.ott.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;
import com.synnapps.carouselview.CarouselView;

public class Livefragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; clearing it marks the binding as spent.
   */
  private Livefragment target;

  @UiThread
  public Livefragment_ViewBinding(Livefragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here with a message
    // naming the field, so the layout must hold all eight.
    target.recyclerViewChannel = Utils.findRequiredViewAsType(source, R.id.rvChannel, "field 'recyclerViewChannel'", RecyclerView.class);
    target.textViewSuspend = Utils.findRequiredViewAsType(source, R.id.tv_suspend, "field 'textViewSuspend'", TextView.class);
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
    target.relativeLayoutBanner = Utils.findRequiredViewAsType(source, R.id.relBanner, "field 'relativeLayoutBanner'", RelativeLayout.class);
    target.txtPreviewTitle = Utils.findRequiredViewAsType(source, R.id.txtPreviewTitle, "field 'txtPreviewTitle'", TextView.class);
    target.txtPreviewDetail = Utils.findRequiredViewAsType(source, R.id.txtPreviewDetail, "field 'txtPreviewDetail'", TextView.class);
    target.lyPreview = Utils.findRequiredViewAsType(source, R.id.lnLyPreview, "field 'lyPreview'", LinearLayout.class);
    target.lnLyPreviewPlayer = Utils.findRequiredViewAsType(source, R.id.lnLyPreviewPlayer, "field 'lnLyPreviewPlayer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Livefragment target = this.target;
    // A second unbind throws, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards every bound field of the fragment is null until ButterKnife.bind runs again.
    target.recyclerViewChannel = null;
    target.textViewSuspend = null;
    target.carouselView = null;
    target.relativeLayoutBanner = null;
    target.txtPreviewTitle = null;
    target.txtPreviewDetail = null;
    target.lyPreview = null;
    target.lnLyPreviewPlayer = null;
  }
}
