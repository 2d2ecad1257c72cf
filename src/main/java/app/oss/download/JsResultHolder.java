package app.oss.download;

import android.webkit.JsResult;

import org.xwalk.core.XWalkJavascriptResult;

/**
 * The page's pending alert, confirm or prompt, from either web view; the answer goes to the one
 * that is set.
 */
public class JsResultHolder {
    private final JsResult result;
    private final XWalkJavascriptResult xWalkResult;

    public JsResultHolder(JsResult result, XWalkJavascriptResult xWalkResult) {
        this.result = result;
        this.xWalkResult = xWalkResult;
    }

    public void confirm() {
        if (result != null) result.confirm();
        if (xWalkResult != null) xWalkResult.confirm();
    }

    public void cancel() {
        if (result != null) result.cancel();
        if (xWalkResult != null) xWalkResult.cancel();
    }
}
