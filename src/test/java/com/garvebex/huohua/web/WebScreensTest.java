/*
 * Starts each web screen with its extras and checks that it loads the expected URL under the
 * backend host, with a WebJsBridge attached. On the app's own host, page finish injects the token,
 * user id and domain globals; a page on another host gets none of them. It also covers Back
 * walking the history before closing, and the error view that a failed load shows and that retries
 * on a tap.
 */
package com.garvebex.huohua.web;

import static com.garvebex.huohua.web.WebTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLConfigHelper;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.ui.activities.HuohuaWebViewHasTitleBarActivity;
import com.garvebex.huohua.ui.component.ExercisePlayerActivity;
import com.garvebex.huohua.ui.component.PurchaseComponentActivity;
import com.garvebex.huohua.ui.recommend.EbookDetailActivity;
import com.garvebex.huohua.ui.recommend.RecommendDetailActivity;
import com.garvebex.huohua.ui.setting.AboutUsActivity;
import com.garvebex.huohua.ui.usercenter.MessageCenterActivity;
import com.garvebex.huohua.ui.usercenter.MicrolectureActivity;
import com.garvebex.huohua.ui.usercenter.wallet.WalletNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.oss.download.*;

/** Each web screen loads its page from the host setting, with its bridge and page globals. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = WebTestSupport.Scripts.class)
public class WebScreensTest {
    /**
     * Extras are given as alternating key and value; an odd count throws on the missing value.
     */
    private static Activity start(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent().setClassName("com.garvebex.huohua", screen.getName());
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View page(Activity a) {
        // The title-bar screen keeps its page under webView_link; the others use webView.
        return a.findViewById(a instanceof HuohuaWebViewHasTitleBarActivity ? R.id.webView_link : R.id.webView);
    }

    @Test
    public void eachScreenLoadsItsUrlWithItsBridge() throws Exception {
        login();
        String base = "https://" + backend.host() + "/";
        String detail = URLHelper.getMicrolectureDetailUrl("m1");
        // Each row is {screen, expected URL}; the screens are all started while the array is
        // built.
        Object[][] cases = {
                {start(MessageCenterActivity.class, "WEBVIEW_URL", URLHelper.getMessageUrl()), base + "common/#/mobile-notification"},
                {start(MicrolectureActivity.class, "WEBVIEW_URL", detail), detail},
                {start(RecommendDetailActivity.class, "url", detail), detail},
                {start(EbookDetailActivity.class, EbookDetailActivity.getEbookIdExtra(), "e1"), URLHelper.getEbookDetailUrl("e1")},
                {start(AboutUsActivity.class), URLConfigHelper.BASE_URL_WEBSITE},
                {start(WalletNewActivity.class, "url", URLHelper.getWalletUrl()), base + "online/#/wallet"},
                {start(ExercisePlayerActivity.class, "url", detail), detail},
                {start(HuohuaWebViewHasTitleBarActivity.class, "url", detail, "title", "详情"), detail},
                {start(PurchaseComponentActivity.class, "url", URLHelper.getPurchaseComponentUrl("b1", "t"), "bizId", "b1"),
                        base + "online/#/store-pc/buy-page?bizId=b1&token=t"},
        };
        for (Object[] c : cases) {
            View page = page((Activity) c[0]);
            assertEquals(c[1], loaded(page));
            assertTrue(bridge(page) instanceof WebJsBridge);
        }
        // The rows are read back by position (8 is the purchase screen, 7 the title-bar screen),
        // so reordering the array breaks these lines.
        Activity purchase = (Activity) cases[8][0];
        assertEquals("b1", ((ScriptCallback) bridge(page(purchase))).getBizId());
        assertEquals("详情", ((TextView) ((Activity) cases[7][0]).findViewById(R.id.text_title)).getText().toString());

        WebView message = web(page((Activity) cases[0][0]));
        // Triggers injection of the globals for the message page's own URL.
        shadowOf(message).getWebViewClient().onPageFinished(message, loaded(message));
        assertTrue(Scripts.all.contains("window.clientToken ='" + UserSession.getToken() + "';"));
        assertTrue(Scripts.all.contains("window.userId ='" + UserSession.getUserId() + "';"));
        assertTrue(Scripts.all.contains("window.domain ='" + base.substring(0, base.length() - 1) + "';"));
        // A page on another host gets none of them.
        Scripts.all.clear();
        shadowOf(message).getWebViewClient().onPageFinished(message, "https://other.example/page");
        assertFalse(Scripts.all.toString().contains("window.clientToken"));
    }

    @Test
    public void backWalksTheHistoryThenCloses() throws Exception {
        login();
        Activity a = start(RecommendDetailActivity.class, "url", URLHelper.getMicrolectureDetailUrl("m1"));
        WebView web = web(page(a));
        shadowOf(web).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While the WebView can go back, Back steps back once and the screen stays open.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(web).setCanGoBack(false);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With no history left, Back finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndATapRetries() throws Exception {
        login();
        // The server is stopped, so the page load runs against a server that is no longer there.
        backend.stop();
        backend = null;
        String url = URLHelper.getWalletUrl();
        Activity a = start(WalletNewActivity.class, "url", url);
        WebView web = web(page(a));
        // Reports a load error for the page URL, with code -6.
        shadowOf(web).getWebViewClient().onReceivedError(web, -6, "net::ERR_CONNECTION_REFUSED", url);
        // The error replaces the page with about:blank and shows the error text.
        assertEquals("about:blank", loaded(page(a)));
        View error = a.findViewById(R.id.txtViewDes);
        assertEquals(a.getString(R.string.error_grade_page), ((TextView) error).getText().toString());
        ((View) error.getParent()).performClick();
        assertEquals(url, loaded(page(a)));
        assertEquals(View.GONE, ((View) error.getParent()).getVisibility());
    }
}
