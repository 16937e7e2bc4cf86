package com.melvinor.ott.util;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.UUID;

/**
 * The DRM session manager of a protected stream (Config.drmProvider, drmUrl, drmToken): licences
 * are requested from the DRM URL, carrying the DRM token in a "token" header.
 */
public class GeneralDrm {
    private final Context context;
    private String drmToken;
    private String drmUrl;

    public GeneralDrm(Context context) {
        this.context = context;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    /**
     * The licence server.
     */
    public void setDrmUrl(String drmUrl) {
        this.drmUrl = drmUrl;
    }

    /**
     * drmProvider names the DRM scheme as ExoPlayer knows it ("widevine", "playready", "clearkey"
     * or a scheme UUID); any other provider (e.g. Config.DRM_MYREP) is served with Widevine.
     */
    public DrmSessionManager buildDrmSessionManager(String drmProvider) {
        UUID drmScheme = Util.getDrmUuid(drmProvider);
        if (drmScheme == null) {
            drmScheme = C.WIDEVINE_UUID;
        }
        DefaultHttpDataSource.Factory licenceDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, context.getPackageName()));
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(drmUrl, licenceDataSourceFactory);
        if (drmToken != null && !"".equalsIgnoreCase(drmToken)) {
            drmCallback.setKeyRequestProperty("token", drmToken);
        }
        return new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(drmScheme, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(drmCallback);
    }
}
