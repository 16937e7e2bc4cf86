/*
 * Rewrites any request whose URL contains ".php" into a GET that carries the channel code, the
 * device id and an encrypted token in its query string, and passes every other request, and every
 * response, through unchanged. The token's plain text is the current minute stamp, the channel
 * code and the device id joined by "||", encrypted by the OxygenToken singleton, so the plain text
 * changes every minute.
 */
package com.melvinor.ott.model;

import android.util.Log;

import com.melvinor.ott.util.OxygenToken;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

public class OxygenGetTokenHttpDataInterceptor implements DataSourceInterceptorInterface{
    private static String TAG = OxygenGetTokenHttpDataInterceptor.class.getSimpleName();
    private final String interceptUrl = ".php";
    private String deviceId;
    private String channelCode;

    /**
     * The pattern gives a twelve-digit stamp in the device's default time zone, precise to the
     * minute.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");


    public OxygenGetTokenHttpDataInterceptor(String deviceId, String channelCode) {
        this.deviceId = deviceId;
        this.channelCode = channelCode;
    }

    @Override
    public Request createRequest(Request request) throws IOException {
        String url = request.url().toString();

        // This is a substring test, so ".php" anywhere in the URL triggers the rewrite, including
        // in the host or an existing query.
        if(url.indexOf(interceptUrl) >= 0) {
            String dateTime = sdf.format(new Date());
            String plainToken = dateTime + "||" + channelCode + "||" + deviceId;
            String token = OxygenToken.getInstance().encrypt(plainToken);

            String called = "deviceid=" + deviceId;
            String channel = "token=" + URLEncoder.encode(token);
            String token2 = "channel=" + channelCode;

            // The query comes out as channel=<code>&deviceid=<id>&token=<encoded token>; only the
            // token is URL-encoded, and the channel code and device id go in as given.
            String query = token2 + "&" + called + "&" + channel;
            String requestUrl = url + "?" + query;

            // Calling get() forces the GET method, so any body the original request had is
            // dropped.
            request = request.newBuilder()
                    .get()
                    .url(requestUrl)
                    .build();
            // log the url without the token query
            Log.i(TAG, "Request Url Token: "+ url);
        }

        return request;
    }

    @Override
    public Response processResponse(Response response) throws IOException {
        return response;
    }
}
