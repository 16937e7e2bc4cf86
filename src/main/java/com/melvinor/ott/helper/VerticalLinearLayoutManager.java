package com.melvinor.ott.helper;

import android.content.Context;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinor.ott.activity.OxygenHomeActivity;

/**
 * Layout manager of the vertical list of rows. Sibling of HorizontalLinearLayoutManager: moving
 * the focus up or down a row first pins that row to the top edge, so the focused row always
 * starts at the top of the list.
 */
public class VerticalLinearLayoutManager extends LinearLayoutManager {
    RecyclerView recyclerView;
    OxygenHomeActivity homeActivity;

    public VerticalLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The home activity keeps the menu and edge rules; this manager only follows its D-pad moves.
     */
    public void setHomeActivity(OxygenHomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        Object tag = focused.getTag();
        // Views without a tile tag fall through to the default focus search.
        if (tag instanceof ButtonHelper) {
            ButtonHelper buttonHelper = (ButtonHelper) tag;
            int row = buttonHelper.getVerticalPosition();
            // Only a move made with the D-pad scrolls the list (focus set by code does not).
            boolean isKeyMove = homeActivity == null || homeActivity.isKeyMove;
            if (isKeyMove) {
                if (direction == View.FOCUS_DOWN && row + 1 < buttonHelper.getVerticalCount()) {
                    scrollToPositionWithOffset(row + 1, 0);
                } else if (direction == View.FOCUS_UP && row > 0) {
                    scrollToPositionWithOffset(row - 1, 0);
                }
            }
        }
        // Always delegates; the scroll only brings the next row into view.
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * Reached when the row the focus moves to is not laid out (moving up: the focused row is
     * pinned to the top, so the row above is out of the list). The super call lays that row out
     * and returns it; handed the focus as a whole, the row would give it to its last tile, so the
     * tile nearest the focused one is taken instead, as when the row is on screen.
     */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View row = super.onFocusSearchFailed(focused, direction, recycler, state);
        if (row instanceof ViewGroup && recyclerView != null) {
            View tile = FocusFinder.getInstance().findNextFocus(recyclerView, focused, direction);
            if (tile != null) {
                return tile;
            }
        }
        return row;
    }
}
