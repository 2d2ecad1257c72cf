/*
 * Declares the Retrofit endpoints that create, list, view, edit, recommend and delete
 * microlectures, and that list and remove collected ones. Each method returns an Observable of
 * Response wrapping a Map<Any, Any>, so callers check the HTTP status themselves and read body
 * fields by key. Creating sends a whole Microlecture entity as JSON, while editing sends the same
 * kind of data as separate form fields, with status as an Int.
 */
package com.garvebex.huohua.core.api.microlecture

import com.garvebex.huohua.core.db.entity.Microlecture
import retrofit2.Response
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Calling getMicrolectures without a status still sends "status=" with an empty value, because
 * Retrofit drops only null query values. Batch uncollect takes every id in one ids string, so
 * callers must join them first. Collect-list paging has no default values.
 */
interface MicrolectureService {

    /**
     * The explicit JSON headers go with the Body parameter, whose keys come from how the
     * configured converter serializes the Microlecture fields.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("api-app/v1/app/microlecture")
    fun addMicrolecture(@Body microlecture: Microlecture): Observable<Response<Map<Any, Any>>>

    /**
     * 获取微课列表
     */
    @GET("api-app/v1/app/microlecture/list")
    fun getMicrolectures(@Query("status") status: String = ""): Observable<Response<Map<Any, Any>>>

    /**
     * 删除微课
     */
    @DELETE("api-app/v1/app/microlecture/delete/{id}")
    fun deleteMicrolecture(@Path("id") id: String): Observable<Response<Map<Any, Any>>>

    /**
     * 查看微课
     */
    @GET("api-app/v1/app/microlecture/detail/{id}")
    fun viewMicrolecture(@Path("id") id: String): Observable<Response<Map<Any, Any>>>

    /**
     * 编辑微课
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/microlecture/update")
    fun updateMicrolecture(
        @Field("microlectureId") microlectureId: String,//ID
        @Field("microlectureName") microlectureName: String,//微课名称
        @Field("comment") comment: String,//微课评语
        @Field("schoolLevel") schoolLevel: String,//年级
        @Field("subjectName") subjectName: String,//科目
        @Field("tagName") tagName: String,//标签名称
        @Field("knowledgePointId") knowledgePointId: String,//知识点ID
        @Field("status") status: Int
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 推荐微课
     */
    @GET("api-app/v1/app/microlecture/recommend/{id}")
    fun recommendMicrolecture(@Path("id") id: String): Observable<Response<Map<Any, Any>>>

    /**
     * 获取收藏微课列表
     */
    @GET("api-app/v1/app/microlecture/recommend/collect/list")
    fun microlectureCollectList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 取消收藏微课
     */
    @DELETE("api-app/v1/app/microlecture/recommend/bat/discollect")
    fun microlectureBatCancelCollect(@Query("ids") ids: String): Observable<Response<Map<Any, Any>>>
}
