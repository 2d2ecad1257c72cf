/*
 * Stand-in for the WeChat open SDK's IWXAPI (billing; the served SDK fails JVM verification).
 * WeChat is not installed here, so nothing is sent and nothing is paid. A test may set installed;
 * a sent request is then only kept in lastRequest, and WeChat never answers it.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
    public static volatile boolean installed = false;
    public static volatile PayReq lastRequest;

    public boolean registerApp(String appId) {
        return installed;
    }

    public boolean isWXAppInstalled() {
        return installed;
    }

    public boolean sendReq(PayReq request) {
        if (!installed) return false;
        lastRequest = request;
        return true;
    }
}
