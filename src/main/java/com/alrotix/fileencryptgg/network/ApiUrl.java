/*
 * Declares the Retrofit endpoints for the backend: sending and checking captchas, registering,
 * changing passwords and fetching user info; the cloud file records (adding, listing, deleting,
 * renaming, clearing, and getting upload and download addresses); a payment notification; and raw
 * calls to any URL. Retrofit turns this interface into a working object through create().
 * HttpUtils and HttpDownMethods each build their own instance, with a different base URL and
 * client. Every method returns an RxJava Observable, which sends its request once it is subscribed
 * to. Typed results are parsed by the Gson converter, while ResponseBody results are left raw for
 * the caller.
 */
package com.alrotix.fileencryptgg.network;

import com.alrotix.fileencryptgg.network.bean.CodeBean;
import com.alrotix.fileencryptgg.network.bean.ErrorFileResultBean;
import com.alrotix.fileencryptgg.network.bean.GetDownLoadUrlBean;
import com.alrotix.fileencryptgg.network.bean.GetUploadUrlBean;
import com.alrotix.fileencryptgg.network.bean.GooglePayBean;
import com.alrotix.fileencryptgg.network.bean.RegisterBean;
import com.alrotix.fileencryptgg.network.bean.UserInfoBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Paths that start with "/" resolve against the root of the base URL's host, so any path in the
 * base URL is dropped. Most backend calls repeat the lc, product_id, version and s parameters.
 * Retrofit leaves out String query values that are null, while int and long values are always
 * sent.
 */
public interface ApiUrl {

    /**
     * 验证码
     *
     * @param by_mobile  获取方式
     * @param email      邮箱
     * @param lc         语言
     * @param mobile     手机号
     * @param product_id 产品ID
     * @param type       验证码类型
     * @param username   用户名
     */
    @GET("/v1.0/sendcaptcha.php")
    Observable<CodeBean> getCode(
            @Query("by_mobile") int by_mobile,
            @Query("email") String email,
            @Query("lc") String lc,
            @Query("mobile") String mobile,
            @Query("product_id") int product_id,
            @Query("type") int type,
            @Query("username") String username,
            @Query("version") int version,
            @Query("s") String s
    );

    /**
     * 注册
     * @param lc 语言
     * @param password 帐户密码
     * @param product_id 产品 ID
     * @param reg_type 注册类型
     * @param username 用户名
     * @param verify 验证码
     */
    @GET("/v1.0/register.php")
    Observable<RegisterBean> register(
            @Query("adid") int adid,
            @Query("lc") String lc,
            @Query("partner_id") int partner_id,
            @Query("password") String password,
            @Query("product_id") int product_id,
            @Query("reg_type") int reg_type,
            @Query("uid") String uid,
            @Query("username") String username,
            @Query("verify") String verify,
            @Query("version") int version,
            @Query("s") String s
    );

    /**
     * 修改密码
     * @param email 用户电子邮件
     * @param lc 语言
     * @param mobile 用户手机
     * @param newpass 新密码
     * @param password 帐户密码
     * @param product_id 产品 ID
     * @param verify 验证码
     */
    @GET("/v1.0/modify.php")
    Observable<CodeBean> modify(
            @Query("by_pass") int by_pass,
            @Query("email") String email,
            @Query("lc") String lc,
            @Query("mobile") String mobile,
            @Query("newpass") String newpass,
            @Query("password") String password,
            @Query("product_id") int product_id,
            @Query("username") String username,
            @Query("verify") String verify,
            @Query("version") int version,
            @Query("s") String s
    );

    /**
     * 用户信息
     *
     * @param lc         语言
     * @param password   帐户密码
     * @param product_id 产品 ID
     * @param reg_type   注册类型
     * @param username   用户名
     */
    @GET("/v1.0/getuserinfo.php")
    Observable<UserInfoBean> getUserInfo(
            @Query("lc") String lc,
            @Query("password") String password,
            @Query("product_id") int product_id,
            @Query("reg_type") int reg_type,
            @Query("uid") String uid,
            @Query("username") String username,
            @Query("version") int version,
            @Query("s") String s
    );

    /**
     * 邮箱或手机验证码检测
     * @param product_id 参数同上
     * @param username   参数同上
     * @param verify     验证码
     */
    @GET("/v1.0/checkcaptcha.php")
    Observable<CodeBean> checkcaptcha(
            @Query("lc") String lc,
            @Query("product_id") int product_id,
            @Query("username") String username,
            @Query("verify") String verify,
            @Query("version") int version,
            @Query("s") String s
    );

    /**
     * 获取上传地址
     */
    @GET("/v1.0/jm/v3/get_upload_url.php")
    Observable<GetUploadUrlBean> getUpToken(
            @Query("bucket") String bucket,
            @Query("file_type") String file_type,
            @Query("file_name") String file_name,
            @Query("lc") String lc,
            @Query("product_id") int product_id,
            @Query("version") int version,
            @Query("s") String s
    );

    /**
     * Sends the metadata of one file as query parameters and gets back only a CodeBean. Here
     * file_type is an int, but getUpToken takes it as a String, so the two calls cannot share a
     * variable unless it is converted.
     */
    @GET("/v1.0/jm/add.php")
    Observable<CodeBean> addFile(
            @Query("file_name") String file_name,
            @Query("video_time") long video_time,
            @Query("file_size") long file_size,
            @Query("createTime") long createTime,
            @Query("createTime2") long createTime2,
            @Query("file_type") int file_type,
            @Query("lc") String lc,
            @Query("encrypt") String encrypt,
            @Query("product_id") int product_id,
            @Query("username") String username,
            @Query("version") int version,
            @Query("s") String s
    );

    /**
     * Takes no file list, so the request carries only the account and client parameters.
     */
    @GET("/v1.0/jm/v3/deleteall.php")
    Observable<CodeBean> deleteAll(
            @Query("lc") String lc,
            @Query("product_id") int product_id,
            @Query("username") String username,
            @Query("version") int version,
            @Query("s") String s
    );

    /**
     * Sends a form-encoded POST body. Because file_data has encoded = true, Retrofit puts that
     * string into the body exactly as given, so the caller must URL-encode it first. Retrofit
     * still encodes the other fields itself.
     */
    @FormUrlEncoded
    @POST("/v1.0/jm/v3/delete.php")
    Observable<ErrorFileResultBean> delete(
            @Field("bucket") String bucket,
            @Field("lc") String lc,
            @Field("product_id") int product_id,
            @Field("username") String username,
            @Field("version") int version,
            @Field("s") String s,
            @Field(value = "file_data", encoded = true) String file_data
    );

    /**
     * Has the same shape as delete and differs only in its path, so the same rule applies:
     * file_data must be URL-encoded before the call.
     */
    @FormUrlEncoded
    @POST("/v1.0/jm/v3/rename.php")
    Observable<ErrorFileResultBean> rename(
            @Field("bucket") String bucket,
            @Field("lc") String lc,
            @Field("product_id") int product_id,
            @Field("username") String username,
            @Field("version") int version,
            @Field("s") String s,
            @Field(value = "file_data", encoded = true) String file_data
    );

    /**
     * Returns a raw ResponseBody, so the caller parses the list itself and must read or close the
     * body to free the connection.
     */
    @GET("/v1.0/jm/getlist.php")
    Observable<ResponseBody> getFileList(
            @Query("lc") String lc,
            @Query("product_id") int product_id,
            @Query("username") String username,
            @Query("version") int version,
            @Query("s") String s
    );

    /**
     * Needs the same bucket and file_name as the matching getUpToken call, plus the username.
     */
    @GET("/v1.0/jm/v3/get_down_url.php")
    Observable<GetDownLoadUrlBean> getDownToken(
            @Query("username") String username,
            @Query("bucket") String bucket,
            @Query("file_name") String file_name,
            @Query("lc") String lc,
            @Query("product_id") int product_id,
            @Query("version") int version,
            @Query("s") String s
    );

    @GET
    Observable<ResponseBody> suggestKey(
            @Url String urlString,
            @Query("wd") String wd
    );

    /**
     * Google Play 支付通知
     */
    @FormUrlEncoded
    @POST("/v1.0/pay/googleplay/notify.php")
    Observable<GooglePayBean> postGoogle(
            @FieldMap Map<String, Object> map
    );

    /**
     * Fetches any URL as a raw body. An absolute URL bypasses the base URL, but the request still
     * goes through the client this instance was built with.
     */
    @GET
    Observable<ResponseBody> get(
      @Url String url
    );

    /**
     * This overload has no body parameter, so Retrofit sends the POST with an empty body.
     */
    @POST
    Observable<ResponseBody> post(
            @Url String url
    );

    /**
     * Each map entry becomes a form field, with its value turned into a string. Retrofit throws an
     * error if the map holds a null key or a null value.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(
            @Url String url,
            @FieldMap Map<String, Object> map
    );

    @Streaming
    @GET
    Observable<ResponseBody> downloadFileUrl(
            @Url String url
    );
}
