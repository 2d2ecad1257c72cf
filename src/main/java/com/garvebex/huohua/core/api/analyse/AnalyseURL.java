/*
 * Holds the relative paths used by AnalyseService annotations. They must stay compile-time
 * constants to be allowed inside annotations. None starts with a slash, so Retrofit appends each
 * one to the path of the base URL.
 */
package com.garvebex.huohua.core.api.analyse;

import org.jetbrains.annotations.NotNull;

public final class AnalyseURL {
    /**
     * INSTANCE is the only instance because the constructor is private; the constants themselves
     * are reached statically.
     */
    @NotNull public static final AnalyseURL INSTANCE = new AnalyseURL();
    /**
     * {code} is filled by the code argument of analyseCoursewareDownload.
     */
    public static final String API_COURSEWARE_DOWNLOAD_PATH = "api-website/courseware/download/{code}";
    public static final String API_MICROLECTURE_DOWNLOAD_PATH = "api-website/microlecture/recommend/download/{id}";
    public static final String API_COMPONENT_DOWNLOAD_PATH = "api-website/component/download/{bizId}";
    public static final String API_SHARE_COUNT_PATH = "api-app/v1/app/share";

    public static final String API_AUTH_LOG_UPLOAD = "api-app/v1/app/log/upload";
    public static final String API_AUTH_LOG_DEVICE = "api-app/v1/app/log/device";
    public static final String API_AUTH_LOGIN_INFO = "api-app/v1/app/log/login/info";

    private AnalyseURL() {
    }
}
