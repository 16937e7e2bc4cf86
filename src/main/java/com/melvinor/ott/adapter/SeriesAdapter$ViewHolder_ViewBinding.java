/*
 * Connects a series row's name text, image and play button to a SeriesAdapter.ViewHolder, and
 * later disconnects them. The constructor finds each view by id in the row's root view. unbind
 * sets the three fields and this binding's target to null, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.melvinor.ott.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

public class SeriesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeriesAdapter.ViewHolder target;

  public SeriesAdapter$ViewHolder_ViewBinding(SeriesAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type; the
    // string names the field in that error.
    target.textViewContentName = Utils.findRequiredViewAsType(source, R.id.content_name, "field 'textViewContentName'", TextView.class);
    target.imageViewSeries = Utils.findRequiredViewAsType(source, R.id.image_series, "field 'imageViewSeries'", ImageView.class);
    target.imageButtonPlay = Utils.findRequiredViewAsType(source, R.id.imageButtonPlaySerial, "field 'imageButtonPlay'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SeriesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewContentName = null;
    target.imageViewSeries = null;
    target.imageButtonPlay = null;
  }
}
