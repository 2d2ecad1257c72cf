/*
 * Relays the main rewarded-ad round back to the IntegralActivity web page that asked for it. On
 * close, completion, skip and reward arrival, it runs window.watchVideoSuccess() in the page's
 * WebView. A video error closes the activity through finishOnError, and the other callbacks only
 * log. So one round can call watchVideoSuccess several times, for example on completion, on reward
 * arrival and again on close.
 */
package com.garvebex.huohua.ui.usercenter;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.oss.download.AppLog;

import org.jetbrains.annotations.NotNull;

public final class RewardVideoListener implements TTRewardVideoAd.RewardAdInteractionListener {
   /**
    * Activity whose WebView receives the results and whose finishOnError handles playback errors.
    */
   final IntegralActivity activity;

   RewardVideoListener(IntegralActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAdShow() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardVideoAd show");
   }

   @Override
   public void onAdVideoBarClick() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardVideoAd bar click");
   }

   @Override
   public void onAdClose() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardVideoAd close");
      // The field is private to IntegralActivity, so it is read through the static accessor there.
      if (IntegralActivity.isRewardGranted(this.activity)) {
         AppLog.log("com.garvebex.huohua.js", "本次奖励共发放：");
      }

      // Runs whether or not a reward was granted, so closing the ad signals success to the page in
      // every case.
      this.activity.getWebView().evaluateJavascript("javascript:window.watchVideoSuccess()", null);
   }

   @Override
   public void onVideoComplete() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardVideoAd complete");
      this.activity.getWebView().evaluateJavascript("javascript:window.watchVideoSuccess()", null);
   }

   @Override
   public void onVideoError() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardVideoAd error");
      // A playback error closes the whole screen and does not notify the page.
      this.activity.finishOnError();
   }

   @Override
   public void onRewardVerify(boolean verify, int amount, @NotNull String name, int errorCode, @NotNull String errorMsg) {
      String logString = "verify:" + verify + " amount:" + amount + " name:" + name + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
      // Verification is only logged; the page learns of the reward through onRewardArrived and the
      // other success callbacks.
      AppLog.log("com.garvebex.huohua.js", "onRewardVerify Callback --> " + logString);
   }

   @Override
   public void onSkippedVideo() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardVideoAd has onSkippedVideo");
      this.activity.getWebView().evaluateJavascript("javascript:window.watchVideoSuccess()", null);
   }

   @Override
   public void onRewardArrived(boolean isRewardValid, int rewardType, @NotNull Bundle extraInfo) {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardVideoAd has onRewardArrived ");
      this.activity.getWebView().evaluateJavascript("javascript:window.watchVideoSuccess()", null);
   }
}
