package com.garvebex.huohua.core.api.message

import retrofit2.Call
import retrofit2.Response
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface for message endpoints. Paths have no leading slash, so Retrofit resolves them
 * against the base URL's path. messages is the only call here that returns Call; the rest
 * return Observable wrapping Response. Every body stays a Map<Any, Any>, so callers read
 * fields by key. List calls default pageNo to 1. Message ids, group ids and user ids each travel
 * as a single String, so any joining of several ids must happen before the call.
 */
interface MessageService {

    /**
     * 获取消息
     */
    @GET("api-app/v1/app/message/newUnread")
    fun messages(
        @Query("lastCheckTimeStamp") unReadTime: Long
    ): Call<Map<Any, Any>>

    /**
     * 获取消息列表
     */
    @GET("api-app/v1/app/message/user/list")
    fun messageList(
        @Query("pageNo") pageNo: Int = 1
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 获取消息列表朋友
     */
    @GET("api-app/v2/app/message/friend/list")
    fun messageFriend(
        @Query("pageNo") pageNo: Int = 1
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 获取消息列表朋友数据
     */
    @GET("api-app/v1/app/message/{friendId}/list")
    fun messageFriendDetail(@Path("friendId") friendId: String, @Query("pageNo") pageNo: Int = 1): Observable<Response<Map<Any, Any>>>

    /**
     * 消息已读
     */
    @PUT("api-app/v1/app/message/read")
    fun readMessage(@Query("messageIds") messageIds: String): Observable<Response<Map<Any, Any>>>

    /**
     * 一键已读
     */
    @PUT("api-app/v1/app/message/readAll")
    fun readAllMessage(): Observable<Response<Map<Any, Any>>>

    /**
     * 微课分享
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/message/share/microlecture")
    fun shareMicrolecture(
        @Field("id")id:String,
        @Field("groupIds") groupIds: String,
        @Field("userIds") userIds: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 课件分享
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/message/share/courseware")
    fun shareCoursewre(
        @Field("code")code:String,
        @Field("version") version: String,
        @Field("groupIds") groupIds: String,
        @Field("userIds") userIds: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 作品课件分享
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/message/share/component")
    fun shareComponent(
        @Field("id")id:String,
        @Field("groupIds") groupIds: String,
        @Field("userIds") userIds: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 课程分享
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/message/share/curriculum")
    fun shareCurriculum(
        @Field("id")id:String,
        @Field("groupIds") groupIds: String,
        @Field("userIds") userIds: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 未读消息数量
     */
    @GET("api-app/v1/app/message/user/unread/count")
    fun messageUnreadCount(
        @Query("friendId") friendId: String
    ): Observable<Response<Map<Any, Any>>>

}
