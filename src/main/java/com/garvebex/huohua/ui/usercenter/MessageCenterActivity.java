/*
 * Shows one web page in a full-screen web view and closes with a slide-out transition. The page
 * URL comes from the launching intent under "WEBVIEW_URL". onCreate inflates the layout and binds
 * webView through MessageCenterActivity_ViewBinding, then hands the URL to loadUrl. Every later
 * method reaches the view through getWebView, so each of them relies on that binding having run
 * first. Pause, resume and destroy each run a script in the page as well as updating the view, and
 * the back key walks the page history before it closes the screen.
 */
package com.garvebex.huohua.ui.usercenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;
import com.garvebex.huohua.webview.AppcompatWebView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.oss.download.JsScripts;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MessageCenterActivity extends HuohuaBaseActivity {

    /**
     * Intent extra name that onCreate reads the page URL from; a launcher must put the URL under
     * this exact string or nothing loads.
     */
    @NotNull
    private static final String URL_EXTRA_KEY = "WEBVIEW_URL";
    @NotNull
    public static final MessageCenterActivity.Companion Companion = new MessageCenterActivity.Companion(null);
    @NotNull
    public Map<Integer, View> views = new LinkedHashMap<>();
    @BindView(R.id.webView)
    public HuohuaWebView webView;
    private String url;

    public void finish() {
        // finish runs before overridePendingTransition so the close uses activity_stay as the
        // enter animation and activity_out_to_right as the exit animation.
        super.finish();
        this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @NotNull
    public final HuohuaWebView getWebView() {
        // Returns the bound view, or throws an uninitialized-property exception naming "webView"
        // if it is read before binding or after unbind, so the later checkNotNull calls never see
        // null.
        HuohuaWebView view = this.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        return view;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);
        // Binding must follow setContentView because it looks up R.id.webView in the layout just
        // inflated; if that id is missing, the lookup throws.
        ButterKnife.bind(this);
        // A missing extra gives null, and loadUrl then returns without loading anything.
        String url = this.getIntent().getStringExtra(URL_EXTRA_KEY);
        this.loadUrl(this.url = url);
    }

    protected void onDestroy() {
        super.onDestroy();
        AppcompatWebView view = this.getWebView();
        Intrinsics.checkNotNull(view);
        // The page gets the ON_DESTROY script after super.onDestroy; the result callback is null,
        // so any value the script returns is dropped.
        view.evaluateJavascript(JsScripts.ON_DESTROY, null);
    }

    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // back key: go back in the page history if possible, otherwise close the page
        if (event.getAction() == 0 && keyCode == 4) {
            AppcompatWebView view = this.getWebView();
            Intrinsics.checkNotNull(view);
            if (view.canGoBack()) {
                view = this.getWebView();
                Intrinsics.checkNotNull(view);
                view.goBack();
            } else {
                this.finish();
            }

            // Returning true consumes the press, so the default back handling does not also close
            // the activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onPause() {
        super.onPause();
        AppcompatWebView view = this.getWebView();
        Intrinsics.checkNotNull(view);
        // The script runs before view.onPause so the page is still active when it receives the
        // pause notice.
        view.evaluateJavascript(JsScripts.ON_PAUSE, null);
        view = this.getWebView();
        Intrinsics.checkNotNull(view);
        view.onPause();
    }

    protected void onResume() {
        super.onResume();
        AppcompatWebView view = this.getWebView();
        Intrinsics.checkNotNull(view);
        // This mirrors onPause: the view resumes first so the ON_RESUME script runs in an active
        // page.
        view.onResume();
        view = this.getWebView();
        Intrinsics.checkNotNull(view);
        view.evaluateJavascript(JsScripts.ON_RESUME, null);
    }

    /**
     * Ignores null; otherwise it stores the URL and loads it into the same view, so it can be
     * called again later to change pages.
     */
    public final void loadUrl(@Nullable String url) {
        if (url == null) {
            return;
        }

        this.url = url;
        AppcompatWebView view = this.getWebView();
        Intrinsics.checkNotNull(view);
        view.loadUrl(url);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
