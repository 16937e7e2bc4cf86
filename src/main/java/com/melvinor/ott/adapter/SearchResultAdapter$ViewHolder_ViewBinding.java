/*
 * Connects the three views of a search-result row to a SearchResultAdapter.ViewHolder, and later
 * disconnects them. The constructor looks up each view by id in the row's root view and stores it
 * in the holder's public field. unbind sets those fields and this binding's own reference to null,
 * so a second call to unbind throws IllegalStateException.
 */
package com.melvinor.ott.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

public class SearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchResultAdapter.ViewHolder target;

  public SearchResultAdapter$ViewHolder_ViewBinding(SearchResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.imageButton = Utils.findRequiredViewAsType(source, R.id.image_btn, "field 'imageButton'", ImageButton.class);
    target.txtContentTitle = Utils.findRequiredViewAsType(source, R.id.txtContentTitle, "field 'txtContentTitle'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.cslayoutChannelExisting, "field 'constraintLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButton = null;
    target.txtContentTitle = null;
    target.constraintLayout = null;
  }
}
