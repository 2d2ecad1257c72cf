/*
 * Wraps a Crosswalk XWalkView in a FrameLayout behind the same WebViewHost interface. The
 * constructor configures the view, then attaches a resource client and a UI client. The resource
 * client filters file URLs, refuses certificate errors, unblocks images and reports loads,
 * progress and errors. The UI client reports dialogs, fullscreen changes and page start and
 * finish. Events go to an optional JsBridgeCallback set by setWebViewClient; history and
 * navigation go through XWalkNavigationHistory, and pause and resume map to timer control.
 */
package com.garvebex.huohua.webview;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.oss.download.JsResultHolder;
import app.oss.download.WebViewHost;
import app.oss.download.JsBridgeCallback;

import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

public class XWalkWebView extends FrameLayout implements WebViewHost {
    /**
     * May be null; every forwarding site checks it before use.
     */
    private JsBridgeCallback webViewListener;
    private String url;
    private XWalkView xWalkView;
    private String userAgent;

    public XWalkWebView(@NonNull Context context, String userAgent) {
        super(context);
        this.userAgent = userAgent;
        initWebView();
        setupClients();
    }


    private void initWebView() {

        // Built on the application context, not on the context passed to the constructor.
        xWalkView = new XWalkView(getContext().getApplicationContext());
        xWalkView.setOverScrollMode(OVER_SCROLL_NEVER);
        xWalkView.setFadingEdgeLength(0);
        xWalkView.setScrollbarFadingEnabled(false);

        // These flags go through the static XWalkPreferences rather than this view's own settings
        // object.
        XWalkPreferences.setValue("enable-javascript", true);
        XWalkPreferences.setValue("support-multiple-windows", true);
        XWalkPreferences.setValue("allow-universal-access-from-file", true);
        XWalkPreferences.setValue("animatable-xwalk-view", true);

        XWalkSettings settings = xWalkView.getSettings();
        settings.setSaveFormData(false);
        settings.setTextZoom(100);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // Images stay blocked until the resource client's onLoadFinished unblocks them.
        settings.setBlockNetworkImage(true);

        // Use the cache only as a fallback while offline
        if (ConnectivityChecker.isConnected(getContext())) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Adds the caller's token after a semicolon, e.g. "...Crosswalk..." plus "MyApp" gives
        // "...Crosswalk...;MyApp".
        settings.setUserAgentString(settings.getUserAgentString() + ";" + userAgent);
        addView(xWalkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }

    private void setupClients() {
        // The resource client, built on the same view, handles URL filtering, load progress, load
        // errors and certificate errors.
        xWalkView.setResourceClient(new XWalkResourceClient(xWalkView) {
            // Non-file URLs are allowed; file URLs only from the app's own directories and assets
            private boolean isSafeSource(String url) {
                if (url.startsWith("file")) {
                    if (Uri.parse(url).getPathSegments().contains("..")) return false;
                    return (url.startsWith("file://" + XWalkWebView.this.getContext().getExternalFilesDir(null))
                            || url.startsWith("file:///android_asset")
                            || url.startsWith("file:///data/data/" + XWalkWebView.this.getContext().getPackageName())
                            || url.startsWith("file://" + XWalkWebView.this.getContext().getFilesDir())
                            || url.startsWith("file://" + XWalkWebView.this.getContext().getExternalCacheDir()));
                } else {
                    return true;
                }
            }


            @Override
            public void onLoadFinished(XWalkView view, String url) {
                // Unblocks network images; the setting stays off for later loads.
                view.getSettings().setBlockNetworkImage(false);
                // The listener receives onLoadStarted and onLoadFinished from this client and,
                // separately, onPageStarted and onPageFinished from the UI client.
                if (webViewListener != null) webViewListener.onLoadFinished(url);
            }

            @Override
            public void onLoadStarted(XWalkView view, String url) {
                if (webViewListener != null) webViewListener.onLoadStarted(url);
            }

            @Override
            public void onProgressChanged(XWalkView view, int progressInPercent) {
                if (webViewListener != null) webViewListener.onProgressChanged(progressInPercent);
            }

            @Override
            public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
                // Every load error is forwarded, with no main-frame filtering.
                if (webViewListener != null)
                    webViewListener.onReceivedError(errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
                // Answering false refuses the load on every certificate error; the listener is not
                // told.
                callback.onReceiveValue(false);
            }

            @Override
            public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
                if (!isSafeSource(request.getUrl().toString())) {

                    // A null body makes a refused URL load as empty HTML instead of its real
                    // content.
                    return createXWalkWebResourceResponse("text/html", "UTF-8", null);
                } else {
                    return super.shouldInterceptLoadRequest(view, request);
                }
            }
        });
        xWalkView.setUIClient(new XWalkUIClient(xWalkView) {
            @Override
            public void onFullscreenToggled(XWalkView view, boolean enterFullscreen) {
                // Crosswalk's own fullscreen handling runs first; the listener is then told
                // whether fullscreen is entering or leaving.
                super.onFullscreenToggled(view, enterFullscreen);
                if (webViewListener != null) webViewListener.onFullscreenToggled(enterFullscreen);
            }

            @Override
            public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
                // The Crosswalk result goes in the second slot of JsResultHolder and the first
                // stays null; without a listener the dialog is cancelled so the script does not
                // wait.
                if (webViewListener != null)
                    webViewListener.onJsAlert(url, message, new JsResultHolder(null, result));
                else
                    result.cancel();
                // Returning true means this client has handled the dialog itself.
                return true;
            }

            @Override
            public boolean onJsConfirm(XWalkView view, String url, String message, XWalkJavascriptResult result) {
                if (webViewListener != null)
                    webViewListener.onJsConfirm(url, message, new JsResultHolder(null, result));
                else
                    result.cancel();
                return true;
            }


            @Override
            public boolean onJsPrompt(XWalkView view, String url, String message, String defaultValue, XWalkJavascriptResult result) {
                if (webViewListener != null)
                    webViewListener.onJsPrompt(url, message, defaultValue, new JsResultHolder(null, result));
                else
                    result.cancel();
                return true;
            }

            @Override
            public void onPageLoadStarted(XWalkView view, String url) {
                super.onPageLoadStarted(view, url);
                if (webViewListener != null) {
                    webViewListener.onPageStarted(url);
                }

            }

            @Override
            public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
                super.onPageLoadStopped(view, url, status);
                // onPageFinished fires only for a finished status; any other stop status gives the
                // listener no finish event.
                if (status == LoadStatus.FINISHED) {
                    if (webViewListener != null) {
                        webViewListener.onPageFinished(url);
                    }
                }
            }
        });
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (xWalkView != null) xWalkView.addJavascriptInterface(object, name);

    }

    @Override
    public boolean canGoBack() {
        if (xWalkView == null) return false;
        // Back navigation is answered from Crosswalk's navigation history rather than from the
        // view.
        return xWalkView.getNavigationHistory().canGoBack();
    }

    @Override
    public void loadUrl(String url) {
        if (url == null) return;
        this.url = url;
        if (xWalkView != null) {

            if (url.startsWith("/")) {
                xWalkView.loadUrl("file://" + url);
            } else {
                xWalkView.loadUrl(url);
            }
            if (xWalkView.getVisibility() == View.GONE || xWalkView.getVisibility() == View.INVISIBLE) {
                xWalkView.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public int getHistorySize() {
        if (xWalkView == null) return 0;
        // Counts the entries in the navigation history; a null view gives 0.
        return xWalkView.getNavigationHistory().size();
    }

    @Override
    public void goBack() {
        if (xWalkView == null) return;
        // Steps back exactly one entry in the history.
        xWalkView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
    }

    @Override
    public void appendUserAgent(String userAgent) {
        XWalkSettings settings = xWalkView.getSettings();
        String defaultUserAgent = settings.getUserAgentString();
        // Each call appends another semicolon and token, so repeated calls keep growing the
        // string.
        settings.setUserAgentString(defaultUserAgent + ";" + userAgent);
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {

        xWalkView.removeJavascriptInterface(interfaceName);


    }

    @Override
    public void evaluateJavascript(String javascript, ValueCallback<String> resultCallback) {
        if (xWalkView != null)
            xWalkView.evaluateJavascript(javascript, resultCallback);
    }

    @Override
    public void reload() {
        if (xWalkView != null) {

            xWalkView.reload(0);
            // Unlike loadUrl, a reload also brings a hidden view back to VISIBLE.
            if (xWalkView.getVisibility() == View.GONE || xWalkView.getVisibility() == View.INVISIBLE) {
                xWalkView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onDestroy() {
        if (xWalkView != null) {
            // The page is blanked before the view is destroyed, and the view is detached from its
            // parent last.
            xWalkView.loadData(null, "text/html", "utf-8");
            xWalkView.onDestroy();
            ViewGroup parent = (ViewGroup) xWalkView.getParent();
            if (parent != null) parent.removeView(xWalkView);

        }
    }

    @Override
    public void onPause() {
        // Pausing and resuming map to pauseTimers and resumeTimers rather than to a view-level
        // pause.
        if (xWalkView != null) xWalkView.pauseTimers();
    }

    @Override
    public void onResume() {
        if (xWalkView != null) xWalkView.resumeTimers();
    }


    /**
     * Sets or clears the event receiver; with null, events are dropped and dialogs are cancelled.
     */
    public void setWebViewClient(JsBridgeCallback client) {
        webViewListener = client;
    }

}
