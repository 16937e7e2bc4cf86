/*
 * Turns flings on attached views into show and hide actions on panels of the hosting activity. The
 * constructor sets itself as the touch listener of each given view and looks up lnrClu, lsvClu,
 * layoutViewLog and linearLySkipAds by ID, so ctx must be an Activity whose content is already
 * set. GestureListener classifies each fling by its dominant axis and thresholds. Horizontal
 * swipes then show or hide lnrClu, and vertical swipes show or hide layoutViewLog.
 * disabledNavigasi turns off all four actions, and a missing panel turns off the swipes that use
 * it.
 */
package com.melvinor.ott.helper;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melvinor.ott.R;

public class OnSwipeTouchListener implements View.OnTouchListener {
    Context context;
    boolean disabledMenuNavigasi;
    private final GestureDetector gestureDetector;
    onSwipeListener onSwipe;
    View viewClu;
    ListView lstView;
    RelativeLayout viewLog;
    LinearLayout linearLayoutSkipAds;

    public OnSwipeTouchListener(Context ctx, boolean disabledNavigasi, View[] views) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
        // A null or empty array attaches nothing, and the instance is still built.
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setOnTouchListener(this);
            }
        }
        this.context = ctx;
        // findViewById gives null for an absent ID; the swipe methods check for null before using
        // the panels.
        this.viewClu = ((Activity) this.context).findViewById(R.id.lnrClu);
        this.lstView = ((Activity) this.context).findViewById(R.id.lsvClu);
        this.viewLog = ((Activity) this.context).findViewById(R.id.layoutViewLog);
        this.linearLayoutSkipAds = ((Activity) this.context).findViewById(R.id.linearLySkipAds);
        this.disabledMenuNavigasi = disabledNavigasi;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's verdict, which makes the view keep this touch stream.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
        if (viewClu == null || disabledMenuNavigasi) return;
        if (lstView != null) {
            lstView.requestFocusFromTouch();
            // The list selects the session's last channel position before the panel is shown.
            lstView.setSelection(OxygenSession.getInstance().getLastChannel().getPosisi());
        }
        viewClu.setVisibility(View.VISIBLE);

    }

    public void onSwipeLeft() {
        if (viewClu == null || disabledMenuNavigasi) return;

        viewClu.setVisibility(View.GONE);
    }

    void onSwipeTop() {
        if (viewLog == null || disabledMenuNavigasi) return;

        if (viewClu != null) {

            // Swiping up opens the log panel only while lnrClu is hidden, and does nothing when
            // lnrClu is absent.
            if (viewClu.getVisibility() == View.INVISIBLE || viewClu.getVisibility() == View.GONE) {
                viewLog.setVisibility(View.VISIBLE);
            }
        }
    }

    void onSwipeBottom() {
        if (viewLog == null || disabledMenuNavigasi) return;

        // INVISIBLE hides the panel but keeps its layout space.
        viewLog.setVisibility(View.INVISIBLE);
    }

    interface onSwipeListener {
        void swipeRight();

        void swipeLeft();

        void swipeTop();

        void swipeBottom();
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Both are compared with absolute values: distance in pixels and velocity in pixels per
         * second.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {

            // Returning true claims the gesture at its first event, so the detector receives the
            // rest of the gesture and can report a fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;

            try {
                // swipes are ignored while the skip-ads bar is showing; a layout without it always swipes
                if (linearLayoutSkipAds == null || linearLayoutSkipAds.getVisibility() == View.GONE || linearLayoutSkipAds.getVisibility() == View.INVISIBLE) {

                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();

                    // Ties go to the vertical branch. Example: diffX = 150, diffY = -40, velocityX
                    // = 300 gives a right swipe, while diffX = -80 passes neither distance check.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }

                            result = true;
                        }
                    } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }

                        result = true;
                    }
                }
            } catch (Exception e) {
                // An exception leaves result false, so the fling is reported as not handled.
                e.printStackTrace();
            }

            return result;

        }
    }


}
