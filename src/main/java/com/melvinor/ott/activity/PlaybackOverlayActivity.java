/*
 * Shows the activity_playback_overlay layout, with no logic beyond the standard lifecycle.
 */
package com.melvinor.ott.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melvinor.ott.R;

public class PlaybackOverlayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_overlay);
    }
}
