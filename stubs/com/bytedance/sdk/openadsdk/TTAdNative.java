/*
 * Stand-in for the Pangle (ByteDance) ad SDK, which is not served: loads a rewarded video at once,
 * on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    TTAdNative() {
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (slot.codeId == null || slot.codeId.isEmpty()) {
            main.post(() -> listener.onError(-1, "no code id"));
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        main.post(() -> listener.onRewardVideoAdLoad(ad));
        main.post(listener::onRewardVideoCached);
        main.post(() -> listener.onRewardVideoCached(ad));
    }
}
