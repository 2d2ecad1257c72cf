/*
 * A web view that adds a loading indicator and a lazily inflated error view from its own layout,
 * and registers a WebJsBridge under the ApiName.CONTRACT_API name when it is built. Loading
 * progress is watched with a Handler: each progress report re-arms a DownloadConstants.TIMEOUT_MS
 * timer that hides the indicator if no further report arrives, and 100 percent hides it at once. A
 * load error replaces the page with about:blank and shows the error view, and clicking that view
 * hides it and reloads. When a page from a file URL or from the BASE_URL host finishes loading,
 * session tokens and ids are written into window globals for the page's script.
 */
package com.garvebex.huohua.ui.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLConfigHelper;
import com.garvebex.huohua.core.security.HuohuaSecurity;
import com.garvebex.huohua.ui.views.HuohuaLoadingView;
import com.garvebex.huohua.webview.AppcompatWebView;

import app.oss.download.ApiName;
import app.oss.download.DownloadConstants;
import app.oss.download.Logger;
import app.oss.download.UserAgentConstants;
import app.oss.download.UserSession;
import app.oss.download.WebJsBridge;

import java.lang.ref.WeakReference;

public class HuohuaWebView extends AppcompatWebView {

    private HuohuaLoadingView loadingView;

    private View errorView;

    private LoadingHandler loadingHandler;

    private WebJsBridge jsBridge;

    /**
     * Passed to the page as window.needAuth on each qualifying onPageFinished, so a change takes
     * effect on the next finished load.
     */
    private boolean needAuth = false;

    public HuohuaWebView(@NonNull Context context) {
        this(context, null);
    }

    public HuohuaWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuohuaWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.WHITE);

        View.inflate(context, R.layout.channel_with_course_agency_web_view, this);

        initLoadingView();

        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException here.
        jsBridge = new WebJsBridge((Activity) getContext());
        addJavascriptInterface(jsBridge, ApiName.CONTRACT_API.toString());
    }

    private void initLoadingView() {
        loadingView = findViewById(R.id.loadingView);

        // The inherited forwardEnabled decides whether the loading indicator is used at all. When
        // it is off, the view is hidden here and the gated show and hide calls below are skipped.
        if (!forwardEnabled) {
            loadingView.setVisibility(GONE);
        }

        // The handler keeps only a weak reference to the loading view.
        loadingHandler = new LoadingHandler(loadingView);
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    /**
     * The stub is inflated on first use and the same view is reused after that. Each call sets the
     * image, text and click listener again.
     */
    public void showErrorView(@DrawableRes int imgRes, @StringRes int textRes) {
        if (errorView == null) {
            errorView = ((ViewStub) findViewById(R.id.error_view)).inflate();
        }

        errorView.setVisibility(VISIBLE);

        ImageView imgViewDone = errorView.findViewById(R.id.imgViewDone);
        TextView txtViewDes = errorView.findViewById(R.id.txtViewDes);

        imgViewDone.setImageResource(imgRes);
        txtViewDes.setText(textRes);
        errorView.setOnClickListener(this::onErrorRetryClick);
    }

    /**
     * Hides the error view, shows loading if enabled, then reloads the current page.
     */
    private void onErrorRetryClick(View view) {
        hideErrorView();

        if (forwardEnabled) {
            loadingView.showLoading();
        }

        reload();
    }

    @Override
    public void onProgressChanged(int progressInPercent) {
        Logger.info("com.garvebex.huohua.ui.widget.webview", "progressInPercent = " + progressInPercent);

        // Removing the pending message before sending a new one keeps at most one timeout queued,
        // so the indicator hides only after TIMEOUT_MS pass with no new progress report.
        loadingHandler.removeMessages(LoadingHandler.WHAT_UPDATE_LOADING);
        loadingHandler.sendEmptyMessageDelayed(LoadingHandler.WHAT_UPDATE_LOADING, DownloadConstants.TIMEOUT_MS);

        // Reaching 100 cancels the timer and hides the indicator directly.
        if (progressInPercent >= 100) {
            loadingHandler.removeMessages(LoadingHandler.WHAT_UPDATE_LOADING);

            if (forwardEnabled) {
                loadingView.hideLoading();
            }
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Logger.error("com.garvebex.huohua.ui.widget.webview", "onReceivedLoadError() errorCode = " + errorCode + " description = " + description + " failingUrl =" + failingUrl);
        // The failed page is replaced with a blank one behind the error view. The hideLoading call
        // here is not gated by forwardEnabled.
        loadUrl("about:blank");
        loadingView.hideLoading();
        showErrorView(R.drawable.render_error, R.string.error_grade_page);
    }

    @Override
    public void onLoadFinished(String url) {
        super.onLoadFinished(url);
    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);

        if (loadingView != null && forwardEnabled) {
            loadingView.showLoading();
        }
    }

    @Override
    public void onPageFinished(String url) {
        // domain is BASE_URL with its last character removed.
        String url1 = URLConfigHelper.BASE_URL;
        String domain = url1.substring(0, url1.length() - 1);

        Uri page = url == null ? null : Uri.parse(url);
        // Globals are injected only for file pages or for pages whose host matches the BASE_URL
        // host, ignoring case. A null URL or a page on another host returns early.
        if (page == null || !("file".equals(page.getScheme()) || Uri.parse(url1).getHost().equalsIgnoreCase(page.getHost()))) {
            return;
        }

        // Runs after every finished load of a local page or one on the BASE_URL host, so each such page gets these globals again. needAuth is
        // written as a bare true/false literal.
        evaluateJavascript(String.format("window.clientToken ='%s';", HuohuaSecurity.getPartnerPlayerEncryptToken()), null);
        evaluateJavascript(String.format("window.appToken ='%s';", HuohuaSecurity.getPartnerPlayerEncryptAppToken()), null);
        evaluateJavascript(String.format("window.userId ='%s';", UserSession.getUserId()), null);
        evaluateJavascript(String.format("window.schoolId ='%s';", UserSession.getSchoolId()), null);
        evaluateJavascript(String.format("window.domain ='%s';", domain), null);
        evaluateJavascript(String.format("window.needAuth =%b;", needAuth), null);
        evaluateJavascript(String.format("window.partnerId ='%s';", "huohua_app_android"), null);
    }

    @Override
    protected String getUserAgent() {
        // App.mainProcessFlag selects the Pad user agent; otherwise the Phone one is used. Both
        // get the huohua player partner suffix after a semicolon.
        if (App.mainProcessFlag) {
            return UserAgentConstants.UserAgent_Pad + ";" + UserAgentConstants.partner_huohua_player.toString();
        } else {
            return UserAgentConstants.UserAgent_Phone + ";" + UserAgentConstants.partner_huohua_player.toString();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Calls releaseActivity on the bridge, which was built with the hosting Activity.
        if (jsBridge != null) {
            jsBridge.releaseActivity();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // At a pointer-down with nine or more pointers, the event is intercepted so it stops
        // reaching child views.
        final int pointerCount = 9;

        if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            if (motionEvent.getPointerCount() >= pointerCount) {
                return true;
            }
        }

        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * Sets forwardEnabled, which gates every later show and hide of the loading view. Turning it
     * off hides the view now; turning it on does not change the view's visibility here.
     */
    public void setLoadingVisibility(boolean shouldShow) {
        forwardEnabled = shouldShow;

        if (loadingView != null && !shouldShow) {
            loadingView.setVisibility(GONE);
        }
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    /**
     * Built with the looper of the thread that created the view, so the timeout runs on that
     * thread. Because the reference is weak, a pending message does not keep the loading view
     * reachable.
     */
    private static class LoadingHandler extends Handler {

        static int WHAT_UPDATE_LOADING = 1;

        private WeakReference<HuohuaLoadingView> loadingViewRef;

        LoadingHandler(HuohuaLoadingView loadingView) {
            loadingViewRef = new WeakReference<>(loadingView);
        }

        @Override
        public void dispatchMessage(Message message) {
            if (message.what == WHAT_UPDATE_LOADING) {
                if (loadingViewRef.get() != null) {
                    loadingViewRef.get().hideLoading();
                }
            }
        }
    }


}
