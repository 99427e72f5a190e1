/*
 * Lazily builds the shared ApiUrl for backend calls against BASEURL, with 100-second timeouts. It
 * uses the same double-checked locking as HttpDownMethods, so one instance serves every caller.
 */
package com.alrotix.fileencryptgg.network;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {

    // The backend's address; the system property "fileencrypt.baseurl" points the app elsewhere.
    public static final String BASEURL = System.getProperty("fileencrypt.baseurl", "https://api.service-one.example");
    // The host that hands out cloud download URLs; the system property "fileencrypt.vipurl" points it elsewhere.
    public static final String VIPURL = System.getProperty("fileencrypt.vipurl", "https://vip.cloudvault.example");

    /**
     * The field is volatile so that the double-checked locking in getApiUrl publishes a fully
     * built object.
     */
    private static volatile ApiUrl apiUrl;

    private HttpUtils(){}

    /**
     * Outside the lock the field may be null for several threads at once; the recheck inside the
     * lock makes sure only one of them builds the client.
     */
    public static ApiUrl getApiUrl(){
        if (apiUrl == null){
            synchronized (HttpUtils.class){
                if(apiUrl == null){
                    HttpUtils httpUtils = new HttpUtils();
                    apiUrl = httpUtils.getRetrofit();
                }
            }
        }
        return apiUrl;
    }

    /**
     * Uses 100 seconds each for read, connect and write, much longer than the 15 seconds on the
     * download client. retryOnConnectionFailure lets OkHttp retry some failed connections on its
     * own.
     */
    private ApiUrl getRetrofit(){
        //配置OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .readTimeout(100, TimeUnit.SECONDS)
                .connectTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)//连接失败后是否重新连接
                .build();

        // BASEURL is read once, when the class loads, so setting the system property afterwards
        // has no effect. Retrofit throws an error here if the value is not a valid URL, or if it
        // has a path that does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASEURL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))//解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//RxJava
                .build();
        return retrofit.create(ApiUrl.class);
    }
}
