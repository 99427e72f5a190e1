/*
 * Retrofit interface for a single GET whose full URL and Range header are given on each call,
 * returning the raw response body as an Observable.
 */
package com.alrotix.fileencryptgg.browserdownload;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface LoadApi {
    @Streaming //大文件时要加不然会OOM
    @GET
    Observable<ResponseBody> downLoad(@Url String url, @Header("Range") String range);

}
