package app.oss.download;

/**
 * JS Bridge 回调接口
 */
public interface JsBridgeCallback {
    /**
     * Only the page's prompt, confirm and alert receive a JsResultHolder for replying to the page.
     */
    void onJsPrompt(String url, String message, String defaultValue, JsResultHolder result);

    void onFullscreenToggled(boolean fullscreen);

    void onProgressChanged(int progress);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onLoadStarted(String url);

    void onPageStarted(String url);

    void onLoadFinished(String url);

    void onJsConfirm(String url, String message, JsResultHolder result);

    void onJsAlert(String url, String message, JsResultHolder result);

    void onPageFinished(String url);
}
