/*
 * Collects the relative paths of the auth, account, upload, storage-credential, device-token and
 * deletion endpoints as compile-time constants, so they can appear in annotations. Like UserURL,
 * it keeps no state and has one private-constructed INSTANCE.
 */
package com.garvebex.huohua.core.api.userauth;

import org.jetbrains.annotations.NotNull;

/**
 * api
 */
public final class AuthURL {
    /**
     * No other instance can exist, because the constructor is private.
     */
    @NotNull
    public static final AuthURL INSTANCE = new AuthURL();

    private AuthURL() {
    }

    @NotNull
    public static final String API_ACCOUNT_AUTH_SPHONE_PATH = "api-app/v1/app/auth/account/phone";
    @NotNull
    public static final String API_AUTH_LOGIN_PATH = "api-app/v1/app/auth/login";
    @NotNull
    public static final String API_AUTH_LOOUT_PATH = "api-app/v1/app/auth/logout";
    @NotNull
    public static final String API_ACCOUNT_AUTH_LOGIN_PATH = "api-app/v1/app/auth/account/login";
    @NotNull
    public static final String API_ACCOUNT_AUTH_CHECK_PATH = "api-app/v1/app/auth/account/check";
    @NotNull
    public static final String API_AUTH_VERIFY_CODE_PATH = "api-app/v1/app/auth/verifyCode";
    @NotNull
    public static final String API_AUTH_CHECK_PATH = "api-app/v1/app/auth/check";
    @NotNull
    public static final String API_AUTH_INFO_UPDATE_PATH = "api-app/v1/app/auth/user/info/update";
    @NotNull
    public static final String API_AUTH_HEADER_IMG_UPLOAD_PATH = "api-app/v1/app/auth/user/headerImg/upload";
    /**
     * Unlike the v1 upload path above, this one sits under api-website instead of api-app.
     */
    @NotNull
    public static final String API_AUTH_HEADER_IMG_UPLOAD_PATH_V2 = "api-website/v2/user/avatar";
    @NotNull
    public static final String API_AUTH_PASSWORD_FORGET_PATH = "api-app/v1/app/auth/password/forget";
    /**
     * The quick login is the SMS-code login under auth/account.
     */
    @NotNull
    public static final String API_AUTH_QUICK_LOGIN_PATH = "api-app/v1/app/auth/account/sms/login";
    /**
     * This path is for fetching storage credentials for the signed-in user.
     */
    @NotNull
    public static final String API_AUTH_OSS_STORAGE_PATH = "api-app/v1/app/auth/user/storage/credential";
    /**
     * This sits under redeemCode, not auth, and matches the verifyCode field sent by
     * UserService.creditRedeem.
     */
    @NotNull
    public static final String API_REDEEMCODE_VERIFYCODE_PATH = "api-app/v1/app/redeemCode/verifyCode";
    @NotNull
    public static final String ALTER_PASSWAORD = "api-app/v1/app/auth/password/change";
    /**
     * This path is auth/sms/send, separate from UserURL's user/sms/send.
     */
    @NotNull
    public static final String API_ACCOUNT_AUTH_SMS_SEND_PATH = "api-app/v1/app/auth/sms/send";

    @NotNull
    public static final String API_DEVICE_TOKEN = "api-app/v1/app/device/token";
    @NotNull
    public static final String API_DELETE = "api-app/v1/app/auth/delete";
}
