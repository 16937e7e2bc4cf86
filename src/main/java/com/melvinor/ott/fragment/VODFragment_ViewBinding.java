/*
 * Binds VODFragment's RecyclerView and suspend-message TextView by view id, failing if either is
 * missing or of another type. Clears both fields on unbind.
 */
package com.melvinor.ott.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

public class VODFragment_ViewBinding implements Unbinder {
  private VODFragment target;

  public VODFragment_ViewBinding(VODFragment target, View source) {
    this.target = target;

    target.recyclerViewChannel = Utils.findRequiredViewAsType(source, R.id.rvChannelVod, "field 'recyclerViewChannel'", RecyclerView.class);
    target.textViewSuspend = Utils.findRequiredViewAsType(source, R.id.vod_suspend, "field 'textViewSuspend'", TextView.class);
  }

  @Override
  public void unbind() {
    VODFragment target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewChannel = null;
    target.textViewSuspend = null;
  }
}
