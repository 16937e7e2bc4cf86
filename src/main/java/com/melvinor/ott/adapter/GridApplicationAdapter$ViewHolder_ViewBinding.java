/*
 * Binds the three views of a GridApplicationAdapter.ViewHolder by id and clears them again. The
 * constructor looks each one up in source through findRequiredViewAsType, which throws when an id
 * is absent or the view has another type, and unbind sets the fields to null.
 */
package com.melvinor.ott.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

public class GridApplicationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GridApplicationAdapter.ViewHolder target;

  public GridApplicationAdapter$ViewHolder_ViewBinding(GridApplicationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageButton = Utils.findRequiredViewAsType(source, R.id.image_btn, "field 'imageButton'", ImageButton.class);
    target.txtContentTitle = Utils.findRequiredViewAsType(source, R.id.txtContentTitle, "field 'txtContentTitle'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.cslayoutChannelExisting, "field 'constraintLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GridApplicationAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButton = null;
    target.txtContentTitle = null;
    target.constraintLayout = null;
  }
}
