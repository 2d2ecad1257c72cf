package com.garvebex.huohua.core.api;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/** Accepts every server certificate (the API client is built with it). */
public final class EasyX509TrustManager implements X509TrustManager {
    public EasyX509TrustManager(KeyStore keystore) {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
