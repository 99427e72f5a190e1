package com.alrotix.fileencryptgg.network.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps every response body in a DownloadResponseBody, which posts DownloadProgressEvent on
 * EventBus while the body is read.
 */
public class DownloadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new DownloadResponseBody(response.body()))
                .build();
    }
}
