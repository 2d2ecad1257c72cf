/*
 * Lets the curriculum disk web page show or hide the fragment's header through two methods it can
 * call from JavaScript. The two annotations expose each method to both the system WebView and
 * Crosswalk.
 */
package app.oss.download;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.garvebex.huohua.ui.fragments.curriculumDisk.CurriculumDiskFragment;

/** Bridge of the curriculum disk page: the page shows or hides the header. */
public class CurriculumDiskJsBridge extends WebJsBridge {
    private final CurriculumDiskFragment fragment;

    public CurriculumDiskJsBridge(Activity activity, CurriculumDiskFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void showHeader() {
        // JavaScript calls arrive off the UI thread, so the header change is posted to it.
        activity.runOnUiThread(fragment::showHeader);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void hideHeader() {
        activity.runOnUiThread(fragment::hideHeader);
    }
}
