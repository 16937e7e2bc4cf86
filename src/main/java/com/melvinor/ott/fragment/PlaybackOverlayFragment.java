/*
 * Leanback BrowseFragment subclass that declares fields for a selected Movie, a set of playback
 * control actions, primary and secondary action adapters and a controls row. Its only behaviour is
 * onCreate, which logs and hands off to BrowseFragment.
 */
package com.melvinor.ott.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.melvinor.ott.model.Movie;

public class PlaybackOverlayFragment extends BrowseFragment {
    /**
     * Tag taken from the class's simple name, used by the onCreate log.
     */
    private static final String TAG = PlaybackOverlayFragment.class.getSimpleName();
    private Movie mSelectedMovie;

    private PlaybackControlsRow.FastForwardAction mFastForwardAction;
    private PlaybackControlsRow.RewindAction mRewindAction;
    private PlaybackControlsRow.ThumbsUpAction mThumbsUpAction;
    private PlaybackControlsRow.ThumbsDownAction mThumbsDownAction;
    private PlaybackControlsRow.SkipNextAction mSkipNextAction;
    private PlaybackControlsRow.SkipPreviousAction mSkipPreviousAction;
    private PlaybackControlsRow.PlayPauseAction mPlayPauseAction;
    private PlaybackControlsRow.RepeatAction mRepeatAction;
    private PlaybackControlsRow.ShuffleAction mShuffleAction;
    private PlaybackControlsRow.HighQualityAction mHighQualityAction;
    private PlaybackControlsRow.ClosedCaptioningAction mClosedCaptioningAction;
    private PlaybackControlsRow.MoreActions mMoreActions;


    private ArrayObjectAdapter mPrimaryActionAdapter;
    private ArrayObjectAdapter mSecondaryActionAdapter;
    private PlaybackControlsRow mPlaybackControlsRow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The log runs before super.onCreate, so it is written even if the parent setup fails.
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
    }


}
