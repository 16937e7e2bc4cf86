/*
 * Chooses an ExoPlayer DataSource.Factory from a stream type string and from an optional bandwidth
 * meter and interceptor, all given through chained setters. These setters must be called before
 * getDataSourceFactory, which reads the fields at that moment. For "hls", an OkHttp client that
 * wraps the interceptor feeds InterceptedHttpDataSourceFactory, which builds one
 * InterceptedHttpDataSource per createDataSource call. Each source sends one request per open,
 * checks the status, skips bytes the server did not range over, and serves reads from the body
 * stream until close releases it. The other types use ExoPlayer's own HTTP and default factories.
 */
package com.melvinor.ott.util;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.HttpUtil;
import com.google.android.exoplayer2.util.Util;
import com.melvinor.ott.model.DataSourceInterceptorInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Builds the ExoPlayer DataSource.Factory of a player by stream type:
 * <ul>
 * <li>"hls": HTTP through OkHttp; the DataSourceInterceptorInterface, when set, rewrites every
 * request and processes every response (stream token, playlist decryption, segment
 * descrambling);</li>
 * <li>"http": plain HTTP (mp4/mp3 files);</li>
 * <li>"default": any URI scheme ExoPlayer reads (http, file, asset...), e.g. DASH;</li>
 * <li>"default_udp": the same, for udp:// multicast streams.</li>
 * </ul>
 * The bandwidth meter, when set, watches every transfer.
 */
public class GeneralDataSourceFactory {
    private final Context context;
    /**
     * Null means no transfer listener: both setTransferListener(null) and the null check in
     * createDataSource leave transfers unmeasured.
     */
    private DefaultBandwidthMeter bandwidthMeter;
    /**
     * Matched case-insensitively; any value other than "hls" or "http" falls through to the
     * DefaultDataSource branch, so "default", "default_udp" and unknown strings all behave alike.
     */
    private String dataSourceType = "default";
    private DataSourceInterceptorInterface dataSourceInterceptor;

    public GeneralDataSourceFactory(Context context) {
        this.context = context;
    }

    public GeneralDataSourceFactory setBandwidthMeter(DefaultBandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
        return this;
    }

    public GeneralDataSourceFactory setDataSourceType(String dataSourceType) {
        this.dataSourceType = dataSourceType;
        return this;
    }

    /**
     * Only the "hls" type uses it.
     */
    public GeneralDataSourceFactory setDataSourceInterceptor(DataSourceInterceptorInterface dataSourceInterceptor) {
        this.dataSourceInterceptor = dataSourceInterceptor;
        return this;
    }

    public DataSource.Factory getDataSourceFactory() {
        // Every branch uses it; for "hls", makeRequest sets it last, so it overrides any
        // User-Agent that came in through request properties.
        String userAgent = Util.getUserAgent(context, context.getPackageName());
        if ("hls".equalsIgnoreCase(dataSourceType)) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Copied into a final local so the anonymous Interceptor can capture it; a later
            // setDataSourceInterceptor call does not change clients already built.
            final DataSourceInterceptorInterface interceptor = dataSourceInterceptor;
            if (interceptor != null) {
                clientBuilder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The interceptor may rewrite the request before it goes out, and it sees
                        // the network response before the data source reads it. An IOException it
                        // throws surfaces from execute inside open.
                        Request request = interceptor.createRequest(chain.request());
                        return interceptor.processResponse(chain.proceed(request));
                    }
                });
            }
            return new InterceptedHttpDataSourceFactory(clientBuilder.build(), userAgent, bandwidthMeter);
        }
        // Cross-protocol redirects are allowed so an http URL redirected to https, or back, still
        // loads; the "http" and default branches share this one factory.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setAllowCrossProtocolRedirects(true)
                .setTransferListener(bandwidthMeter);
        if ("http".equalsIgnoreCase(dataSourceType)) {
            return httpFactory;
        }
        // "default" and "default_udp": DefaultDataSource picks the reader by scheme (udp:// too).
        return new DefaultDataSource.Factory(context, httpFactory).setTransferListener(bandwidthMeter);
    }

    /**
     * Makes the OkHttp data sources of the "hls" type.
     */
    private static final class InterceptedHttpDataSourceFactory implements HttpDataSource.Factory {
        private final Call.Factory callFactory;
        private final String userAgent;
        private final DefaultBandwidthMeter bandwidthMeter;
        /**
         * One instance shared by every source this factory creates, so setDefaultRequestProperties
         * after creation also changes the headers of existing sources at their next open.
         */
        private final HttpDataSource.RequestProperties defaultRequestProperties = new HttpDataSource.RequestProperties();

        InterceptedHttpDataSourceFactory(Call.Factory callFactory, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
            this.callFactory = callFactory;
            this.userAgent = userAgent;
            this.bandwidthMeter = bandwidthMeter;
        }

        @Override
        public HttpDataSource createDataSource() {
            // Each call gives a new source with its own per-source properties but the shared
            // defaults; the meter is registered per source, since BaseDataSource reports each
            // transfer event to its own listeners.
            InterceptedHttpDataSource dataSource = new InterceptedHttpDataSource(callFactory, userAgent, defaultRequestProperties);
            if (bandwidthMeter != null) {
                dataSource.addTransferListener(bandwidthMeter);
            }
            return dataSource;
        }

        @Override
        public HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            this.defaultRequestProperties.clearAndSet(defaultRequestProperties);
            return this;
        }
    }

    /**
     * An HttpDataSource over OkHttp: one GET per open (HLS loads playlists, keys and segments with
     * GET), the body read as a stream.
     */
    private static final class InterceptedHttpDataSource extends BaseDataSource implements HttpDataSource {
        private final Call.Factory callFactory;
        private final String userAgent;
        private final HttpDataSource.RequestProperties defaultRequestProperties;
        private final HttpDataSource.RequestProperties requestProperties = new HttpDataSource.RequestProperties();

        private DataSpec dataSpec;
        private Response response;
        private InputStream responseByteStream;
        private boolean opened;
        /**
         * The length open returned, or C.LENGTH_UNSET when neither the DataSpec nor the response
         * gives one; bytesRead counts only bytes handed out by read since that open, not skipped
         * ones.
         */
        private long bytesToRead;
        private long bytesRead;

        InterceptedHttpDataSource(Call.Factory callFactory, String userAgent, HttpDataSource.RequestProperties defaultRequestProperties) {
            // true declares a network source; DefaultBandwidthMeter ignores transfers from
            // non-network sources.
            super(true);
            this.callFactory = callFactory;
            this.userAgent = userAgent;
            this.defaultRequestProperties = defaultRequestProperties;
        }

        @Override
        public long open(DataSpec dataSpec) throws HttpDataSourceException {
            // The counters reset so a reused source starts each open from zero;
            // transferInitializing comes first, and transferStarted follows only once the response
            // is accepted.
            this.dataSpec = dataSpec;
            bytesRead = 0;
            bytesToRead = 0;
            transferInitializing(dataSpec);

            try {
                response = callFactory.newCall(makeRequest(dataSpec)).execute();
                // The stream is taken before the status check because an error body is read from
                // it below.
                responseByteStream = response.body().byteStream();
            } catch (IOException e) {
                // The interceptors' own failures ("Oxygen:Error Descrambled!") stay the cause.
                throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }

            int responseCode = response.code();
            // Any status outside 200–299 fails the open: the error body is drained for the
            // exception, the headers are copied, and the body is closed before throwing, because
            // close will not release it while opened is false.
            if (!response.isSuccessful()) {
                byte[] errorResponseBody;
                try {
                    errorResponseBody = Util.toByteArray(responseByteStream);
                } catch (IOException e) {
                    errorResponseBody = Util.EMPTY_BYTE_ARRAY;
                }
                Map<String, List<String>> headers = response.headers().toMultimap();
                closeConnectionQuietly();
                // 416 means the requested range starts past the end; the cause carries ExoPlayer's
                // out-of-range error code so the player can tell it apart from other HTTP
                // failures.
                IOException cause = responseCode == 416
                        ? new DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
                        : null;
                throw new InvalidResponseCodeException(responseCode, response.message(), cause, headers, dataSpec, errorResponseBody);
            }

            // A server that ignored the Range header answers 200 from the start: skip to position.
            long bytesToSkip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
            // An explicit DataSpec length wins; otherwise the body length minus any skipped
            // prefix, e.g. position 1000 on a 200 reply with Content-Length 5000 gives 4000 bytes
            // to read. An unknown length (-1) stays C.LENGTH_UNSET.
            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesToRead = dataSpec.length;
            } else {
                long contentLength = response.body().contentLength();
                bytesToRead = contentLength != -1 ? contentLength - bytesToSkip : C.LENGTH_UNSET;
            }

            // opened becomes true before the skip, so even when the skip fails a later close still
            // reports transferEnded to balance this transferStarted.
            opened = true;
            transferStarted(dataSpec);
            try {
                skipFully(bytesToSkip);
            } catch (IOException e) {
                closeConnectionQuietly();
                throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }
            return bytesToRead;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
            // A zero-length request returns 0 without touching the stream, as the DataSource
            // contract asks.
            if (length == 0) {
                return 0;
            }
            if (bytesToRead != C.LENGTH_UNSET) {
                long bytesRemaining = bytesToRead - bytesRead;
                if (bytesRemaining == 0) {
                    return C.RESULT_END_OF_INPUT;
                }
                // Caps the read at the bytes still owed, e.g. 4000 to read, 3900 already read and
                // an 8192-byte request give a 100-byte read; the result fits an int because it
                // never exceeds length.
                length = (int) Math.min(length, bytesRemaining);
            }
            int read;
            try {
                read = responseByteStream.read(buffer, offset, length);
            } catch (IOException e) {
                throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_READ);
            }
            // -1 from the stream means the body ended; this can come before bytesToRead is reached
            // when the server sends less than promised, and it is reported as end of input, not as
            // an error.
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            // bytesTransferred feeds the listeners, so the bandwidth meter counts every byte
            // returned here as well as every skipped one.
            bytesRead += read;
            bytesTransferred(read);
            return read;
        }

        @Override
        public Uri getUri() {
            // After redirects and the interceptor's rewrite: relative playlist entries resolve
            // against it.
            return response == null ? null : Uri.parse(response.request().url().toString());
        }

        @Override
        public void close() {
            // Only an opened source reports transferEnded. response and dataSpec are cleared
            // either way, so getUri, getResponseHeaders and getResponseCode then give null, an
            // empty map and -1.
            if (opened) {
                opened = false;
                transferEnded();
                closeConnectionQuietly();
            }
            response = null;
            dataSpec = null;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return response == null ? Collections.<String, List<String>>emptyMap() : response.headers().toMultimap();
        }

        @Override
        public int getResponseCode() {
            return response == null ? -1 : response.code();
        }

        @Override
        public void setRequestProperty(String name, String value) {
            // Per-source headers; makeRequest merges them over the shared defaults at the next
            // open.
            requestProperties.set(name, value);
        }

        @Override
        public void clearRequestProperty(String name) {
            requestProperties.remove(name);
        }

        @Override
        public void clearAllRequestProperties() {
            requestProperties.clear();
        }

        private Request makeRequest(DataSpec dataSpec) {
            Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());

            // Later puts win on an identical name: defaults first, then per-source properties,
            // then the DataSpec's own headers.
            Map<String, String> headers = new HashMap<>(defaultRequestProperties.getSnapshot());
            headers.putAll(requestProperties.getSnapshot());
            headers.putAll(dataSpec.httpRequestHeaders);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // buildRangeRequestHeader gives null for position 0 with an unset length, so a
            // whole-file load sends no Range; e.g. position 1000 and length 500 give
            // "bytes=1000-1499".
            String rangeHeader = HttpUtil.buildRangeRequestHeader(dataSpec.position, dataSpec.length);
            if (rangeHeader != null) {
                builder.addHeader("Range", rangeHeader);
            }
            builder.header("User-Agent", userAgent);
            return builder.build();
        }

        private void skipFully(long bytesToSkip) throws IOException {
            // Reads and discards in 4096-byte chunks, counting them as transferred; a body that
            // ends early is shorter than the requested position, which is reported with
            // ExoPlayer's out-of-range code.
            byte[] skipBuffer = new byte[4096];
            while (bytesToSkip > 0) {
                int read = responseByteStream.read(skipBuffer, 0, (int) Math.min(bytesToSkip, skipBuffer.length));
                if (read == -1) {
                    throw new DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
                }
                bytesToSkip -= read;
                bytesTransferred(read);
            }
        }

        /**
         * Closing the body releases the OkHttp connection; response itself is kept, so getUri and
         * the headers stay available until close.
         */
        private void closeConnectionQuietly() {
            if (response != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    body.close();
                }
            }
            responseByteStream = null;
        }
    }
}
