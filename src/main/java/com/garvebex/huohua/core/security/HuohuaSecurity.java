package com.garvebex.huohua.core.security;

import app.oss.download.UserSession;

/**
 * Tokens put into the app's pages (window.clientToken, window.appToken). How the original made
 * them is hidden from the code and is not rebuilt: the page gets the session token, which the
 * API calls carry too, and the app's client name.
 */
public final class HuohuaSecurity {
    private HuohuaSecurity() {
    }

    public static String getPartnerPlayerEncryptToken() {
        String token = UserSession.getToken();
        return token == null ? "" : token;
    }

    public static String getPartnerPlayerEncryptAppToken() {
        return "demo_app";
    }
}
