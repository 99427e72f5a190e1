package com.alrotix.fileencryptgg.network.upload;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Shared plain OkHttpClient for direct requests to the cloud (signed-URL lookups and file
 * transfers). Unlike HttpUtils.getApiUrl() it returns the client itself, not a Retrofit API.
 */
public class HttpClient {
    /**
     * 超时
     */
    private static final int TIME_OUT = 60;

    private static OkHttpClient okHttpClient;

    private HttpClient() {
    }

    public static OkHttpClient getApiUrl() {
        if (okHttpClient == null) {
            synchronized (HttpClient.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient()
                            .newBuilder()
                            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)//连接失败后是否重新连接
                            .build();
                }
            }
        }
        return okHttpClient;
    }
}
