package app.oss.download;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.garvebex.huohua.ui.fragments.microlecture.MicrolectureFragment;

/** Bridge of the microlecture tab's page: the page hides the tab bars while it shows a detail. */
public class WebContractBridge extends WebJsBridge {
    private final MicrolectureFragment fragment;

    public WebContractBridge(Activity activity, MicrolectureFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void showNavigationBars() {
        activity.runOnUiThread(fragment::showNavigationBars);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void hideNavigationBars() {
        activity.runOnUiThread(fragment::hideNavigationBars);
    }
}
