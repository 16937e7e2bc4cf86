/*
 * Connects SearchableActivity's two @BindView fields to views in its layout;
 * ButterKnife.bind(this) in onCreate creates it. The constructor finds the views and stores them
 * in the fields, and unbind clears them again. A second unbind throws an exception.
 */
package com.melvinor.ott.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvinor.ott.R;
import com.melvinor.ott.helper.CustomLinierLayout;

public class SearchableActivity_ViewBinding implements Unbinder {
  private SearchableActivity target;

  public SearchableActivity_ViewBinding(SearchableActivity target) {
    // Searches the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SearchableActivity_ViewBinding(SearchableActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has a different type; the message names the field.
    target.lySearchable = Utils.findRequiredViewAsType(source, R.id.lySearchable, "field 'lySearchable'", CustomLinierLayout.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rvSearchResult, "field 'rvSearchResult'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchableActivity target = this.target;
    // target is cleared on the first unbind, so a second call gets here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lySearchable = null;
    target.rvSearchResult = null;
  }
}
