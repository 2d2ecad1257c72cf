/*
 * Shows a web page in a 400 by 320 dp window and exposes a ScriptCallback to its scripts. onCreate
 * requires the "url" and "bizId" extras, builds the callback from this activity and the bizId,
 * registers it under the CONTRACT_API name and then loads the url. The activity listens on the
 * default EventBus from onCreate to onDestroy: a FinishEvent closes it and a WebViewResumeEvent
 * resumes the web view. onDestroy calls the callback's releaseActivity, and every key-down is
 * consumed.
 */
package com.garvebex.huohua.ui.component;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;
import com.garvebex.huohua.webview.AppcompatWebView;

import app.oss.download.ApiName;
import app.oss.download.WebViewResumeEvent;
import app.oss.download.ScriptCallback;
import app.oss.download.FinishEvent;
import kotlin.jvm.internal.Intrinsics;
import app.oss.download.DensityUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PurchaseComponentActivity extends HuohuaBaseActivity {

  @NotNull
  public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

  private HuohuaWebView webView;

  @NotNull
  private String url = "";

  private ScriptCallback scriptCallback;

  
  /**
   * Resizes the view with that id before setContentView fills it. The sizes go through
   * DensityUtils.dpToPx, so the pixel size follows screen density.
   */
  private final void setWindowSize() {
    View view = findViewById(16908290);

    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.width = DensityUtils.dpToPx(400);
    params.height = DensityUtils.dpToPx(320);
    view.setLayoutParams(params);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Paired with the unregister at the start of onDestroy.
    EventBus.getDefault().register(this);
    setWindowSize();
    setContentView(R.layout.activity_webview);
    View findViewById = findViewById(R.id.webView);
    Intrinsics.checkNotNull(findViewById, "findViewById(R.id.webView)");
    webView = (HuohuaWebView) findViewById;
    String stringExtra = getIntent().getStringExtra("url");
    // Both extras are required: a missing "url" or "bizId" throws here, before the web view gets
    // any script interface.
    Intrinsics.checkNotNull(stringExtra);
    url = stringExtra;
    String stringExtra2 = getIntent().getStringExtra("bizId");
    Intrinsics.checkNotNull(stringExtra2);
    scriptCallback = new ScriptCallback(this, stringExtra2);

    AppcompatWebView appcompatWebView = webView;
    AppcompatWebView appcompatWebView2 = null;

    // throwUninitializedPropertyAccessException throws when the field was never set, so past each
    // such check the local holds a non-null value.
    if(appcompatWebView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("webView");
      appcompatWebView = null;
    }

    ScriptCallback scriptCallback2 = scriptCallback;

    if(scriptCallback2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("scriptCallback");
      scriptCallback2 = null;
    }

    // Registered before loadUrl so the page's scripts can reach the callback under this name from
    // the first load.
    appcompatWebView.addJavascriptInterface(scriptCallback2, ApiName.CONTRACT_API.toString());

    AppcompatWebView appcompatWebView3 = webView;

    if(appcompatWebView3 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("webView");
    } else appcompatWebView2 = appcompatWebView3;

    appcompatWebView2.loadUrl(url);
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    if(scriptCallback == null) {
      Intrinsics.throwUninitializedPropertyAccessException("scriptCallback");
    }

    ScriptCallback scriptCallback2 = scriptCallback;
    if(scriptCallback2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("scriptCallback");
      scriptCallback2 = null;
    }

    // Runs last, after this activity has been unregistered from the EventBus.
    scriptCallback2.releaseActivity();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(@NotNull FinishEvent action) {
    Intrinsics.checkNotNullParameter(action, "action");
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    AppcompatWebView appcompatWebView = webView;

    if(appcompatWebView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("webView");
      appcompatWebView = null;
    }

    appcompatWebView.onResume();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(@Nullable WebViewResumeEvent data) {
    AppcompatWebView appcompatWebView = webView;

    if(appcompatWebView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("webView");
      appcompatWebView = null;
    }

    appcompatWebView.onResume();
  }

  @Override
  public boolean onKeyDown(int i, @Nullable KeyEvent keyEvent) {
    return true;
  }
}
