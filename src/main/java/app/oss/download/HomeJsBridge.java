package app.oss.download;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.garvebex.huohua.ui.fragments.home.HomeFragment;

/** Bridge of the home tab's page: the page shows or hides the tab's header. */
public class HomeJsBridge extends WebJsBridge {
    private final HomeFragment fragment;

    public HomeJsBridge(Activity activity, HomeFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    /** The script the page gave with its last login request, run once the user has logged in. */
    public String getUrl() {
        return getLoginCallback();
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void showHeader() {
        activity.runOnUiThread(fragment::showHeader);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void hideHeader() {
        activity.runOnUiThread(fragment::hideHeader);
    }
}
