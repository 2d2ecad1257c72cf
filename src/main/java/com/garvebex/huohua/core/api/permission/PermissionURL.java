/*
 * Both permission paths live under api-website. PermissionService refers to Components and
 * vipValidList by these exact names, so a rename must change both files.
 */
package com.garvebex.huohua.core.api.permission;

import org.jetbrains.annotations.NotNull;

public final class PermissionURL {
    @NotNull public static final PermissionURL INSTANCE = new PermissionURL();

    @NotNull public static final String Components =
            "api-website/permission/component/list";

    @NotNull public static final String vipValidList =
            "api-website/v2/user/vip/valid/list";


    private PermissionURL() {
    }
}
