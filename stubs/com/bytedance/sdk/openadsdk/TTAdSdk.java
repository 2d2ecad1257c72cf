/*
 * Stand-in for the Pangle (ByteDance) ad SDK, which is not served: no ad network, a plain
 * rewarded video that loads at once and, shown, plays through and grants its reward.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return manager;
    }
}
