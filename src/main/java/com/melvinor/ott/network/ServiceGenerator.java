/*
 * Builds a Retrofit ApiInterface for one server. The OkHttp client uses the given connect and read
 * timeouts in milliseconds, no cache and a logging interceptor, and the base URL is built from the
 * protocol, host and port. The three-argument form applies 30-second defaults, while GetActiveApi
 * passes 5000 ms. Every call creates a fresh client and Retrofit instance.
 */
package com.melvinor.ott.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceGenerator {
    static long defaultConnTimeout = 30000L;
    static long defaultReadTimeout = 30000L;

    public static ApiInterface createApiInterface(String host, String protocol, String port) {
        return createApiInterface(host, protocol, port, defaultConnTimeout, defaultReadTimeout);
    }

    public static ApiInterface createApiInterface(String host, String protocol, String port, long connTimeOut, long readTimeOut) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // request bodies and query strings carry passwords and OTPs
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .cache(null)
                .addInterceptor(interceptor);
        OkHttpClient client = clientBuilder.build();

        String fullUrl = protocol + "://" + host;
        String baseUrl = "http".equalsIgnoreCase(protocol)?
                (port!=null && !"".equalsIgnoreCase(port) && !"80".equalsIgnoreCase(port)?
                        fullUrl+":"+port+"/": fullUrl+"/"):
                (port!=null && !"".equalsIgnoreCase(port) && !"443".equalsIgnoreCase(port)?
                        fullUrl+":"+port+"/": fullUrl+"/");

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
