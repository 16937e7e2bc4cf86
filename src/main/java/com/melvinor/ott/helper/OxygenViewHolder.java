package com.melvinor.ott.helper;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one tile in a horizontal row. HorizontalLinearLayoutManager focuses its imageButton
 * when it brings the tile to a target column.
 */
public class OxygenViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by the subclass from its layout.
     */
    public ImageButton imageButton;

    public OxygenViewHolder(View itemView) {
        super(itemView);
    }
}
