/*
 * Wraps a web engine in a FrameLayout. The constructor picks the XWalk-based view when
 * XWalkSupport reports it available and the native one otherwise, adds it as the bottom child and
 * registers this class as its client. Calls made through WebViewHost are forwarded to that inner
 * view, while callbacks about loading, progress, fullscreen and JavaScript dialogs come back here,
 * mostly to be logged. Alerts and confirms are shown as app dialogs on the UI thread and answer
 * the page through the JsResultHolder.
 */
package com.garvebex.huohua.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvebex.huohua.ui.dialog.HuohuaConfirmDialog;
import com.garvebex.huohua.ui.dialog.HuohuaSimpleDialog;

import app.oss.download.DialogResult;
import app.oss.download.JsBridgeCallback;
import app.oss.download.JsResultHolder;
import app.oss.download.Logger;
import app.oss.download.WebViewHost;
import app.oss.download.XWalkSupport;

public class AppcompatWebView extends FrameLayout implements WebViewHost, JsBridgeCallback {
    /**
     * The most recent non-blank url passed to loadUrl; reload goes back to it after a blank page.
     */
    protected String lastUrl;
    /**
     * Holds "about:blank" while the blank page is the latest load, and null otherwise.
     */
    protected String blankUrl;

    /**
     * The last state reported to onFullscreenToggled.
     */
    protected boolean fullscreen;
    protected String logTag = "AppcompatWebView";
    protected boolean forwardEnabled = true;
    /**
     * When true, leaving the window destroys the inner view; a view meant to be detached and
     * reattached needs setAutoDestroy(false) and an explicit onDestroy call.
     */
    protected boolean autoDestroy = true;
    protected @Nullable FullscreenToggledListener fullscreenListener;

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers and must not depend on them; the value is given to the engine when it is
     * created.
     */
    protected String getUserAgent() {
        return "";
    }

    /**
     * Either XWalkWebView or NativeWebView, assigned only in the three-argument constructor; every
     * forwarding method relies on it being set.
     */
    private WebViewHost webView;

    /**
     * Delegates with a zero default style, so the inner view is created in one place.
     */
    public AppcompatWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Posted to the UI thread by onFullscreenToggled.
     */
    private void notifyFullscreen(boolean fullscreen) {
        fullscreenListener.onFullscreenToggled(fullscreen);
    }

    @Override
    public void onFullscreenToggled(boolean fullscreen) {
        Logger.log(logTag, "onFullscreenToggled() enterFullscreen = " + fullscreen);
        this.fullscreen = fullscreen;
        if (fullscreenListener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                fullscreenListener.onFullscreenToggled(fullscreen);
            } else {
                ((Activity) getContext()).runOnUiThread(() -> notifyFullscreen(fullscreen));
            }
        }
    }

    @Override
    public void onLoadFinished(String url) {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        Logger.log(logTag, "onLoadFinished() url = " + url);
    }

    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        Logger.log(logTag, "addJavascriptInterface" + " : " + interfaceName);
        webView.addJavascriptInterface(obj, interfaceName);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void onJsPrompt(String url, String message, String defaultValue, JsResultHolder jsResult) {
        Logger.log(logTag, "onJsPrompt: " + message);
        jsResult.confirm();
    }

    @Override
    public void onProgressChanged(int progress) {
        Logger.log(logTag, "onProgressChanged() progressInPercent = " + progress);
    }

    /**
     * Only a POSITIVE result confirms; any other result leaves jsResult unanswered.
     */
    private void showSimpleDialog(String message, final JsResultHolder jsResult) {
        new HuohuaSimpleDialog(getContext(), message, result -> {
            if (result == DialogResult.POSITIVE) {
                jsResult.confirm();
            }
        }).show();
    }

    /**
     * POSITIVE confirms and NEGATIVE cancels; any other result leaves jsResult unanswered.
     */
    private void showConfirmDialog(String message, final JsResultHolder jsResult) {
        new HuohuaConfirmDialog(getContext(), message, result -> {
            switch (result) {
                case POSITIVE:
                    jsResult.confirm();
                    break;

                case NEGATIVE:
                    jsResult.cancel();
                    break;

                default:
                    break;
            }
        }).show();
    }

    @Override
    public void onJsConfirm(String url, String message, JsResultHolder jsResult) {
        Logger.log(logTag, "onJsConfirm: " + message);
        ((Activity) getContext()).runOnUiThread(() -> showConfirmDialog(message, jsResult));
    }

    @Override
    public void loadUrl(String url) {
        Logger.log(logTag, "loadUrl()  url = " + url);
        if ("about:blank".equals(url)) {
            blankUrl = url;
            webView.loadUrl(url);
        } else {
            blankUrl = null;
            lastUrl = url;
            webView.loadUrl(url);
        }
    }

    @Override
    public int getHistorySize() {
        return webView.getHistorySize();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void appendUserAgent(String appendToUa) {
        webView.appendUserAgent(appendToUa);
    }

    @Override
    public void onLoadStarted(String url) {
        Logger.log(logTag, "onLoadStarted() url = " + url);
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {
        webView.removeJavascriptInterface(interfaceName);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void onJsAlert(String url, String message, JsResultHolder jsResult) {
        Logger.log(logTag, "onJsAlert: " + message);
        ((Activity) getContext()).runOnUiThread(() -> showSimpleDialog(message, jsResult));
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Logger.log(logTag, "onReceivedLoadError() errorCode = " + errorCode + " description = " + description + " failingUrl =" + failingUrl);
    }

    @Override
    public void onPageStarted(String url) {
        Logger.log(logTag, "onPageStarted() url = " + url);
    }

    @Override
    public void reload() {
        Logger.log(logTag, "reload()  blank_url = " + blankUrl + "  url = " + lastUrl);
        if (blankUrl != null) {
            loadUrl(lastUrl);
        } else {
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        Logger.log(logTag, "onDestroy()");
        webView.onDestroy();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoDestroy) {
            onDestroy();
        }
    }

    @Override
    public void onPageFinished(String view) {
        Logger.log(logTag, "onPageFinished() url = " + view);
    }

    @Override
    public void onPause() {
        Logger.log(logTag, "onPause()");
        webView.onPause();
    }

    @Override
    public void onResume() {
        Logger.log(logTag, "onResume()");
        webView.onResume();
    }

    public void setAutoDestroy(boolean autoDestroy) {
        this.autoDestroy = autoDestroy;
    }

    public void setOnFullscreenToggledListener(@Nullable FullscreenToggledListener listener) {
        this.fullscreenListener = listener;
    }

    /**
     * The engine is chosen once per instance, and either way it fills the frame at child index 0.
     */
    public AppcompatWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String userAgent = getUserAgent();
        if (XWalkSupport.isAvailable()) {
            webView = new XWalkWebView(context, userAgent);
            ((XWalkWebView) webView).setWebViewClient(this);
            // Index 0 keeps the web view below any other children.
            addView(((XWalkWebView) webView), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            webView = new NativeWebView(getContext(), userAgent);
            ((NativeWebView) webView).setWebViewClient(this);
            addView(((NativeWebView) webView), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Called with each new fullscreen state, on the UI thread.
     */
    public interface FullscreenToggledListener {
        void onFullscreenToggled(boolean fullscreen);
    }
}
