/*
 * Builds a configured ExoPlayer for a BaseChannel, picking the pipeline in createPlayer from the
 * trimmed channel URL: "udp:" URLs get a progressive player with TS extractor flags and fixed
 * buffer sizes, http URLs containing ".mpd" get DASH, ".mp4" or ".mp3" get progressive, and any
 * other http URL gets HLS with an optional token interceptor and a looping two-item playlist. Each
 * factory method builds the player, sets play-when-ready, prepares it and only then attaches the
 * shared analytics listener, which resumes playback and retries after errors. The bandwidth meter
 * is shared by every build, the renderers factory by the udp, DASH and progressive builds, and the
 * listener writes fields of this instance, so all players made by one instance share that state.
 */
package com.melvinor.ott.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.melvinor.ott.helper.Config;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.model.OxygenGetTokenHttpDataInterceptor;

import java.util.ArrayList;
import java.util.List;

public class OxygenExoPlayer {

	private String TAG = "OxygenExoPlayer";

	private Context context;

	/**
	 * Set only when a playback error carries the "Oxygen:Error Descrambled!" message; while true
	 * the listener stops forcing play-when-ready. Nothing in this class resets it, so the flag
	 * also holds for later players built by the same instance.
	 */
	private boolean isErrorDescreambled;
	/**
	 * Mirrors the latest playing state reported by the listener and is forced true when the player
	 * reaches STATE_READY.
	 */
	private boolean isPlayerPlay;
	/**
	 * When true, createHlsPlayer queues the second channel URL ahead of the first instead of after
	 * it.
	 */
	private boolean isReverseChannel;
	/**
	 * Holds the factory from the most recent HLS, progressive or DASH build; the udp build uses a
	 * local variable of the same name instead.
	 */
	private DataSource.Factory dataSourceFactory;
	private DefaultBandwidthMeter bandwidthMeter;
	private DefaultRenderersFactory renderersFactory;

	public OxygenExoPlayer(Context context){
		this.context = context;
		// Extension renderers are enabled, but platform decoders are still preferred over them.
		this.renderersFactory = new DefaultRenderersFactory(context).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
		this.bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
	}

	public void setReverseChannel(boolean isReverseChannel){
		this.isReverseChannel = isReverseChannel;
	}

	/**
	 * Playlist entries come from the trimmed first URL and the untrimmed second URL, and each is
	 * skipped when empty; if both are empty the player is prepared with an empty list.
	 */
	private ExoPlayer createHlsPlayer(BaseChannel vChannel) throws Exception {
		final String bumper = vChannel.getChannelUrl().trim();
		final String channel = vChannel.getChannelUrl2();
		final String jenisToken = vChannel.getUrlToken();

		ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
		builder.setTrackSelector(new DefaultTrackSelector(context));
		builder.setLoadControl(new DefaultLoadControl.Builder().build());

		GeneralDataSourceFactory dataSource = new GeneralDataSourceFactory(context)
				.setBandwidthMeter(bandwidthMeter)
				.setDataSourceType("hls");

		// The URL token type is matched ignoring case against "get" and "post"; any other value,
		// null included, leaves the data source with no interceptor.
		if("get".equalsIgnoreCase(jenisToken)){
			dataSource.setDataSourceInterceptor(new OxygenGetTokenHttpDataInterceptor(Utils.getMacAddress(), vChannel.getChannelCode()));
		} else if("post".equalsIgnoreCase(jenisToken)){
			dataSource.setDataSourceInterceptor(new OxygenPostTokenAutoDecryptHttpDataInterceptor(Utils.getMacAddress(), vChannel.getChannelCode()));
		}

		dataSourceFactory = dataSource.getDataSourceFactory();

		HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
		// Chunkless preparation lets the HLS source prepare from playlist information without
		// first loading a media segment, where the playlist allows it.
		factory.setAllowChunklessPreparation(true);

		final String drmProvider = Config.drmProvider;

		// DRM is set up only when Config.drmProvider is non-null and non-empty, and the one
		// session manager built here is then returned for every media item, both playlist entries
		// included.
		if(!(drmProvider==null || "".equalsIgnoreCase(drmProvider))){
			GeneralDrm generalDrm = new GeneralDrm(context);
			final String drmToken = Config.drmToken;
			final String drmUrl = Config.drmUrl;
			generalDrm.setDrmToken(drmToken);
			generalDrm.setDrmUrl(drmUrl);

			final DrmSessionManager dsm = generalDrm.buildDrmSessionManager(drmProvider);

			factory.setDrmSessionManagerProvider(new DrmSessionManagerProvider() {
				@Override
				public DrmSessionManager get(MediaItem mediaItem) {
					return dsm;
				}
			});
		}
		builder.setMediaSourceFactory(factory);

		List<MediaItem> mediaList = new ArrayList<>();
		// Example: with first URL A and second URL B, the normal order is [A, B] and the reversed
		// order is [B, A]; REPEAT_MODE_ALL below loops from the last item back to the first.
		if(isReverseChannel){
			if(channel!=null && !"".equalsIgnoreCase(channel)){
				MediaItem channelMediaItem = MediaItem.fromUri(channel);
				mediaList.add(channelMediaItem);
			}
			if(bumper!=null && !"".equalsIgnoreCase(bumper)){
				MediaItem bumperMediaItem = MediaItem.fromUri(bumper);
				mediaList.add(bumperMediaItem);
			}
		} else {
			if(bumper!=null && !"".equalsIgnoreCase(bumper)){
				MediaItem bumperMediaItem = MediaItem.fromUri(bumper);
				mediaList.add(bumperMediaItem);
			}
			if(channel!=null && !"".equalsIgnoreCase(channel)){
				MediaItem channelMediaItem = MediaItem.fromUri(channel);
				mediaList.add(channelMediaItem);
			}
		}

		ExoPlayer player = builder.build();

		// Play-when-ready is set before prepare, so playback starts as soon as the first item has
		// buffered enough.
		player.setPlayWhenReady(true);
		player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
		player.setRepeatMode(Player.REPEAT_MODE_ALL);

		player.setMediaItems(mediaList);
		player.prepare();
		createAnalyticListener(player);

		return player;
	}

	/**
	 * Plays one progressive file through an http-type data source; unlike the HLS build it hands
	 * the shared bandwidth meter and renderers factory to the builder and adds no interceptor or
	 * DRM.
	 */
	private ExoPlayer createMpPlayer(BaseChannel vChannel) throws Exception {

        Uri vidUri = Uri.parse(vChannel.getChannelUrl().trim());

		ExoPlayer.Builder builder = new ExoPlayer.Builder(context, renderersFactory);
		builder.setBandwidthMeter(bandwidthMeter);
		builder.setTrackSelector(new DefaultTrackSelector(context));
		builder.setLoadControl(new DefaultLoadControl());

		GeneralDataSourceFactory dataSource = new GeneralDataSourceFactory(context)
                .setBandwidthMeter(bandwidthMeter)
                .setDataSourceType("http");

		dataSourceFactory = dataSource.getDataSourceFactory();

		ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
		MediaItem mediaItem = new MediaItem.Builder().setUri(vidUri).build();

		builder.setMediaSourceFactory(factory);

		ExoPlayer player = builder.build();

		player.setPlayWhenReady(true);
		player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

		player.setMediaItem(mediaItem);
		player.prepare();

		createAnalyticListener(player);
		return player;
	}

	/**
	 * Builds a single-item DASH player; DRM is added under the same Config.drmProvider rule as the
	 * HLS build.
	 */
	private ExoPlayer createMpdPlayer(BaseChannel vChannel) throws Exception {

		Uri vidUri = Uri.parse(vChannel.getChannelUrl().trim());

		ExoPlayer.Builder builder = new ExoPlayer.Builder(context, renderersFactory);
		builder.setBandwidthMeter(bandwidthMeter);
		builder.setTrackSelector(new DefaultTrackSelector(context));
		builder.setLoadControl(new DefaultLoadControl());

		GeneralDataSourceFactory dataSource = new GeneralDataSourceFactory(context)
				.setBandwidthMeter(bandwidthMeter)
				.setDataSourceType("default");

		dataSourceFactory = dataSource.getDataSourceFactory();

		// The same data source factory serves both the segment loads, through
		// DefaultDashChunkSource, and the manifest loads.
		DashMediaSource.Factory factory = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory);

		final String drmProvider = Config.drmProvider;
		if(!(drmProvider==null || "".equalsIgnoreCase(drmProvider))){
			GeneralDrm generalDrm = new GeneralDrm(context);
			final String drmToken = Config.drmToken;
			final String drmUrl = Config.drmUrl;
			generalDrm.setDrmToken(drmToken);
			generalDrm.setDrmUrl(drmUrl);

			final DrmSessionManager dsm = generalDrm.buildDrmSessionManager(drmProvider);

			factory.setDrmSessionManagerProvider(new DrmSessionManagerProvider() {
				@Override
				public DrmSessionManager get(MediaItem mediaItem) {
					return dsm;
				}
			});
		}

		builder.setMediaSourceFactory(factory);

		MediaItem mediaItem = new MediaItem.Builder().setUri(vidUri).build();
		ExoPlayer player = builder.build();

		player.setPlayWhenReady(true);
		player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

		player.setMediaItem(mediaItem);
		player.prepare();

		createAnalyticListener(player);
		return player;
	}

	private ExoPlayer createUdpPlayer(BaseChannel vChannel) throws Exception {

		Uri vidUri = Uri.parse(vChannel.getChannelUrl().trim());

		ExoPlayer.Builder builder = new ExoPlayer.Builder(context, renderersFactory);
		builder.setTrackSelector(new DefaultTrackSelector(context));

		DefaultLoadControl.Builder control = new DefaultLoadControl.Builder();
		// Arguments are a 50000 ms minimum buffer, a 50000 ms maximum, 1000 ms buffered before
		// playback starts and 5000 ms before it resumes after a rebuffer; equal minimum and
		// maximum keep the buffer topped up to 50 s.
		control.setBufferDurationsMs(50000, 50000, 1000, 5000);
		builder.setLoadControl(control.build());

		GeneralDataSourceFactory dataSource = new GeneralDataSourceFactory(context)
				.setBandwidthMeter(bandwidthMeter)
				.setDataSourceType("default_udp");

		DataSource.Factory dataSourceFactory = dataSource.getDataSourceFactory();

		DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
		// Lets the TS extractor treat non-IDR I-slice frames as keyframes, so decoding can begin
		// on a stream joined part way through.
		extractorsFactory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES);

		ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);

		builder.setMediaSourceFactory(factory);

		MediaItem mediaItem = new MediaItem.Builder().setUri(vidUri).build();
		ExoPlayer player = builder.build();

		player.setPlayWhenReady(true);
		player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

		player.setMediaItem(mediaItem);
		player.prepare();

		createAnalyticListener(player);
		return player;
	}

	/**
	 * Adds one listener per player; the timeline, metadata and bandwidth callbacks are left empty.
	 */
	private void createAnalyticListener(ExoPlayer player){
		player.addAnalyticsListener(new AnalyticsListener() {
			@Override
			public void onTimelineChanged(EventTime eventTime, int reason) {

			}

			@Override
			public void onMetadata(EventTime eventTime, Metadata metadata) {

			}

			@Override
			public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {

			}

			// A pause made through setPlayWhenReady(false) also arrives here and is undone, so the
			// player cannot stay paused until the descramble flag is set.
			@Override
			public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
				isPlayerPlay = isPlaying;
				// keep playback running unless descrambling has failed
				if(!isPlayerPlay && !isErrorDescreambled){
					player.setPlayWhenReady(true);
				}
			}

			@Override
			public void onPlaybackStateChanged(EventTime eventTime, int state) {
				if(state == Player.STATE_READY){
					isPlayerPlay = true;
				}
			}

			// The error code name is always recorded first; the message checked below is the root
			// cause from Utils.getRootedCaused when that is non-null, otherwise the error's own
			// message.
			@Override
			public void onPlayerError(EventTime eventTime, PlaybackException error) {
				if (error != null) {
					OxygenSession.getInstance().recordError(error.getErrorCodeName());
					String backupMsg = error.getMessage();
					String rootCause = Utils.getRootedCaused(error);
					if(rootCause!=null){
						backupMsg = rootCause;
					}
					// Logs the text after the first colon, e.g. "Oxygen:Error Descrambled!" is
					// logged as "Error Descrambled!".
					if(backupMsg!=null && backupMsg.startsWith("Oxygen:")){
						Log.e(TAG, backupMsg.split(":")[1]);
					}
					// Only the descramble message, ignoring case, stops the player and turns off
					// auto-resume; every other error re-prepares the player at once to retry.
					if ("Oxygen:Error Descrambled!".equalsIgnoreCase(backupMsg)) {
						player.stop();
						isErrorDescreambled = true;
						OxygenSession.getInstance().recordError("Descrambled");
					} else {
						player.setPlayWhenReady(true);
						player.prepare();
					}
				}
			}

		});
	}

	public ExoPlayer createPlayer(BaseChannel vChannel) throws Exception {
		String base = vChannel.getChannelUrl().trim();
		if (base.indexOf("udp:") >= 0) {
			return createUdpPlayer(vChannel);
		} else if (base.indexOf("http") >= 0) {
			if(base.lastIndexOf(".mpd")>=0){
				return createMpdPlayer(vChannel);
			} else if(base.lastIndexOf(".mp4")>=0 || base.lastIndexOf(".mp3")>=0){
				return createMpPlayer(vChannel);
			} else {
				return createHlsPlayer(vChannel);
			}
		}
		throw new Exception("url error");
	}

}
