/*
 * Declares the Retrofit calls for the user area of the API: feedback, VIP status, subject lists,
 * favourite settings, account info, SMS send and validate, and code redemption. Paths come either
 * from UserURL constants or from inline strings equal to some of those constants. Form calls send
 * their @Field values as an urlencoded body, and the favourite save sends a whole object as the
 * body.
 */
package com.garvebex.huohua.core.api.user;

import com.garvebex.huohua.entities.UserFavorite;

import retrofit2.Response;
import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for user endpoints. Paths have no leading slash, so they resolve under the
 * client's base URL path. Each call returns an Observable wrapping the server's Response.
 */
public interface UserService {
    @NotNull
    @FormUrlEncoded
    @POST(value = "api-app/v1/app/suggestion/add")
    public Observable<Response<Map<Object, Object>>> suggestion(
            @Field("suggestion") @NotNull String suggestion,
            @Field("contact") @NotNull String contact,
            @Field("version") @NotNull String version );

    /**
     * Reads from the api-app VIP list path.
     */
    @NotNull
    @GET(value = UserURL.API_VIP)
    Observable<Response<Map<Object, Object>>> userVip();

    /**
     * Goes to the api-website tree instead of api-app, which is a separate prefix under the same
     * base URL.
     */
    @NotNull
    @GET(value = UserURL.API_NEW_VIP)
    Observable<Response<Map<Object, Object>>> userNewVip();

    /**
     * The inline path equals UserURL.API_ALL_SUBJECT, the root knowledge-point list with no
     * filter.
     */
    @NotNull
    @GET(value = "api-app/v2/app/knowledgePoint/root/list")
    public Observable<Response<Map<Object, Object>>> getSubject();

    /**
     * Reads settings from the v1 path, while saveFavorSetting below writes to v2.
     */
    @NotNull
    @GET(value = "api-app/v1/app/user/favorite/setting")
    public Observable<Response<Map<Object, Object>>> useFavorSetting(@Query("id") @NotNull String userId);

    /**
     * The UserFavorite is turned into the request body by whatever converter the Retrofit client
     * registers, not as form fields.
     */
    @NotNull
    @POST(value = "api-app/v2/app/user/favorite/setting")
    public Observable<Response<Map<Object, Object>>> saveFavorSetting(@Body @NotNull UserFavorite userFavorite);

    /**
     * accountInfo and getAccountInfo hit the identical path and return the identical type.
     */
    @NotNull
    @GET(value = UserURL.API_USER_ACCOUNT_INFO_PATH)
    Observable<Response<Map<Object, Object>>> accountInfo();

    @NotNull
    @GET(value = UserURL.API_USER_ACCOUNT_INFO_PATH)
    Observable<Response<Map<Object, Object>>> getAccountInfo();

    /**
     * The server answers this call with a top-level array, so the type is Object[] rather than a
     * map.
     */
    @NotNull
    @GET(value = UserURL.API_SCHOOLLEVEL_SUBJECT)
    Observable<Response<Object[]>> schoolLevelSubject(@Query("schoolLevel") @NotNull String schoolLevel);

    @NotNull
    @FormUrlEncoded
    @POST(UserURL.API_USER_SMS_SEND_PATH)
    Observable<Response<Map<Object, Object>>> sendMessage(@Field("phone") @NotNull String phone,
                                                           @Field("type") @NotNull String type);

    /**
     * phone and type are the same fields that sendMessage sends, and smsId and code are added
     * here.
     */
    @NotNull
    @FormUrlEncoded
    @POST(UserURL.API_USER_SMS_VALIDATE_PATH)
    Observable<Response<Map<Object, Object>>> validateMessage(@Field("phone") @NotNull String phone,
                                                               @Field("smsId") @NotNull String smsId,
                                                               @Field("code") @NotNull String code,
                                                               @Field("type") @NotNull String type);

    /**
     * The path is inline and has no UserURL constant.
     */
    @NotNull
    @FormUrlEncoded
    @POST(value = "api-app/v1/app/redeemCode/redeem")
    Observable<Response<Map<Object, Object>>> creditRedeem(@Field("code") @NotNull String code, @Field("checkCode") @NotNull String checkCode, @Field("verifyCode") @NotNull String verifyCode);
}
