/*
 * Defines the Retrofit API for curricula and their content items: paged lists, detail lookups, and
 * the add, create, rename, duplicate and delete actions. Every method returns an Observable of
 * Response that wraps an untyped map, so callers check the HTTP status and pull fields out of the
 * map themselves. Write actions post form fields. The two single deletes use HTTP DELETE with the
 * id in the path, while discollect passes all of its ids as one query string.
 */
package com.garvebex.huohua.core.api.curriculum

import retrofit2.Response
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Course-level and content-level actions differ only by the extra content segment in the path, so
 * renaming id 7 goes to either curriculum/rename or curriculum/content/rename. curriculumList sets
 * pageSize to -1 by default, while the collect list sets it to 20. createCurriculum gives targetId
 * a default but puts it ahead of the required title, so a caller that leaves out targetId must
 * pass title by name.
 */
interface CurriculumService {

    /**
     * 获取课程列表
     */
    @GET("api-app/v1/app/curriculum/tree/list")
    fun curriculumList(
        @Query("pageNo") page: Int,
        @Query("pageSize") pageSize: Int = -1
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 获取课程收藏列表
     */
    @GET("api-app/v1/app/curriculum/collect/list")
    fun curriculumCollectList(
        @Query("pageNo") page: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 获取资源详情
     */
    @GET("api-app/v1/app/resource/detail/{id}")
    fun resourceDetail(
        @Path("id") id: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 获取课程详情
     */
    @GET("api-app/v1/app/curriculum/sub/tree/{id}")
    fun curriculumDetail(
        @Path("id") id: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 添加课程
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/curriculum/content/add")
    fun addCurriculum(
        @Field("id") id: String,
        @Field("targetId") targetId: String,
        @Field("type") type: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 创建课程
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/curriculum/create")
    fun createCurriculum(
        @Field("targetId") targetId: String = "",
        @Field("title") title: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 重命名课程
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/curriculum/rename")
    fun renameCurriculum(
        @Field("id") id: String,
        @Field("title") title: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 重命名组件
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/curriculum/content/rename")
    fun renameCurriculumContent(
        @Field("id") id: String,
        @Field("title") title: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 复制课程
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/curriculum/duplicate")
    fun copyCurriculum(
        @Field("id") id: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 复制组件
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/curriculum/content/duplicate")
    fun copyCurriculumContent(
        @Field("id") id: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 删除课程
     */
    @DELETE("api-app/v1/app/curriculum/{id}")
    fun deleteCurriculum(
        @Path("id") id: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 删除组件
     */
    @DELETE("api-app/v1/app/curriculum/content/{id}")
    fun deleteCurriculumContent(
        @Path("id") id: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 删除收藏
     */
    @DELETE("api-app/v1/app/curriculum/bat/discollect")
    fun discollect(
        @Query("ids") ids: String
    ): Observable<Response<Map<Any, Any>>>

}
