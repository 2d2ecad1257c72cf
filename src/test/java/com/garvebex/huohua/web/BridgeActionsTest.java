/*
 * Calls WebJsBridge methods directly, with the arguments a page would pass, on a bare
 * AppCompatActivity after login. Most actions are checked through the activity they start, read
 * one at a time by opened(). The download test checks that the ebook row reaches the database with
 * status 2.
 */
package com.garvebex.huohua.web;

import static com.garvebex.huohua.web.WebTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.entities.Share;
import com.garvebex.huohua.ui.activities.FragmentActivity;
import com.garvebex.huohua.ui.activities.HuohuaWebViewHasTitleBarActivity;
import com.garvebex.huohua.ui.courseware.CoursewarePlayerActivity;
import com.garvebex.huohua.ui.login.WebLoginActivity;
import com.garvebex.huohua.ui.recommend.RecommendDetailActivity;
import com.garvebex.huohua.ui.share.ShareActivity;
import com.garvebex.huohua.ui.share.ShareMobileActivity;
import com.garvebex.huohua.ui.usercenter.VerifiedActivity;
import com.garvebex.huohua.ui.usercenter.wallet.WalletNewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.List;
import java.util.Map;

import app.oss.download.*;

/** The bridge's actions, called with the arguments a page gives. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BridgeActionsTest {
    /**
     * Set by each test before opened() is used.
     */
    private AppCompatActivity page;

    /**
     * Idles the main looper so intents the bridge posts get started, then takes the next started
     * intent and checks its target. Each call consumes one intent, so the calls must follow the
     * same order as the bridge actions, and the call throws if nothing was started.
     */
    private Intent opened(Class<?> screen) {
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void actionsOpenScreensAndAnswerData() throws Exception {
        login();
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebJsBridge js = new WebJsBridge(page);
        assertEquals(UserSession.getToken(), js.getToken());
        assertEquals(UserSession.getUserId(), js.getUserId());
        // The device info comes back as a JSON string that holds an "OS" field.
        assertEquals("Android", new JSONObject(js.getDeviceInfo()).getString("OS"));
        js.openUrl("https://example.org/a");
        assertEquals("https://example.org/a", opened(HuohuaWebViewHasTitleBarActivity.class).getStringExtra("url"));
        // A courseware resource opens the detail screen with the URL built from its id, code and
        // version.
        js.openResourceDetail("{\"resourceType\":\"courseware\",\"id\":\"cw1\",\"code\":\"C1\",\"version\":\"2\"}");
        assertEquals(URLHelper.getCoursewareDetailUrl("cw1", "C1", "2"), opened(RecommendDetailActivity.class).getStringExtra("url"));
        js.share("{\"title\":\"勾股定理\",\"url\":\"https://x/s\",\"id\":\"m1\"}");
        // The share screen that opens depends on App.mainProcessFlag, so the expected class is
        // chosen from the same flag.
        Share s = opened(App.mainProcessFlag ? ShareActivity.class : ShareMobileActivity.class).getParcelableExtra("share");
        assertEquals("勾股定理", s.title);
        js.openVipWithType("component");
        assertEquals(URLHelper.getVipUrl("component", UserSession.getToken()), opened(FragmentActivity.class).getStringExtra("url"));
        js.showLogin("window.afterLogin()");
        assertEquals(URLHelper.getLoginUrl(), opened(WebLoginActivity.class).getStringExtra("url"));
        // showLogin keeps the callback script for later, besides opening the login page.
        assertEquals("window.afterLogin()", js.getLoginCallback());
        js.openVerified();
        assertEquals(URLHelper.getVerifiedUrl(UserSession.getToken()), opened(VerifiedActivity.class).getStringExtra("WEBVIEW_URL"));
        js.rechargeHuohuaCoin();
        assertEquals(URLHelper.getWalletUrl(), opened(WalletNewActivity.class).getStringExtra("url"));
        // A play path for code C1 and version 2 opens the player with coursewareCode "C1" rather
        // than a web page.
        js.previewStoreDetail("courseware", URLHelper.getPlayCoursearePath("C1", "2"));
        assertEquals("C1", opened(CoursewarePlayerActivity.class).getStringExtra("coursewareCode"));
    }

    @Test
    public void downloadEbookDownloadsTheBook() throws Exception {
        login();
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Registers 1<<20 = 1048576 blocks (total, free and available) for the external files
        // directory, so the shadowed file system reports space there.
        ShadowStatFs.registerStats(page.getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
        List<?> books = (List<?>) HuohuaAPi.getEbookService().ebooks().blockingFirst().body().get("list");
        Map<?, ?> book = (Map<?, ?>) books.get(0);
        // The first book from the backend list is serialized back to JSON, as a page would pass
        // it.
        new WebJsBridge(page).downloadEbook(GsonHolder.INSTANCE.getGson().toJson(book));
        ShadowLooper.idleMainLooper();
        Dialog wifi = ShadowDialog.getLatestDialog();
        // A confirmation dialog may or may not appear here; if one is showing, its positive button
        // is pressed so the download goes on.
        if (wifi != null && wifi.isShowing()) wifi.findViewById(R.id.btn_positive).performClick();
        String id = (String) book.get("id"), user = UserSession.getUserId();
        // Polls until the ebook row exists and its ossStatus equals 2.
        await(() -> AppDataBase.getInstance().ebookDao().getEbook(id, user) != null
                && AppDataBase.getInstance().ebookDao().getEbook(id, user).getOssStatus() == 2);
        // Removes the row so later runs start without it.
        AppDataBase.getInstance().ebookDao().deleteEbook(id, user);
    }
}
