/*
 * Declares the Retrofit calls that report usage to the server: download counts for components,
 * courseware and microlectures, share counts, device info, log upload locations and login info.
 * Every method is a POST whose path is a constant from AnalyseURL. @Path arguments fill the braces
 * in that path, @Query arguments become query parameters, and @Body objects are serialized by the
 * configured converter. Each call returns an Observable of Response, so the caller sees the HTTP
 * status and a loosely typed JSON map, and the request is made when the Observable is subscribed.
 */
package com.garvebex.huohua.core.api.analyse;

import retrofit2.Response;
import app.oss.download.DeviceInfoRequest;
import io.reactivex.Observable;
import app.oss.download.Terminal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AnalyseService {


    /**
     * 组件下载量上报
     */
    @POST(AnalyseURL.API_COMPONENT_DOWNLOAD_PATH)
    @NotNull
    public Observable<Response<Map<Object, Object>>> analyseComponentDownload(@Path("bizId") @NotNull String bizId);

    /**
     * 课件下载量上报
     */
    @POST(AnalyseURL.API_COURSEWARE_DOWNLOAD_PATH)
    @NotNull
    public Observable<Response<Map<Object, Object>>> analyseCoursewareDownload(@Path("code") @NotNull String code);

    /**
     * 微课下载量上报
     */
    @POST(AnalyseURL.API_MICROLECTURE_DOWNLOAD_PATH)
    @NotNull
    public Observable<Response<Map<Object, Object>>> analyseMicrolectureDownload(@Path("id") @NotNull String id);


    /**
     * 分享统计
     */
    @POST(AnalyseURL.API_SHARE_COUNT_PATH)
    @NotNull
    Observable<Response<Map<Object, Object>>> shareCount(@Query("prodId") @NotNull String prodId, @Query("type") @NotNull String type, @Query("prodType") @NotNull String prodType);


    /**
     * 上传设备信息
     */
    @POST(AnalyseURL.API_AUTH_LOG_DEVICE)
    @NotNull
    public Observable<Response<Map<Object, Object>>> uploadLogDevice(@Body @NotNull DeviceInfoRequest deviceLog);

    /**
     * 上传日志文件
     */
    @POST(AnalyseURL.API_AUTH_LOG_UPLOAD)
    @NotNull
    public Observable<Response<Map<Object, Object>>> uploadLog(@Query("device") @NotNull String device, @Query("url") @NotNull String url);


    /**
     * 上传登录信息
     */
    @POST(AnalyseURL.API_AUTH_LOGIN_INFO)
    @NotNull
    public Observable<Response<Map<Object, Object>>> uploadLoginInfo(@Body @NotNull Terminal terminal);

}
