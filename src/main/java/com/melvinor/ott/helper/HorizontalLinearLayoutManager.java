/*
 * Keeps a horizontal row of a RecyclerView positioned for D-pad focus. When focus moves right from
 * a view whose tag is a ButtonHelper, it scrolls the item after that button's horizontal position
 * to the leading edge, then lets the default focus search choose the view. setRecyclerView
 * attaches a scroll listener. Each time scrolling goes idle, a position stored by
 * setTargetHorizontalPosition is scrolled to, that holder's imageButton is focused 100 ms later,
 * the AlphaAnimasi callback runs if set, and the target is cleared.
 */
package com.melvinor.ott.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinor.ott.util.Utils;

public class HorizontalLinearLayoutManager extends LinearLayoutManager {
    RecyclerView recyclerView;
    /**
     * Pending position to focus after the next idle scroll state; null means nothing is pending.
     */
    Integer targetHorizontalPosition;
    Utils.AlphaAnimasi alphaAnimasi;

    public void setAlphaAnimasi(Utils.AlphaAnimasi alphaAnimasi) {
        this.alphaAnimasi = alphaAnimasi;
    }

    public void setTargetHorizontalPosition(Integer targetHorizontalPosition) {
        this.targetHorizontalPosition = targetHorizontalPosition;
    }

    public HorizontalLinearLayoutManager(Context context) {
        // Fixes the orientation to horizontal, not reversed.
        super(context, LinearLayoutManager.HORIZONTAL, false);

    }

    public HorizontalLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Orientation and reversal come from the XML attributes, so this path does not force a
        // horizontal layout.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private HorizontalLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Each call adds another listener to the view, so calling it again stacks listeners.
        CustomScrollListener customScrollListener = new CustomScrollListener(this.recyclerView);
        this.recyclerView.addOnScrollListener(customScrollListener);
    }


    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        try {
            Object tag = focused.getTag();
            // Untagged views take the default focus search unchanged.
            if (tag == null) return super.onInterceptFocusSearch(focused, direction);
            if (tag instanceof ButtonHelper) {

                ButtonHelper buttonHelper = (ButtonHelper) tag;
                int targetPosition = buttonHelper.getHorizontalPosition();

                // moving right: bring the next item into view first
                if (direction == View.FOCUS_RIGHT) {
                    // Example: a button at horizontal position 3 brings item 4 to offset 0 at the
                    // leading edge before the default search runs.
                    scrollToPositionWithOffset(targetPosition + 1, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The scroll only moves the row; the focus result always comes from the default search,
        // also after an exception.
        return super.onInterceptFocusSearch(focused, direction);
    }

    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        RecyclerView recyclerView;
        String direction;

        public CustomScrollListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }


        /**
         * Runs on every idle state, but it acts only while a target is pending.
         */
        private void selectItem() {
            try {
                if (targetHorizontalPosition != null) {
                    ((HorizontalLinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetHorizontalPosition, 0);
                    // Null when the target holder is not laid out; focus and animation are then
                    // skipped, yet the target is still cleared.
                    final OxygenViewHolder viewHolder = (OxygenViewHolder) recyclerView.findViewHolderForAdapterPosition(targetHorizontalPosition);
                    if (viewHolder != null) {
                        // Focus and the animation are posted to the button's queue and run 100 ms
                        // later, not during this callback.
                        viewHolder.imageButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.imageButton.requestFocus();

                                if (alphaAnimasi != null) {
                                    alphaAnimasi.execAnimasiAlpha();
                                }
                            }
                        }, 100);
                    }
                    // Cleared whether or not a holder was found, so each target is applied at most
                    // once.
                    targetHorizontalPosition = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                System.out.println("The RecyclerView is not scrolling");
                selectItem();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx > 0) {
                this.direction = "right";
            } else if (dx < 0) {
                this.direction = "left";
            } else {
                this.direction = "";
            }

            // Vertical movement overrides the horizontal value; for example dx = 5 and dy = -2
            // leave "up".
            if (dy > 0) {
                this.direction = "down";
            } else if (dy < 0) {
                this.direction = "up";
            }
        }
    }

}
