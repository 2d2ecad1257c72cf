/*
 * Hosts a web page whose script can ask for a rewarded video ad and is told when the ad ends.
 * onCreate reads the page address from the WEBVIEW_URL intent extra, exposes a ScriptCallback to
 * the page under the CONTRACT_API name, and loads the page. A RewardVideoOpenEvent on the EventBus
 * triggers requestRewardVideo, which creates the ad loader and calls loadRewardVideo. Each loaded
 * ad gets a RewardVideoListener that reports back to the page and a RewardPlayAgainListener that
 * only logs. Pause, resume and destroy are forwarded to the page as JsScripts snippets, and the
 * back key walks the web history before closing.
 */
package com.garvebex.huohua.ui.usercenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.garvebex.huohua.R;
import com.garvebex.huohua.App;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;
import com.garvebex.huohua.webview.AppcompatWebView;

import app.oss.download.ApiName;
import app.oss.download.AppInitializer;
import app.oss.download.AppLog;
import app.oss.download.JsScripts;
import app.oss.download.RewardVideoOpenEvent;
import app.oss.download.ScriptCallback;
import app.oss.download.UserSession;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IntegralActivity extends HuohuaBaseActivity {
   @NotNull
   private static final String WEBVIEW_URL_KEY;
   /**
    * Read by RewardVideoListener, through isRewardGranted, when the ad closes.
    */
   private boolean rewardGranted;
   @Nullable
   private String url;
   @BindView(R.id.webView)
   public HuohuaWebView webView;
   private ScriptCallback scriptCallback;
   @Nullable
   private TTRewardVideoAd rewardVideoAd;
   @Nullable
   private TTAdNative adNative;
   /**
    * Set to false when a new ad loads and to true once that ad's media is cached.
    */
   private boolean videoCached;
   @NotNull
   public static final IntegralActivity.Companion Companion = new IntegralActivity.Companion();
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   // Read by RewardVideoListener, which lives outside this class.
   public static final boolean isRewardGranted(IntegralActivity activity) {
      return activity.rewardGranted;
   }

   /**
    * Builds an ad request for the given slot id and user id and loads it asynchronously; the
    * results arrive on the anonymous listener below. It uses the adNative field, so
    * requestRewardVideo must have created that field first.
    */
   public final void loadRewardVideo(@NotNull String codeId, @Nullable String userId) {
      AppLog.log("com.garvebex.huohua.js", "codeId: 代码位   " + codeId + "userId:" + userId);
      AdSlot adSlot = (new AdSlot.Builder()).setCodeId(codeId).setUserID(userId).setMediaExtra("media_extra").setExpressViewAcceptedSize(1080.0F, 1920.0F).setOrientation(1).setAdLoadType(TTAdLoadType.LOAD).build();
      TTAdNative adNative = this.adNative;
      adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
         @Override
         public void onError(int code, @NotNull String message) {
            AppLog.log("com.garvebex.huohua.js", "onError -->" + code + "------" + message);
            // A failed load closes the whole screen, web page included, through finishOnError.
            IntegralActivity.this.finishOnError();
         }

         @Override
         public void onRewardVideoAdLoad(@NotNull TTRewardVideoAd ad) {
            AppLog.log("com.garvebex.huohua.js", "Callback --> onRewardVideoAdLoad");
            // The new ad counts as not cached yet; the cached callbacks set the flag back to true.
            IntegralActivity.this.videoCached = false;
            IntegralActivity.this.rewardVideoAd = ad;
            TTRewardVideoAd loadedAd = IntegralActivity.this.rewardVideoAd;
            loadedAd.setRewardAdInteractionListener(new RewardVideoListener(IntegralActivity.this));
            TTRewardVideoAd playAgainAd = IntegralActivity.this.rewardVideoAd;
            playAgainAd.setRewardPlayAgainInteractionListener(new RewardPlayAgainListener());
         }

         @Override
         public void onRewardVideoCached() {
            AppLog.log("com.garvebex.huohua.js", "Callback --> onRewardVideoCached");
            IntegralActivity.this.videoCached = true;
         }

         @Override
         public void onRewardVideoCached(@NotNull TTRewardVideoAd ad) {
            AppLog.log("com.garvebex.huohua.js", "Callback --> onRewardVideoCached");
            IntegralActivity.this.videoCached = true;
            // Only this overload shows the ad, and it does so as soon as the media is cached. The
            // overload without arguments only records the cached state.
            ad.showRewardVideoAd(IntegralActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
         }
      });
   }

   @Override
   public void finish() {
      super.finish();
      this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      // Subscribes before super.onCreate, ahead of any content setup. onDestroy unregisters.
      EventBus.getDefault().register(this);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_webview);
      // Fills webView through IntegralActivity_ViewBinding. This has to come before getWebView
      // below, which returns the field as it is.
      ButterKnife.bind(this);
      this.url = this.getIntent().getStringExtra(WEBVIEW_URL_KEY);
      this.scriptCallback = new ScriptCallback(this);
      AppcompatWebView view = this.getWebView();
      ScriptCallback callback = this.scriptCallback;
      // The page's script reaches ScriptCallback under the name from ApiName.CONTRACT_API.
      view.addJavascriptInterface(callback, ApiName.CONTRACT_API.toString());
      // If the extra is missing, url is null and loadUrl loads nothing.
      this.loadUrl(this.url);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      AppcompatWebView view = this.getWebView();
      // Tells the page it is going away before the activity leaves the bus.
      view.evaluateJavascript(JsScripts.DESTROY, null);
      EventBus.getDefault().unregister(this);
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onEventOpenCSJRewardedVideo(@Nullable RewardVideoOpenEvent event) {
      AppLog.log("com.garvebex.huohua.js", "打开穿山甲视瓶");
      this.requestRewardVideo();
   }

   @Override
   public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
      // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK, so only a back press is
      // intercepted; every other key gets the default handling.
      if (event.getAction() == 0 && keyCode == 4) {
         AppcompatWebView view = this.getWebView();
         if (view.canGoBack()) {
            AppcompatWebView backView = this.getWebView();
            backView.goBack();
         } else {
            this.finish();
         }

         // Returning true consumes the press, so the system does not also finish the activity.
         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      AppcompatWebView view = this.getWebView();
      // The page is told to pause before the WebView itself pauses; onResume uses the reverse
      // order, resuming the WebView before running the page's script.
      view.evaluateJavascript(JsScripts.PAUSE, null);
      AppcompatWebView pausedView = this.getWebView();
      pausedView.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      AppcompatWebView view = this.getWebView();
      view.onResume();
      AppcompatWebView resumedView = this.getWebView();
      resumedView.evaluateJavascript(JsScripts.RESUME, null);
   }

   @NotNull
   public final HuohuaWebView getWebView() {
      return this.webView;
   }

   /**
    * Called on a failed ad load and by RewardVideoListener on a video error. It closes the screen
    * through finish, so the exit animation still plays.
    */
   public void finishOnError() {
      this.finish();
   }

   public final void loadUrl(@Nullable String url) {
      // A null address leaves both the stored url and the current page unchanged.
      if (url != null) {
         this.url = url;
         AppcompatWebView view = this.getWebView();
         view.loadUrl(url);
      }
   }

   public final void requestRewardVideo() {
      // Both locals hold the ad manager. The permission request is made before the ad loader is
      // created for this activity.
      TTAdManager ttManager = AppInitializer.getAdManager();
      TTAdManager adManager = AppInitializer.getAdManager();
      adManager.requestPermissionIfNecessary(this);
      this.adNative = ttManager.createAdNative(this);
      // App.mainProcessFlag picks one of two ad slot ids; both branches pass the current session's
      // user id.
      if (App.mainProcessFlag) {
         this.loadRewardVideo("YOUR_REWARD_CODE_ID_1", UserSession.getUserId());
      } else {
         this.loadRewardVideo("YOUR_REWARD_CODE_ID_2", UserSession.getUserId());
      }

   }

   static {
      // Intent extra key under which callers pass the page address.
      WEBVIEW_URL_KEY = "WEBVIEW_URL";
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
