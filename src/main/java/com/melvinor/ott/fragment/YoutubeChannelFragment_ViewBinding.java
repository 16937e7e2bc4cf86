package com.melvinor.ott.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

public class YoutubeChannelFragment_ViewBinding implements Unbinder {
  private YoutubeChannelFragment target;

  public YoutubeChannelFragment_ViewBinding(YoutubeChannelFragment target, View source) {
    this.target = target;

    target.recyclerViewChannel = Utils.findRequiredViewAsType(source, R.id.rvApplications, "field 'recyclerViewChannel'", RecyclerView.class);
    target.textViewSuspend = Utils.findRequiredViewAsType(source, R.id.tv_suspend, "field 'textViewSuspend'", TextView.class);
  }

  @Override
  public void unbind() {
    YoutubeChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewChannel = null;
    target.textViewSuspend = null;
  }
}
