package com.melvinor.ott.helper;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinor.ott.util.Utils;

import java.util.Map;

/**
 * Base of the vertical lists whose rows are horizontal RecyclerViews (home, live genres, VOD
 * categories, YouTube groups). It remembers the last active tile (row, column) and moves the
 * focus back to it.
 *
 * @param <VH> the holder of one row
 */
public abstract class OxygenAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by subclasses; some declare their own field with the same name, so nothing here reads
     * it.
     */
    protected Context context;
    /**
     * Row RecyclerView by row position, put there by the subclass when it binds a row.
     */
    protected Map<Integer, RecyclerView> recyclerViewMap;
    /**
     * The tile last clicked or focused, written by the tiles' listeners.
     */
    public int lastActiveRow;
    public int lastActiveCol;
    /**
     * The vertical list this adapter is attached to.
     */
    private RecyclerView recyclerView;

    @NonNull
    @Override
    public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    /**
     * Focuses the last active tile again, without animation.
     */
    public void moveToLast() {
        moveTo(lastActiveRow, lastActiveCol, Config.TIPE_NOANIMASI_ALPHA_RECYCLERVIEW);
    }

    /**
     * Brings row into view, then column col of that row, and focuses its tile. alphaMode is one
     * of Config.TIPE_NOANIMASI_ALPHA_RECYCLERVIEW (none), TIPE_ANIMASI_ALPHA_ROW (the
     * row fades in) and TIPE_ANIMASI_ALPHA_LIST (the whole list fades in), run with
     * Utils.AlphaAnimasi once the tile has the focus. Does nothing
     * while the adapter is not attached to a list.
     */
    public void moveTo(final int row, final int col, final int alphaMode) {
        lastActiveRow = row;
        lastActiveCol = col;
        if (recyclerView == null || row < 0 || row >= getItemCount()) {
            return;
        }
        if (recyclerView.findViewHolderForAdapterPosition(row) == null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(row, 0);
            } else {
                recyclerView.scrollToPosition(row);
            }
        }
        // Posted so it runs after the pending layout, once the row is bound and in the map.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                moveToColumn(row, col, alphaMode);
            }
        });
    }

    private void moveToColumn(int row, int col, int alphaMode) {
        RecyclerView rowView = recyclerViewMap.get(row);
        if (rowView == null) {
            return;
        }
        HorizontalLinearLayoutManager layoutManager = (HorizontalLinearLayoutManager) rowView.getLayoutManager();

        Utils.AlphaAnimasi alphaAnimasi = null;
        if (alphaMode == Config.TIPE_ANIMASI_ALPHA_ROW) {
            alphaAnimasi = new Utils.AlphaAnimasi(rowView);
        } else if (alphaMode == Config.TIPE_ANIMASI_ALPHA_LIST && recyclerView != null) {
            alphaAnimasi = new Utils.AlphaAnimasi(recyclerView);
        }

        RecyclerView.ViewHolder holder = rowView.findViewHolderForAdapterPosition(col);
        if (holder instanceof OxygenViewHolder && ((OxygenViewHolder) holder).imageButton != null) {
            // Already laid out: no scroll follows, so the layout manager's idle callback would not
            // come; focus it here.
            ((OxygenViewHolder) holder).imageButton.requestFocus();
            if (alphaAnimasi != null) {
                alphaAnimasi.execAnimasiAlpha();
            }
        } else {
            // The layout manager focuses the tile (and runs the animation) when the scroll
            // settles.
            layoutManager.setTargetHorizontalPosition(col);
            layoutManager.setAlphaAnimasi(alphaAnimasi);
            rowView.smoothScrollToPosition(col);
        }
    }
}
