/*
 * Looks up the row holder's heading text view and nested RecyclerView in an inflated row view,
 * stores them on the holder, and clears both again on unbind.
 */
package com.melvinor.ott.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;

public class CategoryListContentVODAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryListContentVODAdapter.ViewHolder target;

  public CategoryListContentVODAdapter$ViewHolder_ViewBinding(
      CategoryListContentVODAdapter.ViewHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws an IllegalStateException naming the field when
    // the id is absent from the layout or the view has a different type.
    target.rvListContentVOD = Utils
        .findRequiredViewAsType(source, R.id.rvGenreVod, "field 'rvListContentVOD'", RecyclerView.class);
    target.tvHeading = Utils
        .findRequiredViewAsType(source, R.id.tvGenreVod, "field 'tvHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryListContentVODAdapter.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListContentVOD = null;
    target.tvHeading = null;
  }
}
