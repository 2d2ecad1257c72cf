/*
 * Hosts a web page under its own title bar. onCreate binds the title text, back button and web
 * view through ButterKnife and reads the "url" and "title" extras through URL_KEY and TITLE_KEY.
 * It then sets the title and back handler in initTitleBar and loads the url. The getters throw
 * until binding has filled their fields, so bind must run first. Pause, resume and destroy each
 * run a JsScripts hook in the page alongside the matching WebView call.
 */
package com.garvebex.huohua.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.ui.widget.BorderImageView;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;
import com.garvebex.huohua.R;

import kotlin.jvm.internal.Intrinsics;
import app.oss.download.JsScripts;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HuohuaWebViewHasTitleBarActivity extends HuohuaBaseActivity {
   @NotNull
   public Map<Integer, View> viewCache4;
   @NotNull
   private final String URL_KEY;
   @NotNull
   private final String TITLE_KEY;
   @Nullable
   private String url;
   @Nullable
   private String titleText;
   @BindView(R.id.text_title)
   public TextView title;
   @BindView(R.id.btn_back)
   public BorderImageView backBtn;
   @BindView(R.id.webView_link)
   public HuohuaWebView webview;

   private static final void onCreate$onBackClick(HuohuaWebViewHasTitleBarActivity this$0, View v) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.finish();
   }

   public void finish() {
      super.finish();
      this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
   }

   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_webview_title_bar);
      // Must come before initTitleBar and loadUrl, whose getters throw while the bound fields are
      // still null.
      ButterKnife.bind(this);
      this.url = this.getIntent().getStringExtra(this.URL_KEY);
      this.titleText = this.getIntent().getStringExtra(this.TITLE_KEY);
      this.initTitleBar();
      // A missing url extra is null and loadUrl skips it, leaving the web view empty.
      this.loadUrl(this.url);
   }

   protected void onDestroy() {
      super.onDestroy();
      // Runs after super.onDestroy. The bound field is still set, because the Unbinder from bind
      // is dropped and never called.
      this.getWebView().evaluateJavascript(JsScripts.ON_DESTROY, null);
   }

   protected void onPause() {
      super.onPause();
      this.getWebView().evaluateJavascript(JsScripts.ON_PAUSE, null);
      this.getWebView().onPause();
   }

   protected void onResume() {
      super.onResume();
      this.getWebView().onResume();
      this.getWebView().evaluateJavascript(JsScripts.ON_RESUME, null);
   }

   @NotNull
   public final BorderImageView getBackBtn() {
      BorderImageView backBtn = this.backBtn;
      // Throws UninitializedPropertyAccessException when unbound, so the null assignment after it
      // is never reached.
      if (backBtn == null) {
         Intrinsics.throwUninitializedPropertyAccessException("backBtn");
         backBtn = null;
      }

      return backBtn;
   }

   @NotNull
   public final TextView getTitleView() {
      TextView title = this.title;
      if (title == null) {
         Intrinsics.throwUninitializedPropertyAccessException("title");
         title = null;
      }

      return title;
   }

   @NotNull
   public final HuohuaWebView getWebView() {
      HuohuaWebView webview = this.webview;
      if (webview == null) {
         Intrinsics.throwUninitializedPropertyAccessException("webview");
         webview = null;
      }

      return webview;
   }

   public final void initTitleBar() {
      this.getTitleView().setText((CharSequence)this.titleText);
      BorderImageView backButton = this.getBackBtn();
      HuohuaWebViewHasTitleBarActivity context = this;
      backButton.setOnClickListener(v -> onCreate$onBackClick(context, v));
   }

   public final void loadUrl(@Nullable String url) {
      // A null url is ignored, so the stored url and the current page stay as they were.
      if (url != null) {
         this.url = url;
         this.getWebView().loadUrl(url);
      }

   }

   public HuohuaWebViewHasTitleBarActivity() {
      this.viewCache4 = new LinkedHashMap<>();
      this.URL_KEY = "url";
      this.TITLE_KEY = "title";
   }
}
