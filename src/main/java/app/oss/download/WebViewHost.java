package app.oss.download;

import android.webkit.ValueCallback;

/**
 * What the app's web views (system WebView or Crosswalk) offer their wrappers.
 */
public interface WebViewHost {
    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    boolean canGoBack();

    void goBack();

    int getHistorySize();

    void loadUrl(String url);

    void reload();

    void appendUserAgent(String userAgent);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void onPause();

    void onResume();

    void onDestroy();
}
