/*
 * Loads one rewarded video ad, plays it as soon as its video is cached, and closes the screen when
 * the ad ends or fails. onCreate gets the ad manager from AppInitializer, requests any permissions
 * it needs, creates the loader, and reads codeId and userId from the intent. It then calls
 * loadRewardVideo, which builds a vertical ad request and registers callbacks. A load error closes
 * the activity. A successful load stores the ad and attaches one listener for the main play and
 * another for a repeat play. The cached callback that receives the ad then shows it, and rewarded
 * records a verified reward, which onAdClose reads.
 */
package com.garvebex.huohua.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.R;

import app.oss.download.AppInitializer;
import app.oss.download.Logger;

/**
 * 激励视频广告页面：加载并展示广告，结束后关闭页面
 */

public class RecordVideoActivity extends HuohuaBaseActivity {
    //step1:定义广告对象
    private TTAdNative adNative;
    /**
     * Set from onRewardVideoAdLoad; both interaction listeners are attached to this object there.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Reset to false on each successful load and set to true by either cached callback.
     */
    private boolean videoCached = false;
    /**
     * Set to true only by a successful verify in the main-play listener and never reset, so one
     * verified reward stays recorded for the life of the activity.
     */
    private boolean rewarded = false;


    /**
     * Lets the anonymous listener classes close this activity with one shared call.
     */
    private void finishActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the ad work starts, so the screen has content while the request
        // runs.
        this.setContentView(R.layout.activity_webview);
        //step2:获取广告管理器
        TTAdManager ttAdManager = AppInitializer.getAdManager();
        //必要时申请权限
        AppInitializer.getAdManager().requestPermissionIfNecessary(this);

        //step3:创建广告加载所需的AdNative

        adNative = ttAdManager.createAdNative(this);

        Intent intent = getIntent();
        // Both values are read as string extras; a missing extra gives null, which is passed to
        // the request unchanged.
        String codeId = intent.getStringExtra("codeId");

        String userId = intent.getStringExtra("userId");
        Logger.log("com.garvebex.huohua.js", "codeId: 代码位   " + codeId + "userId:" + userId);
        // Loading starts straight from onCreate, and showing waits for the cached callback.
        loadRewardVideo(codeId, userId);
    }

    /**
     * 加载激励广告
     */
    public void loadRewardVideo(String codeId, String userId) {
        //step4:创建广告请求参数AdSlot

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setUserID(userId) //设置用户id
                .setMediaExtra("media_extra") //扩展参数
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.LOAD)//广告加载类型
                .build();

        //step5:请求广告，调用激励广告异步请求接口
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a failed request, the code and message are logged and the screen closes, so
                // the user is not left on an empty page.
                Logger.log("com.garvebex.huohua.js", "onError -->"+code + "------"+message );
                finishActivity();
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                //广告数据加载成功，在该回调中缓存ad以用于展示
                Logger.log("com.garvebex.huohua.js","Callback --> onRewardVideoAdLoad");
                // A new ad has not cached its video yet, so the flag goes back to false until a
                // cached callback arrives.
                videoCached = false;
                rewardVideoAd = ad;
                // Main-play listener: only close and video error end the activity; every other
                // callback just logs.
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //广告展示
                        Logger.log("com.garvebex.huohua.js","Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告的下载bar点击回调
                        Logger.log("com.garvebex.huohua.js","Callback --> rewardVideoAd bar click");

                    }

                    @Override
                    public void onAdClose() {
                        //视频广告关闭回调
                        //记录奖励情况并关闭页面
                        Logger.log("com.garvebex.huohua.js","Callback --> rewardVideoAd close");
                        // The flag only decides whether an extra line is logged; the activity
                        // closes whether or not a reward was verified.
                        if (rewarded){
                            Logger.log("com.garvebex.huohua.js", "本次奖励共发放：");
                        }
                        finishActivity();

                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完成回调
                        Logger.log("com.garvebex.huohua.js","Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        //视频播放失败回调
                        Logger.log("com.garvebex.huohua.js","Callback --> rewardVideoAd error");
                        // A playback failure closes the screen right away rather than waiting for
                        // onAdClose.
                        finishActivity();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        //视频广告给用户计算激励时回调
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Logger.log("com.garvebex.huohua.js","onRewardVerify Callback --> " + logString);
                        // A failed verify leaves the flag as it is, so an earlier success is not
                        // undone.
                        if (rewardVerify) {
                            rewarded = true;
                        }

                    }

                    @Override
                    public void onSkippedVideo() {
                        //视频播放跳过回调
                        Logger.log("com.garvebex.huohua.js","Callback --> rewardVideoAd has onSkippedVideo");

                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        //奖励发放回调
                        Logger.log("com.garvebex.huohua.js","Callback --> rewardVideoAd has onRewardArrived ");
                    }
                });//广告再次播放监听
                // Repeat-play listener: every callback here only logs; none of them sets rewarded
                // or closes the activity.
                rewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //广告展示
                        Logger.log("com.garvebex.huohua.js","Callback --> rewardPlayAgain show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告的下载bar点击回调
                        Logger.log("com.garvebex.huohua.js","Callback --> rewardPlayAgain bar click");
                    }

                    @Override
                    public void onAdClose() {
                        //视频广告关闭回调
                        Logger.log("com.garvebex.huohua.js","Callback --> rewardPlayAgain close");
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完成回调
                        Logger.log("com.garvebex.huohua.js","Callback --> rewardPlayAgain complete");
                    }

                    @Override
                    public void onVideoError() {
                        //视频播放失败回调

                        Logger.log("com.garvebex.huohua.js","Callback --> rewardPlayAgain error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        //视频广告给用户计算激励时回调
                        String logString = "rewardPlayAgain verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Logger.log("com.garvebex.huohua.js", "Callback --> " + logString);

                    }

                    @Override
                    public void onSkippedVideo() {
                        //视频播放跳过回调
                        Logger.log("com.garvebex.huohua.js", "Callback --> rewardPlayAgain has onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        //奖励发放回调
                        Logger.log("com.garvebex.huohua.js", "Callback --> rewardPlayAgain has onRewardArrived ");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Logger.log("com.garvebex.huohua.js", "Callback --> onRewardVideoCached");
                // The overload without an ad only marks the cache; it does not show anything.
                videoCached = true;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                //广告视频加载完成的回调
                Logger.log("com.garvebex.huohua.js", "Callback --> onRewardVideoCached");
                // This overload shows the ad as soon as it is ready, using this activity as host,
                // the custom-scenes constant and the scene name "scenes_test".
                videoCached = true;
                // 缓存完成后直接展示广告
               ad.showRewardVideoAd(RecordVideoActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }
        });
    }
}
