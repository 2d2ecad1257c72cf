/*
 * Receives the callbacks of a rewarded ad's play-again round and writes each one to the log under
 * the com.garvebex.huohua.js tag. Nothing here touches the page or the activity. IntegralActivity
 * attaches a new instance to each loaded ad. The constructor is package-private, so only classes
 * in this package create it.
 */
package com.garvebex.huohua.ui.usercenter;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.oss.download.AppLog;

import org.jetbrains.annotations.NotNull;

public final class RewardPlayAgainListener implements TTRewardVideoAd.RewardAdInteractionListener {
   RewardPlayAgainListener() {
   }

   @Override
   public void onAdShow() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardPlayAgain show");
   }

   @Override
   public void onAdVideoBarClick() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardPlayAgain bar click");
   }

   @Override
   public void onAdClose() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardPlayAgain close");
   }

   @Override
   public void onVideoComplete() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardPlayAgain complete");
   }

   @Override
   public void onVideoError() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardPlayAgain error");
   }

   @Override
   public void onRewardVerify(boolean verify, int amount, @NotNull String name, int errorCode, @NotNull String errorMsg) {
      // Puts all the verification values, including the error code and message, into a single log
      // line.
      String logString = "rewardPlayAgain verify:" + verify + " amount:" + amount + " name:" + name + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
      AppLog.log("com.garvebex.huohua.js", "Callback --> " + logString);
   }

   @Override
   public void onSkippedVideo() {
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardPlayAgain has onSkippedVideo");
   }

   @Override
   public void onRewardArrived(boolean isRewardValid, int rewardType, @NotNull Bundle extraInfo) {
      // Unlike RewardVideoListener, this only logs the reward's arrival, so a play-again round
      // never calls into the page.
      AppLog.log("com.garvebex.huohua.js", "Callback --> rewardPlayAgain has onRewardArrived ");
   }
}
