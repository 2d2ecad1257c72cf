/*
 * Holds the relative paths for courseware requests. Brace names such as {code}, {cversion} and
 * {id} must match the @Path names of the methods that use them. Paths without braces pass their
 * parameters through query or body.
 */
package com.garvebex.huohua.core.api.courseware;

import org.jetbrains.annotations.NotNull;

public final class CoursewareURL {
    @NotNull public static final CoursewareURL INSTANCE = new CoursewareURL();
    /**
     * Only the code goes into this path, while API_COURSEWARE_DETAIL_PATH adds a version segment.
     * For example, code "C1" gives ".../get/C1" here and ".../get/C1/2" there for cversion 2.
     */
    public static final String API_COURSEWARE_FRESH_PATH = "api-app/v1/app/courseware/get/{code}";
    public static final String API_COURSEWARE_DETAIL_PATH = "api-app/v1/app/courseware/get/{code}/{cversion}";
    public static final String API_COURSEWARE_FORK_PATH = "api-app/v1/app/courseware/fork";
    /**
     * The {id} here is filled separately from the {code} used by the get paths.
     */
    public static final String API_COURSEWARE_PERMISSION_PATH = "api-app/v1/app/courseware/permission/{id}";
    public static final String API_COURSEWARE_LIST_PATH = "api-app/v1/app/courseware/list";
    public static final String API_COURSEWARE_COLLECT_LIST_PATH = "api-app/v1/app/courseware/collect/list";
    public static final String API_COURSEWARE_BAT_DISCOLLECT_PATH = "api-app/v1/app/courseware/batCancelCollect";
    public static final String API_COURSEWARE_FRAME_IMAGE_PATH = "api-app/v1/app/courseware/image/get";

    public static final String API_COURSEWARE_VERSION_CHECK_PATH = "api-app/v1/app/courseware/version/check";
    public static final String API_COURSEWARE_SUGGEST_PATH = "api-app/v1/app/courseware/suggest";
    private CoursewareURL() {
    }
}
