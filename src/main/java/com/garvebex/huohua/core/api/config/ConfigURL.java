/*
 * Holds the relative paths for configuration and version-check requests. None contains a brace
 * placeholder, so a Retrofit method using one of them needs no @Path argument.
 */
package com.garvebex.huohua.core.api.config;

import org.jetbrains.annotations.NotNull;

public final class ConfigURL {
    @NotNull public static final ConfigURL INSTANCE = new ConfigURL();
    public static final String API_VERSION_CHECK_PATH = "api-app/v1/app/config/version/check";
    public static final String API_BOOT_PAGE_PATH = "api-app/v1/app/config/boot/page";
    public static final String API_PLUGIN_VERSION_CHECK_PATH = "api-app/v1/app/plugin/version/check";
    public static final String API_PLAYER_COMPONENT_PATH = "api-app/v1/app/config/player/component/version/check";

    private ConfigURL() {
    }
}
