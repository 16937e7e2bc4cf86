package com.melvinor.ott.model;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Hook of the HLS data source (util.GeneralDataSourceFactory): rewrites each request before it is
 * sent and processes each response before the player reads it (stream token, playlist decryption,
 * segment descrambling).
 */
public interface DataSourceInterceptorInterface {
    Request createRequest(Request request) throws IOException;

    Response processResponse(Response response) throws IOException;
}
