/*
 * Wraps an Android WebView in a FrameLayout and exposes it through the WebViewHost interface. The
 * constructor builds and configures the view, then attaches a WebViewClient and a WebChromeClient.
 * These clients filter file URLs, refuse certificate errors and gate permission requests, and
 * forward page events, errors, progress, JavaScript dialogs and fullscreen changes to an optional
 * JsBridgeCallback. The fullscreen callbacks share the customView and customViewCallback fields,
 * swapping the web view in and out of its parent. Host calls such as loadUrl and goBack delegate
 * to the inner WebView and mostly do nothing when it is null.
 */
package com.garvebex.huohua.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.garvebex.huohua.core.api.URLConfigHelper;

import app.oss.download.JsResultHolder;
import app.oss.download.WebViewHost;
import app.oss.download.Logger;
import app.oss.download.JsBridgeCallback;

import java.io.File;

public class NativeWebView extends FrameLayout implements WebViewHost {
    private WebView webView;
    /**
     * Receiver for all forwarded events; it may be null or replaced at any time through
     * setWebViewClient, so every use is null-checked.
     */
    private JsBridgeCallback webViewListener;
    /**
     * Holds the fullscreen view while it stands in the parent in place of webView; set by
     * onShowCustomView and cleared by onHideCustomView.
     */
    private View customView = null;
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    private String userAgent;

    /**
     * initWebView must run before setupClients, because setupClients attaches clients to the
     * webView field that initWebView creates.
     */
    public NativeWebView(@NonNull Context context, String userAgent) {
        super(context);
        this.userAgent = userAgent;
        initWebView();
        setupClients();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The WebView is built on the application context, not on the context passed to the
        // constructor.
        webView = new WebView(getContext().getApplicationContext());
        webView.setFadingEdgeLength(0);
        webView.setOverScrollMode(OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows(true);
        settings.setTextZoom(100);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // Network images stay blocked until the first onPageFinished turns this back off, so the
        // page's markup loads before its images.
        settings.setBlockNetworkImage(true);
        // Creates a "cache" folder under the external files dir when that dir exists;
        // getExternalFilesDir returns null when external storage is unavailable, which skips this
        // step.
        File externalFilesDir = getContext().getExternalFilesDir(null);
        if (externalFilesDir != null) {
            File mAppCachePath = new File(externalFilesDir.getPath(), "cache");
            if (!mAppCachePath.exists()) {
                mAppCachePath.mkdirs();
            }
        }

        settings.setSaveFormData(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Use the cache only as a fallback while offline
        if (ConnectivityChecker.isConnected(getContext())) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Appends the caller's token to the platform default with a semicolon, e.g. default
        // "Mozilla/5.0 ..." plus "MyApp" gives "Mozilla/5.0 ...;MyApp".
        settings.setUserAgentString(settings.getUserAgentString() + ";" + userAgent);

        // Fills this frame; onShowCustomView and onHideCustomView later remove and re-add this
        // child.
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    private void setupClients() {
        webView.setWebViewClient(new WebViewClient() {
            // Non-file URLs are allowed; file URLs only from the app's own directories and assets
            private boolean isSafeSource(String url) {
                if (url.startsWith("file")) {
                    if (Uri.parse(url).getPathSegments().contains("..")) return false;
                    return (url.startsWith("file://" + getContext().getExternalFilesDir(null))
                            || url.startsWith("file:///android_asset")
                            || url.startsWith("file:///data/data/" + getContext().getPackageName())
                            || url.startsWith("file://" + getContext().getFilesDir())
                            || url.startsWith("file://" + getContext().getExternalCacheDir()));
                } else {
                    return true;
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Lifts the image block set in initWebView; the block is never restored, so later
                // pages load images at once.
                view.getSettings().setBlockNetworkImage(false);
                if (webViewListener != null) webViewListener.onPageFinished(url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (webViewListener != null) webViewListener.onPageStarted(url);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only errors of the main frame reach the listener here, so a failed sub-resource
                // such as an image does not report the page as failed.
                if (webViewListener != null && request.isForMainFrame())
                    webViewListener.onReceivedError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older overload forwards every error it receives without any main-frame
                // check.
                if (webViewListener != null)
                    webViewListener.onReceivedError(errorCode, description, failingUrl);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load; the listener is not told.
                handler.cancel();
            }


            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (!isSafeSource(url)) {
                    Logger.e("NativeWebView", "is not SafeSource " + url);
                    // A response with a null body stands in for the real resource, so a refused
                    // URL loads as empty HTML instead of failing.
                    return new WebResourceResponse("text/html", "UTF-8", null);
                } else {
                    // Passes the outer webView field to super, while the other overload passes the
                    // view argument; the default returns null, which lets WebView load the URL
                    // normally.
                    return super.shouldInterceptRequest(webView, url);
                }

            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webRequest) {
                if (!isSafeSource(webRequest.getUrl().toString())) {
                    Logger.e("NativeWebView", "is not SafeSource " + webRequest.getUrl());
                    return new WebResourceResponse("text/html", "UTF-8", null);
                } else {
                    return super.shouldInterceptRequest(view, webRequest);
                }
            }
        });
        // Routes progress, JavaScript dialogs, permission requests and fullscreen custom views;
        // each dialog handler returns true and so takes charge of confirming or cancelling the
        // result.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (webViewListener != null) webViewListener.onProgressChanged(progress);


            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The native result goes in the first slot of JsResultHolder and the second slot
                // stays null; without a listener the dialog is cancelled at once, so the page's
                // script does not wait on an answer.
                if (webViewListener != null)
                    webViewListener.onJsAlert(url, message, new JsResultHolder(result, null));
                else
                    result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                if (webViewListener != null)
                    webViewListener.onJsConfirm(url, message, new JsResultHolder(result, null));
                else
                    result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (webViewListener != null)
                    webViewListener.onJsPrompt(url, message, defaultValue, new JsResultHolder(result, null));
                else
                    result.cancel();
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Only the app's own pages (the local players and the BASE_URL host) get the camera or microphone.
                Uri origin = request.getOrigin();
                // Grants every requested resource at once, not a subset; the origin host is
                // compared case-insensitively with the host of URLConfigHelper.BASE_URL.
                if ("file".equals(origin.getScheme()) || Uri.parse(URLConfigHelper.BASE_URL).getHost().equalsIgnoreCase(origin.getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // If a custom view is already showing, this call only tells the old callback that
                // its view is hidden, and returns; the new view is not shown and the listener is
                // not notified.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                    return;
                }

                // Swap the web view for the full-screen custom view
                ViewGroup parent = (ViewGroup) webView.getParent();
                // webView is taken out of whatever parent holds it, normally this frame, and the
                // custom view takes its place; onHideCustomView reverses the swap.
                parent.removeView(webView);
                parent.addView(view);
                customView = view;
                customViewCallback = callback;
                if (webViewListener != null) {
                    webViewListener.onFullscreenToggled(true);
                }

            }

            @Override
            public void onHideCustomView() {
                // Restores webView only when a custom view is held; without one, only the listener
                // is told that fullscreen has ended.
                if (customView != null) {
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }

                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(webView);
                    customView = null;
                }
                // The listener gets false on every hide call, even when no custom view was
                // showing.
                if (webViewListener != null) {
                    webViewListener.onFullscreenToggled(false);
                }

            }


        });
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (webView != null) webView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        if (webView == null) return false;
        return webView.canGoBack();
    }

    @Override
    public void loadUrl(String url) {
        if (url == null) return;
        if (webView != null) {
            if (url.startsWith("/")) {
                webView.loadUrl("file://" + url);
            } else {
                webView.loadUrl(url);
            }
            // Each load also makes the web view visible again if it had been hidden.
            if (webView.getVisibility() == View.GONE || webView.getVisibility() == View.INVISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public int getHistorySize() {
        if (webView == null) return 0;
        // Counts back and forward entries in a snapshot of the history list.
        return webView.copyBackForwardList().getSize();
    }

    @Override
    public void goBack() {
        if (webView == null) return;
        webView.goBack();
    }

    @Override
    public void appendUserAgent(String userAgent) {
        WebSettings settings = webView.getSettings();
        String defaultUserAgent = settings.getUserAgentString();
        // Each call appends another semicolon and token to the current string, so calling it twice
        // with "A" gives "...;A;A".
        settings.setUserAgentString(defaultUserAgent + ";" + userAgent);

    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {

        webView.removeJavascriptInterface(interfaceName);

    }

    @Override
    public void evaluateJavascript(String javascript, ValueCallback<String> resultCallback) {
        if (webView != null)
            webView.evaluateJavascript(javascript, resultCallback);
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();

        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The clients are cleared before the page is blanked and the view destroyed, so the
            // teardown's own events do not reach the listener; removal from the parent comes last.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.loadData(null, "text/html", "utf-8");
            webView.destroy();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) parent.removeView(webView);
        }
    }

    @Override
    public void onPause() {
        if (webView != null) webView.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) webView.onResume();
    }

    /**
     * Sets the receiver of forwarded events; null stops forwarding, and dialogs are then
     * cancelled.
     */
    public void setWebViewClient(JsBridgeCallback client) {
        webViewListener = client;
    }

}
