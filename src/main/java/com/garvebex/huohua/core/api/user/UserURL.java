/*
 * Holds the relative paths of the user endpoints as compile-time string constants, which lets
 * Retrofit annotations such as @GET use them directly. The class keeps no state, and its single
 * INSTANCE exists only so callers can reach it as an object.
 */
package com.garvebex.huohua.core.api.user;

import org.jetbrains.annotations.NotNull;

public final class UserURL {

    /**
     * The private constructor below leaves this field as the only instance.
     */
    @NotNull
    public static final UserURL INSTANCE = new UserURL();

    private UserURL() {

    }

    /**
     * UserService writes this string inline rather than reading this constant.
     */
    @NotNull
    public static final String API_USER_SUGGESTION_ADD_PATH = "api-app/v1/app/suggestion/add";
    @NotNull
    public static final String API_USER_ACCOUNT_INFO_PATH = "api-app/v2/app/user/account/info";
    @NotNull
    public static final String API_USER_SMS_VALIDATE_PATH = "api-app/v1/app/user/sms/validate";
    @NotNull
    public static final String API_USER_SMS_SEND_PATH = "api-app/v1/app/user/sms/send";
    @NotNull
    public static final String API_VIP = "api-app/v1/app/user/vip/valid/list";
    @NotNull
    public static final String API_NEW_VIP = "api-website/v4/vip/info";

    /**
     * Favourite settings are read from v1 and saved to v2, and UserService spells both paths
     * inline.
     */
    @NotNull
    public static final String API_USER_FAVOR_V1 = "api-app/v1/app/user/favorite/setting";
    @NotNull
    public static final String API_USER_FAVOR_V2 = "api-app/v2/app/user/favorite/setting";
    /**
     * This list is filtered by the schoolLevel query in UserService.schoolLevelSubject.
     */
    @NotNull
    public static final String API_SCHOOLLEVEL_SUBJECT = "api-app/v2/app/knowledgePoint/subject/list";
    @NotNull
    public static final String API_ALL_SUBJECT = "api-app/v2/app/knowledgePoint/root/list";
}
