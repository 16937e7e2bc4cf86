/*
 * Builds and drives ExoPlayer instances for live channels and advertisements inside a player
 * activity. createPlayer picks a builder from substrings of the channel URL: udp: URLs get a
 * progressive TS source with large buffers, and http URLs get DASH, progressive or HLS sources,
 * with an optional DRM session manager taken from Config. startPlayer rebuilds the main player,
 * releasing the old one, and binds it to simpleExoPlayerView, while GeneralAnalysicListener keeps
 * isPlayerPlay current and retries after errors. ExecuteChekingHandler reads that flag and counts
 * failed checks in lError to seek to the next media item or rebuild the player, and shows a bumper
 * image after 30 seconds without playback. The ad methods reuse the same builders, either
 * replacing the main player or running a second player beside it.
 */
package com.melvinor.ott.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.melvinor.ott.R;
import com.melvinor.ott.activity.OxyPlayerActivity;
import com.melvinor.ott.model.AdvertisementModel;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.model.OxygenGetTokenHttpDataInterceptor;
import com.melvinor.ott.util.GeneralDataSourceFactory;
import com.melvinor.ott.util.GeneralDrm;
import com.melvinor.ott.util.OxygenPostTokenAutoDecryptHttpDataInterceptor;
import com.melvinor.ott.util.PicassoBackgroundManager;
import com.melvinor.ott.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GenericExoPlayerActivity extends OxyPlayerActivity {

    private String TAG = "GenericExoPlayerActivity";


    /**
     * Set to the current time by startPlayer before each rebuild.
     */
    protected Date startTime;
    protected String advUrl;
    protected List<AdvertisementModel.Data.Iklan> onPlayerStartList = null;
    private String advertisementServer;
    private boolean isIklanPlay;
    /**
     * Count of consecutive ExecuteChekingHandler checks that found no playback; a check that sees
     * isPlayerPlay resets it to 0, and its remainders modulo 3 and 12 pick the recovery step.
     */
    protected long lError;
    /**
     * Set when the listener sees the descrambled error message; while true, neither the listener
     * nor the checker restarts playback, and startPlayer clears it.
     */
    private boolean isErrorDescreambled;
    /**
     * Holds the data source factory of the last HLS, progressive or DASH player built; the UDP
     * builder uses a local factory and leaves this unchanged.
     */
    private DataSource.Factory dataSourceFactory;
    public StyledPlayerView simpleExoPlayerView;
    /**
     * Main channel player, replaced by createPlayer and set to null by stopPlayer after release.
     */
    protected ExoPlayer player;
    private DefaultRenderersFactory renderersFactory;
    private DefaultBandwidthMeter bandwidthMeter;
    /**
     * Second player used by playIklanMp4 so an ad can play while the main player keeps running
     * muted.
     */
    protected ExoPlayer playerAdv;
    private long position;
    /**
     * When true, HLS players list the second channel URL before the first, so playback starts on
     * it and the checker's seek moves to the first.
     */
    protected boolean isReverseChannel;

    /**
     * Written by GeneralAnalysicListener callbacks and read by ExecuteChekingHandler to decide
     * whether playback is running.
     */
    private boolean isPlayerPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds an HLS player holding up to two media items, the channel URL and its second URL,
     * played in a loop. The urlToken value, compared case-insensitively, picks an HTTP
     * interceptor: "get" or "post" add one built from Utils.getMacAddress() and the channel code,
     * and any other value, null included, adds none.
     */
    private ExoPlayer createHlsPlayer(BaseChannel vChannel, AnalyticsListener aListener) throws Exception {
        String m3u8Url = vChannel.getChannelUrl();
        String m3u8LoadBalanceUrl = vChannel.getChannelUrl2();
        String urlToken = vChannel.getUrlToken();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);

        builder.setTrackSelector(new DefaultTrackSelector(this));
        builder.setLoadControl(new DefaultLoadControl.Builder().build());
        //setup DataSourceFactory
        GeneralDataSourceFactory generalDataSourceFactory = new GeneralDataSourceFactory(this)
                .setBandwidthMeter(bandwidthMeter)
                .setDataSourceType("hls");
        if ("get".equalsIgnoreCase(urlToken)) {
            generalDataSourceFactory.setDataSourceInterceptor(new OxygenGetTokenHttpDataInterceptor(Utils.getMacAddress(), vChannel.getChannelCode()));
        } else if ("post".equalsIgnoreCase(urlToken)) {
            generalDataSourceFactory.setDataSourceInterceptor(new OxygenPostTokenAutoDecryptHttpDataInterceptor(Utils.getMacAddress(), vChannel.getChannelCode()));
        }
        this.dataSourceFactory = generalDataSourceFactory.getDataSourceFactory();

        //setup MediaSourceFactory
        HlsMediaSource.Factory mediaFactory = new HlsMediaSource.Factory(dataSourceFactory);
        // Chunkless preparation lets the player prepare from playlist information without first
        // loading a media segment when the playlist describes the streams well enough.
        mediaFactory.setAllowChunklessPreparation(true);

        //setup DRM
        String decrypterUrl = Config.drmProvider;
        // DRM is added only when Config.drmProvider is non-null and non-empty; the one session
        // manager built here is then returned for every media item.
        if (decrypterUrl != null && !"".equalsIgnoreCase(decrypterUrl)) {
            GeneralDrm generalDrm = new GeneralDrm(this);
            String drmToken = Config.drmToken;
            String drmDestinationUrl = Config.drmUrl;
            generalDrm.setDrmToken(drmToken);
            generalDrm.setDrmUrl(drmDestinationUrl);

            final DrmSessionManager drmSessionManager = generalDrm.buildDrmSessionManager(decrypterUrl);
            mediaFactory.setDrmSessionManagerProvider(mediaItem -> drmSessionManager);
        }
        builder.setMediaSourceFactory(mediaFactory);

        //setup ItemMedia
        List<MediaItem> mediaItems = new ArrayList<>();
        // Null or empty URLs are skipped, so the list holds zero, one or two items; with two, this
        // order decides which plays first and which one seekToNextMediaItem in the checker
        // reaches.
        if (isReverseChannel) {
            if (m3u8LoadBalanceUrl != null && !"".equalsIgnoreCase(m3u8LoadBalanceUrl)) {
                mediaItems.add(MediaItem.fromUri(m3u8LoadBalanceUrl));
            }
            if (m3u8Url != null && !"".equalsIgnoreCase(m3u8Url)) {
                mediaItems.add(MediaItem.fromUri(m3u8Url));
            }
        } else {
            if (m3u8Url != null && !"".equalsIgnoreCase(m3u8Url)) {
                mediaItems.add(MediaItem.fromUri(m3u8Url));
            }
            if (m3u8LoadBalanceUrl != null && !"".equalsIgnoreCase(m3u8LoadBalanceUrl)) {
                mediaItems.add(MediaItem.fromUri(m3u8LoadBalanceUrl));
            }
        }

        //build Player
        ExoPlayer newPlayer = builder.build();
        newPlayer.setPlayWhenReady(true);
        newPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        // REPEAT_MODE_ALL wraps from the last item back to the first, so repeated seeks to the
        // next item alternate between the two URLs.
        newPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        newPlayer.setMediaItems(mediaItems);
        newPlayer.prepare();
        // A null listener is simply left off; otherwise it is attached after prepare().
        if (aListener != null)
            newPlayer.addAnalyticsListener(aListener);
        return newPlayer;
    }


    /**
     * renderersFactory and bandwidthMeter are the fields set by createPlayer(BaseChannel). When
     * called directly, as playIklanMp4 does, it uses whatever the last createPlayer left.
     */
    private ExoPlayer createMpPlayer(BaseChannel vChannel, AnalyticsListener aListener) throws Exception {
        // Plays a single progressive file from the channel URL with no repeat mode set, so the
        // player reaches STATE_ENDED at the end of the file, which the ad listener in playIklanMp4
        // acts on.
        Uri uri = Uri.parse(vChannel.getChannelUrl());

        //builder
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory);
        builder.setBandwidthMeter(bandwidthMeter);
        builder.setTrackSelector(new DefaultTrackSelector(this));
        builder.setLoadControl(new DefaultLoadControl());
        //DS
        this.dataSourceFactory = new GeneralDataSourceFactory(this)
                .setBandwidthMeter(bandwidthMeter)
                .setDataSourceType("http")
                .getDataSourceFactory();
        //MS
        ProgressiveMediaSource.Factory mediaFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        ProgressiveMediaSource mediaSource = mediaFactory.createMediaSource(new MediaItem.Builder().setUri(uri).build());
        //player
        ExoPlayer newPlayer = builder.build();
        newPlayer.setPlayWhenReady(true);
        newPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        newPlayer.setMediaSource(mediaSource);
        newPlayer.prepare();
        if (aListener != null)
            newPlayer.addAnalyticsListener(aListener);
        return newPlayer;
    }

    /**
     * Builds a DASH player for one manifest URL; the same data source factory fetches the manifest
     * directly and the segments through DefaultDashChunkSource.
     */
    private ExoPlayer createMpdPlayer(BaseChannel vChannel, AnalyticsListener aListener) throws Exception {
        Uri uri = Uri.parse(vChannel.getChannelUrl());

        //builder
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory);
        builder.setBandwidthMeter(bandwidthMeter);
        builder.setTrackSelector(new DefaultTrackSelector(this));
        builder.setLoadControl(new DefaultLoadControl());
        //DS
        this.dataSourceFactory = new GeneralDataSourceFactory(this)
                .setBandwidthMeter(bandwidthMeter)
                .setDataSourceType("default")
                .getDataSourceFactory();
        //MS
        DashMediaSource.Factory mediaFactory = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory);

        //setup DRM
        String decrypterUrl = Config.drmProvider;
        // Same DRM rule as the HLS builder: applied only for a non-null, non-empty
        // Config.drmProvider.
        if (decrypterUrl != null && !"".equalsIgnoreCase(decrypterUrl)) {
            GeneralDrm generalDrm = new GeneralDrm(this);
            String drmToken = Config.drmToken;
            String drmDestinationUrl = Config.drmUrl;
            generalDrm.setDrmToken(drmToken);
            generalDrm.setDrmUrl(drmDestinationUrl);

            final DrmSessionManager drmSessionManager = generalDrm.buildDrmSessionManager(decrypterUrl);
            mediaFactory.setDrmSessionManagerProvider(mediaItem -> drmSessionManager);
        }

        DashMediaSource dashMediaSource = mediaFactory.createMediaSource(new MediaItem.Builder().setUri(uri).build());
        //player
        ExoPlayer newPlayer = builder.build();
        newPlayer.setPlayWhenReady(true);
        newPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        newPlayer.setMediaSource(dashMediaSource);
        newPlayer.prepare();
        if (aListener != null)
            newPlayer.addAnalyticsListener(aListener);
        return newPlayer;
    }

    /**
     * Builds a progressive player for a udp: URL with a data source of type "default_udp" and a TS
     * extractor flag that lets non-IDR keyframes serve as sync points, so decoding can begin
     * partway into the stream.
     */
    private ExoPlayer createUdpPlayer(BaseChannel vChannel, AnalyticsListener aListener) throws Exception {
        Uri uri = Uri.parse(vChannel.getChannelUrl());

        //builder
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory);
        builder.setTrackSelector(new DefaultTrackSelector(this));
        DefaultLoadControl.Builder ldBuilder = new DefaultLoadControl.Builder();
        // Arguments are minimum buffer 50 s, maximum buffer 50 s, 1 s buffered before first
        // playback and 5 s buffered before resuming after a rebuffer; equal minimum and maximum
        // keep loading until 50 s are held.
        ldBuilder.setBufferDurationsMs(50000, 50000, 1000, 5000);
        builder.setLoadControl(ldBuilder.build());

        //DS
        DataSource.Factory dataSourceFactory = new GeneralDataSourceFactory(this)
                .setBandwidthMeter(bandwidthMeter)
                .setDataSourceType("default_udp")
                .getDataSourceFactory();
        //MS
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        extractorsFactory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES);

        //MediaFactory
        ProgressiveMediaSource.Factory mediaFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);

        //MediaSource
        ProgressiveMediaSource mediaSource = mediaFactory.createMediaSource(new MediaItem.Builder().setUri(uri).build());

        //player
        ExoPlayer newPlayer = builder.build();
        newPlayer.setPlayWhenReady(true);
        newPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        newPlayer.setMediaSource(mediaSource);
        newPlayer.prepare();
        if (aListener != null)
            newPlayer.addAnalyticsListener(aListener);
        return newPlayer;
    }

    /**
     * Compares the default display's pixel width and height: wider than tall gives landscape,
     * while a square display or any exception gives the portrait default. Example: 1920x1080 gives
     * ORIENTATION_LANDSCAPE.
     */
    protected int getScreenOrientation() {
        int orientation = Configuration.ORIENTATION_PORTRAIT;
        try {
            final Display display = ((WindowManager) this.context.getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            orientation = dm.widthPixels > dm.heightPixels ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Picks a builder by substring tests on the trimmed URL in this order: "udp:" anywhere, then
     * "http" anywhere with ".mpd", then ".mp4" or ".mp3", otherwise HLS; a URL with neither "udp:"
     * nor "http" throws. Only the UDP branch stores its result in player; the others return it
     * directly, so after stopPlayer the field stays null until the caller assigns the returned
     * value, as the three-argument overload does.
     */
    protected ExoPlayer createPlayer(BaseChannel vChannel) throws Exception {
        renderersFactory = new DefaultRenderersFactory(activity).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        bandwidthMeter = new DefaultBandwidthMeter.Builder(activity).build();
        // A null channel URL throws here, before the old player is stopped.
        String channelUrl = vChannel.getChannelUrl().trim();
        // renderersFactory and bandwidthMeter are set before the old player is released, because
        // the builders below read these fields.
        stopPlayer();
        // UDP is tested first, so a URL containing both "udp:" and "http" gets the UDP player.
        // Example: a URL ending in .m3u8 with "http" has no .mpd, .mp4 or .mp3 and goes to
        // createHlsPlayer.
        if (channelUrl.indexOf("udp:") >= 0) {
            player = createUdpPlayer(vChannel, new GeneralAnalysicListener());
        } else if (channelUrl.indexOf("http") >= 0) {
            if (channelUrl.lastIndexOf(".mpd") >= 0) {
                return createMpdPlayer(vChannel, new GeneralAnalysicListener());
            } else if (channelUrl.lastIndexOf(".mp4") >= 0 || channelUrl.lastIndexOf(".mp3") >= 0) {
                return createMpPlayer(vChannel, new GeneralAnalysicListener());
            } else {
                return createHlsPlayer(vChannel, new GeneralAnalysicListener());
            }
        } else {
            throw new Exception("url error");
        }
        return player;
    }

    /**
     * Rebuilds and attaches a player only when the channel status is anything other than "1"; for
     * status "1" nothing is rebuilt and the current player field is returned unchanged, which
     * startPlayer treats as the not-member case when it is null. For a new player the view's own
     * controller is turned off and hidden and the system bars are hidden in sticky immersive mode.
     */
    public ExoPlayer createPlayer(BaseChannel vChannel, StyledPlayerView simpleExoPlayerView, Integer orientation) throws Exception {
        if (!"1".equals(vChannel.getChannelStatus())) {
            player = createPlayer(vChannel);
            simpleExoPlayerView.setUseController(false);
            simpleExoPlayerView.hideController();
            // setSystemUiVisibility takes a bit mask of View system-UI flags.
            simpleExoPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // RESIZE_MODE_FILL ignores the video's aspect ratio and stretches it to the view's
            // bounds.
            simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            simpleExoPlayerView.requestFocus();
            simpleExoPlayerView.setPlayer(player);

        }
        return player;
    }

    /**
     * Listener attached to every main player built by createPlayer; it keeps isPlayerPlay current
     * and restarts playback after stops and errors unless the descrambled error has been seen.
     */
    private class GeneralAnalysicListener implements AnalyticsListener {

        @Override
        public void onPlaybackStateChanged(EventTime eventTime, int state) {
            switch (state) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:

                    break;
                case Player.STATE_READY:
                    // Ready sets the flag before playing actually starts; onIsPlayingChanged later
                    // sets it either way.
                    isPlayerPlay = true;
                    break;
                case Player.STATE_ENDED:

                    break;
            }

        }

        @Override
        public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
            isPlayerPlay = isPlaying;
            // Whenever playback stops for any reason while the descrambled flag is clear, play is
            // requested again, so a pause does not last.
            if (!isPlayerPlay && !isErrorDescreambled)
                player.setPlayWhenReady(true);
        }

        @Override
        public void onTimelineChanged(EventTime eventTime, int reason) {


        }

        @Override
        public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {


        }

        @Override
        public void onPlayerError(EventTime eventTime, PlaybackException error) {
            if (null != error) {
                // The error code name is recorded for every error before the message is inspected.
                OxygenSession.getInstance().recordError(error.getErrorCodeName());

                String errorMsg = error.getMessage();
                // The root-cause message, when present, replaces the top-level message, so text
                // raised deep in the cause chain can be matched below.
                String rootCauseMessage = Utils.getRootedCaused(error);
                if (rootCauseMessage != null) {
                    errorMsg = rootCauseMessage;
                }

                // For a message with the checked prefix, only the segment after the first colon is
                // logged.
                if (errorMsg != null && errorMsg.startsWith("Oxygen:"))
                    Log.e(TAG, errorMsg.split(":")[1]);
                // The descrambled message stops the player and sets the flag that blocks every
                // automatic retry; any other error re-prepares the same player, which resumes
                // because play-when-ready is set.
                if ("Oxygen:Error Descrambled!".equalsIgnoreCase(errorMsg)) {
                    player.stop();
                    isErrorDescreambled = true;
                    OxygenSession.getInstance().recordError("Descrambled");
                } else {
                    player.setPlayWhenReady(true);
                    player.prepare();
                }
            }

        }

        @Override
        public void onMetadata(EventTime eventTime, Metadata metadata) {

        }


    }

    /**
     * Health check that acts only while the activity is active and a player exists, calling the
     * parent check first. A check that sees playback resets lError and hides the bumper; a failing
     * check increments lError and picks a step from its remainders. Example: failures 3, 6 and 9
     * seek to the next media item, 12 rebuilds through startPlayer, 15 seeks again, and none of
     * these run after the descrambled error.
     */
    @Override
    public void ExecuteChekingHandler() {
        try {
            if (isActive && player != null) {
                Date now = new Date();
                super.ExecuteChekingHandler();
                if (isPlayerPlay) {
                    // lastPlayingTime is refreshed only on a playing check, so the gap computed
                    // below is the time since playback was last seen.
                    lastPlayingTime = now;
                    lError = 0;
                    if (imageViewBumper != null)
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageViewBumper.setVisibility(View.INVISIBLE);
                            }
                        });
                } else {
                    lError++;
                    long seekCycle = lError % 3;
                    long rebuildCycle = lError % 12;
                    // Whole seconds since playback was last seen; from 30 on, the bumper image is
                    // shown, except while the session category is "ads", where it is kept hidden.
                    long diff = (now.getTime() - lastPlayingTime.getTime()) / 1000;
                    if (diff >= 30 && imageViewBumper != null) {
                        Log.i(TAG, "ExecuteChekingHandler: " + OxygenSession.getInstance().getCategory_url());
                        if (OxygenSession.getInstance().getCategory_url().equals("ads")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageViewBumper.setVisibility(View.INVISIBLE);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageViewBumper.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                    // Rebuild is tested before seek, so when lError is a multiple of 12, which is
                    // also a multiple of 3, only the rebuild runs.
                    if (rebuildCycle == 0 && !isErrorDescreambled) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startPlayer();
                            }
                        });
                    } else if (seekCycle == 0 && !isErrorDescreambled) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The player may have been released and set to null by the time
                                // this runs on the UI thread, so it is checked again; prepare()
                                // restarts loading after the seek.
                                if (player != null) {
                                    player.seekToNextMediaItem();
                                    player.prepare();
                                }
                            }
                        });

                    }
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the session category as "channel", clears the descrambled flag so retries are allowed
     * again, and rebuilds the player for currentChannel. A null result shows a dialog that cannot
     * be cancelled, whose OK button dismisses it and goes back; any exception is only printed.
     */
    @Override
    public void startPlayer() {
        try {
            int orientation = getScreenOrientation();
            OxygenSession.getInstance().setCategory_url("channel");
            isErrorDescreambled = false;
            startTime = new Date();
            player = createPlayer(currentChannel, simpleExoPlayerView, orientation);
            if (player == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Not Member").setMessage("Please login to watch the channel!")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                activity.onBackPressed();
                            }
                        });
                builder.setCancelable(false);
                final AlertDialog msgDialog = builder.show();
                // Focus moves to OK so the dialog can be confirmed with a single key press.
                msgDialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the main player and clears the field so null checks elsewhere see no
     * player; a second call does nothing.
     */
    @Override
    public void stopPlayer() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one ad before the channel and reports its id through the advertisement handler. A URL
     * containing "jpg" is shown as an image while the player frame is hidden; one containing "mp4"
     * but not "jpg" replaces the main player through createPlayer; any other URL shows nothing.
     * Both shown cases set the session category to "ads".
     */
    public void playAdvertisementAtFirst(AdvertisementModel.Data.Iklan iklan) {
        String advUrl = iklan.getAdsUrl();
        String advId = iklan.getAdsId();
        second = iklan.getSecond();

        // The skip button stays unclickable until the countdown below finishes.
        buttonSkip.setClickable(false);
        advertisementServer = Config.AdvertisementServer;
        Handler handler = new Handler();

        // URLs not starting with "http" are joined to Config.AdvertisementServer with exactly one
        // slash between. Example: "ads/a.mp4" and "/ads/a.mp4" both become the server value
        // followed by "/ads/a.mp4".
        if (!advUrl.startsWith("http")) {
            if (advUrl.startsWith("/")) {
                advUrl = advertisementServer + advUrl;
            } else {
                advUrl = advertisementServer + "/" + advUrl;
            }
        }
        OxygenSession.getInstance().getAdvertisementHandler().sendResponseToIklanServer(this, advId);
        if (advUrl.lastIndexOf("jpg") >= 0) {
            imageViewAdv.setVisibility(View.VISIBLE);
            mainFrameLayout.setVisibility(View.GONE);
            OxygenSession.getInstance().setCategory_url("ads");
            PicassoBackgroundManager.getPicassoInstance(this)
                    .load(advUrl)
                    .fit()
                    .centerInside()
                    .into(imageViewAdv);
        } else if (advUrl.lastIndexOf("mp4") >= 0) {
            imageViewAdv.setVisibility(View.GONE);
            mainFrameLayout.setVisibility(View.VISIBLE);
            try {
                OxygenSession.getInstance().setCategory_url("ads");
                int orientation = getScreenOrientation();
                BaseChannel tmpBaseChannel = new BaseChannel();
                tmpBaseChannel.setChannelUrl(advUrl);
                // Token type "none" adds no interceptor, and a URL containing ".mp4" is sent by
                // createPlayer to createMpPlayer.
                tmpBaseChannel.setUrlToken("none");
                player = createPlayer(tmpBaseChannel, simpleExoPlayerView, orientation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        textViewSecond.setText(getString(R.string.formatted_time, second));
        // Counts down once per second from the ad's second value and makes the button clickable on
        // the tick that reaches -1. Example: second = 5 shows 5, then 4 down to 0 over the next
        // five ticks, and the sixth tick, six seconds in, hides the text and enables skip.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                second--;
                textViewSecond.setText(getString(R.string.formatted_time, second));
                if (second == -1) {
                    textViewSecond.setVisibility(View.GONE);
                    buttonSkip.requestFocus();
                    buttonSkip.setClickable(true);
                } else {
                    buttonSkip.setClickable(false);
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Plays an ad on a separate player while the main player keeps running: on ready the main
     * player is muted and the view switches to the ad player, and on end or error the saved volume
     * and main player are restored and isIklanPlay is cleared. The player is built inside
     * runOnUiThread.
     */
    private void playIklanMp4(String videoIklanUrl) {
        isIklanPlay = true;

        BaseChannel tmpBaseChannel = new BaseChannel();
        tmpBaseChannel.setChannelUrl(videoIklanUrl);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    playerAdv = createMpPlayer(tmpBaseChannel, new AnalyticsListener() {
                        // Read when the listener object is built, before the ad loads, so the main
                        // player must exist at that moment; this is the volume restored
                        // afterwards.
                        float previousVolume = player.getVolume();

                        @Override
                        public void onPlaybackStateChanged(EventTime eventTime, int state) {
                            switch (state) {
                                case Player.STATE_IDLE:
                                    break;
                                case Player.STATE_BUFFERING:

                                    break;
                                case Player.STATE_READY:
                                    // Muting rather than stopping keeps the main player running
                                    // and ready to be shown again when the ad ends.
                                    player.setVolume(0);
                                    simpleExoPlayerView.setPlayer(playerAdv);
                                    break;
                                case Player.STATE_ENDED:
                                    player.setVolume(previousVolume);
                                    simpleExoPlayerView.setPlayer(player);
                                    isIklanPlay = false;
                                    break;
                            }

                        }

                        @Override
                        public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {

                        }

                        @Override
                        public void onTimelineChanged(EventTime eventTime, int reason) {

                        }

                        @Override
                        public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {

                        }

                        @Override
                        public void onPlayerError(EventTime eventTime, PlaybackException error) {

                            if (null != error) {
                                // Same restore as on STATE_ENDED, so a failed ad hands the view
                                // back to the main player.
                                player.setVolume(previousVolume);
                                simpleExoPlayerView.setPlayer(player);
                                isIklanPlay = false;
                            }

                        }

                        @Override
                        public void onMetadata(EventTime eventTime, Metadata metadata) {

                        }


                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
