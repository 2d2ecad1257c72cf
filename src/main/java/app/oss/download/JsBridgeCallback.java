package app.oss.download;

/**
 * JS Bridge 回调接口
 */
public interface JsBridgeCallback {
    /**
     * Only download, share and pay requests receive a JsResultHolder for replying to the page.
     */
    void onDownloadRequested(String fileUrl, String fileName, String mimeType, JsResultHolder callback);

    void onAgreementChanged(boolean isAgreed);

    void onNetworkChanged(int connect);

    void onResultReported(int localSub, String userName, String fileName);

    void onHostChanged(String hostEnv);

    void onTitleChanged(String title);

    void onCopyText(String copyText);

    void onShareRequested(String title, String url, JsResultHolder callback);

    void onPayRequested(String paySign, String action, JsResultHolder callback);

    void onPageFinished(String url);
}
