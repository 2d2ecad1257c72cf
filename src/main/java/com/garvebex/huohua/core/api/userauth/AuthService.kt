/*
 * Declares the account endpoints: captcha images, account and phone checks, password and SMS
 * login, phone binding, password reset and change, profile and avatar updates, logout, deletion
 * and push device tokens. Captcha, delete, logout and profile update return a raw ResponseBody, so
 * callers read the bytes or text themselves; the other calls return Map bodies read by key.
 * ossCredential is the only Call, so it is executed or enqueued rather than subscribed. Default
 * empty clientId, version and token values are still sent as empty fields, because Retrofit omits
 * only nulls. updateUserInfo sends age 0 unless one is given.
 */
package com.garvebex.huohua.core.api.userauth

import retrofit2.Call
import retrofit2.Response
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Form-encoded calls put their fields in the request body. accountCheck and smsBindingPhone are
 * POSTs that carry only query parameters, and deleteDeviceToken sends userId and token in the
 * query. smsBindingPhone sends type "5", and creditVerifyCode sends w "90" and h "48", unless
 * callers pass other values. login sends an account and userLogin sends a phone, each to its own
 * path; quickLogin needs only phone and code. uploadUserHeadImg posts a single multipart part,
 * while uploadUserHeadImgV2 passes only an avatar string under the api-website path. alterPassword
 * is a form-encoded PUT.
 */
interface AuthService {

    /**
     * 获取验证码
     */
    @GET("api-app/v1/app/auth/verifyCode")
    fun verifyCode(
        @Query("phone") phone: String,
        @Query("w") w: String,
        @Query("h") h: String
    ): Observable<Response<ResponseBody>>

    /**
     * 注册账号检测
     */
    @POST("api-app/v1/app/auth/account/check")
    fun accountCheck(@Query("account") account: String): Observable<Response<Map<Any, Any>>>

    /**
     * 用户名密码登录
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/auth/account/login")
    fun login(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Field("clientId") clientId: String = "",
        @Field("version") version: String = ""
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 短信登录
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/auth/account/sms/login")
    fun quickLogin(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 账号绑定手机号
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/auth/account/phone")
    fun bindingPhone(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Observable<Response<Map<Any, Any>>>


    /**
     * 短信绑定手机号
     */
    @POST("api-app/v1/app/auth/sms/send")
    fun smsBindingPhone(
        @Query("phone") phone: String,
        @Query("type") type: String = "5"
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/auth/login")
    fun userLogin(
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Field("clientId") clientId: String = "",
        @Field("version") version: String = ""
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/auth/password/forget")
    fun modifyPassword(
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("password_confirm") password_confirm: String,
        @Field("smsId") smsId: String,
        @Field("code") code: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 注册检测
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/auth/check")
    fun authCheck(
        @Field("phone") phone: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 生成积分验证码
     */
    @GET("api-app/v1/app/redeemCode/verifyCode")
    fun creditVerifyCode(
        @Query("w") w: String = "90",
        @Query("h") h: String = "48"
    ): Observable<Response<ResponseBody>>

    /**
     * 删除用户
     */
    @PUT("api-app/v1/app/auth/delete")
    fun delete(): Observable<Response<ResponseBody>>

    /**
     * 退出登录
     */
    @POST("api-app/v1/app/auth/logout")
    fun logout(): Observable<Response<ResponseBody>>

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/auth/user/info/update")
    fun updateUserInfo(
        @Field("nickName") nickName: String,
        @Field("gender") gender: String = "",
        @Field("age") age: Int = 0,
        @Field("address") address: String = "",
        @Field("headImg") headImg: String = ""
    ): Observable<Response<ResponseBody>>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @PUT("api-app/v1/app/auth/password/change")
    fun alterPassword(
        @Field("oldPassword") oldPassword: String,
        @Field("newPassword") newPassword: String
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 获取oss凭证
     */
    @GET("api-app/v1/app/auth/user/storage/credential")
    fun ossCredential(): Call<Map<Any, Any>>

    /**
     * 上传用户头像
     */
    @Multipart
    @POST("api-app/v1/app/auth/user/headerImg/upload")
    fun uploadUserHeadImg(@Part file: MultipartBody.Part): Observable<Response<Map<Any, Any>>>


    /**
     * 上传用户头像
     */
    @PUT("api-website/v2/user/avatar")
    fun uploadUserHeadImgV2(@Query("avatar") avatar: String): Observable<Response<Map<Any, Any>>>

    /**
     * 上传设备token
     */
    @FormUrlEncoded
    @POST("api-app/v1/app/device/token")
    fun uploadDeviceToken(
        @Field("userId") userId: String,
        @Field("token") token: String = ""
    ): Observable<Response<Map<Any, Any>>>

    /**
     * 删除设备token
     */
    @DELETE("api-app/v1/app/device/token")
    fun deleteDeviceToken(
        @Query("userId") userId: String,
        @Query("token") token: String = ""
    ): Observable<Response<Map<Any, Any>>>
}
