/*
 * Declares Retrofit endpoints for app configuration: the boot page entries, and version checks for
 * the app and for plugins. Each call returns an RxJava Observable of a Retrofit Response, so the
 * caller can read the HTTP status as well as the body, which is a list of BootPage rows or an
 * untyped map.
 */
package com.garvebex.huohua.core.api.config

import retrofit2.Response
import io.reactivex.Observable
import com.garvebex.huohua.core.db.entity.BootPage
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Both version checks send the platform as "android" unless the caller passes another value for
 * type or osType.
 */
interface SystemService {

    /**
     * 启动页数据
     */
    @GET("api-app/v1/app/config/boot/page")
    fun bootPage(): Observable<Response<List<BootPage>>>

    /**
     * APP版本检查
     * 
     * @param version 当前APP版本号
     * @param type 设备类型，默认为android
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/config/version/check")
    fun appVersionCheck(
        @Field("version") version: String,
        @Field("type") type: String = "android"
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 插件版本检查
     * 
     * @param majorVersion APP主版本号
     * @param type 插件类型
     * @param version 插件当前版本号
     * @param osType 操作系统类型，默认为android
     */
    @GET("api-app/v1/app/plugin/version/check")
    fun pluginVersionCheck(
        @Query("majorVersion") majorVersion: String,
        @Query("type") type: String,
        @Query("version") version: String,
        @Query("osType") osType: String = "android"
    ): Observable<Response<Map<Any, Any>>>

}
