/*
 * Connects the fragment's annotated view fields to the inflated layout. The constructor finds each
 * id in the source view and casts it to the field's type, failing with an error that names the
 * field if the view is missing or has another type. unbind clears every field and the stored
 * target, and a second call throws IllegalStateException.
 */
package com.melvinor.ott.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

public class VODDescriptionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind call is detected.
   */
  private VODDescriptionFragment target;

  public VODDescriptionFragment_ViewBinding(VODDescriptionFragment target, View source) {
    this.target = target;

    // Some ids map to fields with different names, such as imageView1 to imageViewBg, imageView2
    // to imageViewCard and rating to ratingBar.
    target.imageViewPlay = Utils.findRequiredViewAsType(source, R.id.imageViewPlay, "field 'imageViewPlay'", ImageButton.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.imageViewBg = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageViewBg'", ImageView.class);
    target.imageViewCard = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageViewCard'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewDescDetail = Utils.findRequiredViewAsType(source, R.id.textViewDescDetail, "field 'textViewDescDetail'", TextView.class);
    target.recyclerViewSeries = Utils.findRequiredViewAsType(source, R.id.rcViewSeries, "field 'recyclerViewSeries'", RecyclerView.class);
    target.textViewSeries = Utils.findRequiredViewAsType(source, R.id.textViewSeries, "field 'textViewSeries'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.linearLayoutPlay = Utils.findRequiredViewAsType(source, R.id.linearPlay, "field 'linearLayoutPlay'", LinearLayout.class);
    target.textViewDescTitle = Utils.findRequiredViewAsType(source, R.id.textViewDescTitle, "field 'textViewDescTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    VODDescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind call fails the null check above.
    this.target = null;

    target.imageViewPlay = null;
    target.cardView = null;
    target.imageViewBg = null;
    target.imageViewCard = null;
    target.textViewTitle = null;
    target.textViewDescDetail = null;
    target.recyclerViewSeries = null;
    target.textViewSeries = null;
    target.ratingBar = null;
    target.linearLayoutPlay = null;
    target.textViewDescTitle = null;
  }
}
