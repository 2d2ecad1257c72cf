/*
 * Holds the relative paths for curriculum and resource requests. Several of them take an {id}
 * brace that must match a @Path("id") argument in the calling interface.
 */
package com.garvebex.huohua.core.api.curriculum;

import org.jetbrains.annotations.NotNull;

public final class CurriculumURL {
    @NotNull public static final CurriculumURL INSTANCE = new CurriculumURL();
    public static final String API_USER_CURRICULUM_LIST = "api-app/v1/app/curriculum/tree/list";
    public static final String API_USER_CURRICULUM_COLLECT = "api-app/v1/app/curriculum/collect/list";
    public static final String API_USER_CURRICULUM_CREATE = "api-app/v1/app/curriculum/create";
    /**
     * The path ends in the id alone, so whether the request deletes or reads is set by the HTTP
     * method annotation that uses it. API_USER_CURRICULUM_CONTENT_DELETE has the same shape under
     * "content/".
     */
    public static final String API_USER_CURRICULUM_DELETE = "api-app/v1/app/curriculum/{id}";
    /**
     * Batch removal here uses the "bat/discollect" segment rather than the "batCancelCollect" form
     * used by the component and courseware paths.
     */
    public static final String API_USER_CURRICULUM_DISCOLLECT = "api-app/v1/app/curriculum/bat/discollect";
    public static final String API_USER_CURRICULUM_RENAME = "api-app/v1/app/curriculum/rename";
    public static final String API_USER_CURRICULUM_CONTENT_RENAME = "api-app/v1/app/curriculum/content/rename";
    public static final String API_USER_CURRICULUM_COPY = "api-app/v1/app/curriculum/duplicate";
    public static final String API_USER_CURRICULUM_CONTENT_COPY = "api-app/v1/app/curriculum/content/duplicate";
    public static final String API_USER_RESOURCE_DETAIL = "api-app/v1/app/resource/detail/{id}";
    public static final String API_USER_CURRICULUM_CONTENT_DELETE = "api-app/v1/app/curriculum/content/{id}";
    /**
     * {id} selects the node whose subtree is returned, e.g. id 7 gives ".../sub/tree/7".
     */
    public static final String API_USER_CURRICULUM_SUB_LIST = "api-app/v1/app/curriculum/sub/tree/{id}";
    public static final String API_USER_CURRICULUM_ADD = "api-app/v1/app/curriculum/content/add";




    private CurriculumURL() {
    }
}
