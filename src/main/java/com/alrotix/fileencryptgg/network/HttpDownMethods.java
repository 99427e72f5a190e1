/*
 * Lazily builds one shared ApiUrl for downloads, using a client with a DownloadInterceptor and
 * 15-second timeouts. The first caller of getApiUrl builds it, and every later caller gets the
 * same object.
 */
package com.alrotix.fileencryptgg.network;

import com.google.gson.Gson;
import com.alrotix.fileencryptgg.network.download.DownloadInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpDownMethods {


    /**
     * 超时
     */
    private static final int TIME_OUT = 15;

    /**
     * The field is volatile so that a thread which sees it non-null also sees a fully built object
     * under double-checked locking.
     */
    private static volatile ApiUrl downloadService;

    private HttpDownMethods() {
    }

    public static ApiUrl getApiUrl() {
        // The first check skips the lock once the object is built. The second check, inside the
        // lock, stops two threads that both saw null from each building a client.
        if (downloadService == null) {
            synchronized (HttpDownMethods.class) {
                if (downloadService == null) {
                    HttpDownMethods httpMethods = new HttpDownMethods();
                    downloadService = httpMethods.getRetrofit();
                }
            }
        }
        return downloadService;
    }

    /**
     * Each call makes a new OkHttpClient and connection pool, so it runs only through getApiUrl's
     * once-only path.
     */
    private ApiUrl getRetrofit() {
        //配置OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new DownloadInterceptor())
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)//连接失败后是否重新连接
                .build();

        // The base URL is fixed here. ApiUrl paths that start with "/" would hit this host's root,
        // while @Url methods such as downloadFileUrl replace it with the given address.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://dl.service-two.example/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))//解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//RxJava
                .build();
        return retrofit.create(ApiUrl.class);
    }
}
