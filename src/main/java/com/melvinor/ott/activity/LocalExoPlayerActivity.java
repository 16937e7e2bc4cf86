/*
 * Plays one local video, with an optional SubRip subtitle, whose paths come from the "channelPath"
 * and "subtitlePath" intent extras. Playback starts only after both storage permissions are
 * granted, either already or through the permission request. ButterKnife binds four control
 * buttons: all four are tinted when they gain or lose focus, and play and pause toggle
 * playWhenReady. stopOrExit releases the player on back and on destroy.
 */
package com.melvinor.ott.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.Lists;
import com.melvinor.ott.R;

public class LocalExoPlayerActivity extends AppCompatActivity  {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both entries must be granted; checkPermission and onRequestPermissionsResult read them by
     * index 0 and 1.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int PERMISSION_REQUEST_CODE = 200;

    private ExoPlayer player;
    private String channelPath;
    private String subtitlePath;
    /**
     * Read from the "called_activity" extra but not used by the code shown here.
     */
    private String call_activity;

    @BindView(R.id.exo_rew)
    ImageButton btnRew;
    @BindView(R.id.exo_play)
    ImageButton btnPlay;
    @BindView(R.id.exo_pause)
    ImageButton btnPause;
    @BindView(R.id.exo_ffwd)
    ImageButton btnFfwd;

    Context context;
    private StyledPlayerView simpleExoPlayerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_exo_player);
        ButterKnife.bind(this);
        context = this;
        channelPath = getIntent().getStringExtra("channelPath");
        subtitlePath = getIntent().getStringExtra("subtitlePath");
        call_activity = getIntent().getStringExtra("called_activity");
        simpleExoPlayerView = findViewById(R.id.exo_player_view);
        simpleExoPlayerView.setKeepScreenOn(true);

        // The player is created and the media built only when permission is already held.
        // Otherwise the same two calls wait for onRequestPermissionsResult.
        if (checkPermission()) {
            initializePlayer();
            buildAndPlayMedia(channelPath, subtitlePath);
        } else {
            requestPermission();
        }
        bindButtonListener();
    }

    private void bindButtonListener() {
        // The focused button is tinted blueContras and an unfocused one colorWhite, so D-pad focus
        // is visible. Rewind and fast-forward get focus tinting only, while play and pause also
        // get click handlers.
        btnRew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnRew.setColorFilter(ContextCompat.getColor(context, R.color.blueContras), android.graphics.PorterDuff.Mode.SRC_IN);

                } else {
                    btnRew.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.SRC_IN);
                }
            }
        });
        // Resumes playback by setting playWhenReady; the pause button sets it back to false.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.setPlayWhenReady(true);
                player.getPlaybackState();
            }
        });
        btnPlay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnPlay.setColorFilter(ContextCompat.getColor(context, R.color.blueContras), android.graphics.PorterDuff.Mode.SRC_IN);

                } else {
                    btnPlay.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.SRC_IN);
                }
            }
        });
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.setPlayWhenReady(false);
                player.getPlaybackState();
            }
        });
        btnPause.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnPause.setColorFilter(ContextCompat.getColor(context, R.color.blueContras), android.graphics.PorterDuff.Mode.SRC_IN);

                } else {
                    btnPause.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.SRC_IN);
                }
            }
        });
        btnFfwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnFfwd.setColorFilter(ContextCompat.getColor(context, R.color.blueContras), android.graphics.PorterDuff.Mode.SRC_IN);

                } else {
                    btnFfwd.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.SRC_IN);
                }
            }
        });
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(LocalExoPlayerActivity.this, PERMISSIONS_STORAGE[0]);
        int result2 = ContextCompat.checkSelfPermission(LocalExoPlayerActivity.this, PERMISSIONS_STORAGE[1]);

        // True only when both the read and the write storage permission are granted.
        return result == PackageManager.PERMISSION_GRANTED &&
                result == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(LocalExoPlayerActivity.this, PERMISSIONS_STORAGE, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // When both permissions are granted, playback starts as in onCreate; otherwise the
                // activity leaves through onBackPressed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initializePlayer();
                    buildAndPlayMedia(channelPath, subtitlePath);
                } else
                    onBackPressed();
                break;
        }
    }

    /**
     * Builds the player from default renderers, track selector and load control, attaches it to
     * the view, and hides the controls. This must run before buildAndPlayMedia, which uses player.
     */
    private void initializePlayer() {
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, new DefaultRenderersFactory(this));
        builder.setTrackSelector(new DefaultTrackSelector(this));
        builder.setLoadControl(new DefaultLoadControl());
        player = builder.build();
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        simpleExoPlayerView.setPlayer(player);
        player.setPlayWhenReady(true);
        simpleExoPlayerView.hideController();
    }

    private void buildAndPlayMedia(String videoUrl, String subtitleUrl) {
        Uri uri = Uri.parse(videoUrl);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(uri);
        // A non-empty subtitle path is attached as a SubRip track with language "id". A null or
        // empty path plays the video alone. Both branches then set the item, prepare and play.
        if (subtitleUrl != null && !"".equalsIgnoreCase(subtitleUrl)) {
            Uri uri_subtitle = Uri.parse(subtitleUrl);
            MediaItem.Subtitle subtitle = new MediaItem.Subtitle(uri_subtitle, MimeTypes.APPLICATION_SUBRIP, "id", -1);
            mediaItemBuilder.setSubtitles(Lists.newArrayList(subtitle));

            MediaItem mediaItem = mediaItemBuilder.build();
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
        } else {
            MediaItem mediaItem = mediaItemBuilder.build();
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
        }
    }
        private void buildAndPlayMediaOld (String videoUrl, String subtitleUrl){
            Uri uri = Uri.parse(videoUrl);

            String userAgent = Util.getUserAgent(this, "ExoPlayerInfo");
            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
            MediaItem mediaItem = MediaItem.fromUri(uri);
            ProgressiveMediaSource progressiveMediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);

            if (subtitleUrl == null || "".equalsIgnoreCase(subtitleUrl)) {
                player.prepare(progressiveMediaSource, false, false);
            }
        }


    @Override
    protected void onDestroy() {
        // finish, rotation or the system: the player goes with the activity
        stopOrExit(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            stopOrExit(null);
            super.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return super.onKeyDown(keyCode, event);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return super.onKeyDown(keyCode, event);
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // The first centre press only brings up the hidden controller and consumes the
                    // event. Pause is made focusable so the D-pad can reach it. Once the
                    // controller is fully visible, centre presses go to the default handling.
                    if (!simpleExoPlayerView.isControllerFullyVisible()) {
                        simpleExoPlayerView.showController();
                        btnPause.setFocusable(true);
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                default:
                    return super.onKeyDown(keyCode, event);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Back followed by destroy calls this twice; the second call finds player null and skips the
     * release. This activity passes no intent, so it never navigates on its own.
     */
    private void stopOrExit(Intent intent) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (intent != null){
            startActivity(intent);
            finish();
        }
    }
}
