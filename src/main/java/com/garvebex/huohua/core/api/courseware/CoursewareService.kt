/*
 * Describes the courseware HTTP API for Retrofit: listing, details, forking, images, permissions,
 * version checks and collection management. Paths are relative, so they resolve against the base
 * URL of the Retrofit instance that builds this interface. Most calls return an Observable of
 * Response. The versioned detail, both image lookups and the permission lookup return a plain
 * Call, which sends nothing until the caller runs execute or enqueue. Every body is an untyped map
 * that the caller reads for itself.
 */
package com.garvebex.huohua.core.api.courseware

import retrofit2.Response
import retrofit2.Call
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The overloads differ in where the version goes. coursewareDetail puts it in the path, so code A1
 * with version 2 requests get/A1/2. coursewareImages keeps one path and adds version as a query
 * parameter. fork and the batch cancel send POST requests whose values travel as query parameters,
 * not as a form body.
 */
interface CoursewareService {

    /**
     * 获取课件列表
     */
    @GET("api-app/v1/app/courseware/list")
    fun coursewareList(
        @Query("search") search: String,
        @Query("titleSort") isTitleSortOrder: Boolean = false,
        @Query("updateTimeSort") isTimeSortOrder: Boolean = true
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 获取指定版本课件详情
     */
    @GET("api-app/v1/app/courseware/get/{code}/{cversion}")
    fun coursewareDetail(
        @Path("code") code: String,
        @Path("cversion") cversion: String
    ): Call<Map<Any, Any>>

    /**
     * 获取课件详情
     */
    @GET("api-app/v1/app/courseware/get/{code}")
    fun coursewareDetail(
        @Path("code") code: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 复刻课件
     */
    @POST("api-app/v1/app/courseware/fork")
    fun fork(
        @Query("code") code: String,
        @Query("version") version: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 获取图片
     */
    @GET("api-app/v1/app/courseware/image/get")
    fun coursewareImages(
        @Query("code") code: String
    ): Call<Map<Any, Any>>

    /**
     * 获取指定版本图片
     */
    @GET("api-app/v1/app/courseware/image/get")
    fun coursewareImages(
        @Query("code") code: String,
        @Query("version") version: String
    ): Call<Map<Any, Any>>

    /**
     * 获取课件权限
     */
    @GET("api-app/v1/app/courseware/permission/{id}")
    fun coursewarePermission(
        @Path("id") id: String
    ): Call<Map<Any, Any>>

    /**
     * 课件版本检查
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/courseware/version/check")
    fun coursewareVersionCheck(
        @Field("version") version: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 批量取消收藏课件
     */
    @POST("api-app/v1/app/courseware/batCancelCollect")
    fun coursewareBatCancelCollect(
        @Query("codes") codes: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 获取课件收藏列表
     */
    @GET("api-app/v1/app/courseware/collect/list")
    fun coursewareCollectList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<Response<Map<Any, Any>>>

}
