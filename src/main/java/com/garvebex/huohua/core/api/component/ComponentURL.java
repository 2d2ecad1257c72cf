/*
 * Holds the relative paths for the ComponentService calls. API_COMPONENT_PERMISSION backs both
 * componentPermission and componentPermissionObservable, so editing it changes both calls.
 */
package com.garvebex.huohua.core.api.component;

import org.jetbrains.annotations.NotNull;

public final class ComponentURL {
    @NotNull public static final ComponentURL INSTANCE = new ComponentURL();
    public static final String API_COMPONENT_TYPE_LIST = "api-app/v1/app/component/type/list";
    public static final String API_COMPONENT_DETAIL = "api-app/v1/app/component/detail/{id}";
    public static final String API_COMPONENT_BAT_DISCOLLECT_PATH = "api-app/v1/app/component/batCancelCollect";
    public static final String API_COMPONENT_COLLECT_PATH = "api-app/v1/app/component/collect/list";
    public static final String API_COMPONENT_PERMISSION = "api-app/v1/app/component/permission/{id}";


    private ComponentURL() {
    }
}
