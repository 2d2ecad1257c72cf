/*
 * Hosts each tab fragment in a bare FragmentActivity through show() and checks the loaded URL and
 * the bridge type. It also checks the EventBus events that reload the page and the header or bar
 * toggles done by the bridge. The disabled-account flow is driven by faking the running task list
 * and then returning an activity result to the fragment. goBack is checked by answering, one at a
 * time, the callbacks of the scripts the fragment runs.
 */
package com.garvebex.huohua.web;

import static com.garvebex.huohua.web.WebTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.entities.UserFavorite;
import com.garvebex.huohua.ui.activities.MainActivity;
import com.garvebex.huohua.ui.fragments.curriculumDisk.CurriculumDiskFragment;
import com.garvebex.huohua.ui.fragments.home.HomeFragment;
import com.garvebex.huohua.ui.fragments.microlecture.MicrolectureFragment;
import com.garvebex.huohua.ui.setting.UserDisabledDialogActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.oss.download.*;

/** Jobs 14 and 15: the home, microlecture and curriculum disk pages in their tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = WebTestSupport.Scripts.class)
public class TabPagesTest {
    /**
     * Set by show() and read by the tests that look up header views or started activities.
     */
    private FragmentActivity host;

    /**
     * Logs in, adds the fragment with commitNow so its view exists when this returns, and gives
     * back the WebView inside that view.
     */
    private WebView show(Fragment tab) throws Exception {
        login();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return web(tab.getView());
    }

    @Test
    public void homeReloadsOnLoginLogoutOrderAndPreference() throws Exception {
        WebView web = show(new HomeFragment());
        assertEquals(URLHelper.getHomepageUrl(), loaded(web));
        ((HomeJsBridge) bridge(web)).showLogin("window.afterLogin()");
        // Besides reloading, the login event runs the callback that showLogin stored.
        EventBus.getDefault().post(new LoginEvent());
        assertTrue(Scripts.all.contains("window.afterLogin()"));
        EventBus.getDefault().post(new LogoutEvent());
        EventBus.getDefault().post(new OrderSuccessEvent());
        // The favorite carries the current user id and is saved before its change event is posted.
        UserFavorite f = GsonHolder.INSTANCE.fromJson("{\"schoolLevel\":\"高中\",\"subject\":\"高中数学\",\"searchType\":0,"
                + "\"press\":\"人教版\",\"userId\":\"" + UserSession.getUserId() + "\"}", UserFavorite.class);
        UserSession.saveFavorite(f);
        EventBus.getDefault().post(new FavorChangedEvent(f));
        // Four reloads, one for each posted event (login, logout, order success, favorite change);
        // showLogin alone does not add one.
        assertEquals(4, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void homePageHidesAndShowsTheHeader() throws Exception {
        HomeJsBridge page = (HomeJsBridge) bridge(show(new HomeFragment()));
        page.hideHeader();
        assertEquals(View.GONE, host.findViewById(com.garvebex.huohua.R.id.huohua_search).getVisibility());
        page.showHeader();
        assertEquals(View.VISIBLE, host.findViewById(com.garvebex.huohua.R.id.huohua_logo).getVisibility());
    }

    @Test
    public void aDisabledAccountIsLoggedOutAfterTheDialog() throws Exception {
        HomeFragment home = new HomeFragment();
        WebView web = show(home);
        // Makes the host the top activity of the only running task, so a check of the foreground
        // task finds the host.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(host, host.getClass());
        shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        // A "logout" TypeHolder event starts the disabled-account dialog screen instead of logging
        // out straight away.
        EventBus.getDefault().post(new TypeHolder("logout"));
        assertEquals(UserDisabledDialogActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Feeds the dialog's OK back under request code 400; only then is the token cleared and
        // the page reloaded once.
        home.onActivityResult(400, Activity.RESULT_OK, null);
        assertEquals("", UserSession.getToken());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /** The page answers the last script it was given. */
    private static void answer(WebView web, String value) {
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void microlectureGoesBackThroughThePage() throws Exception {
        MicrolectureFragment tab = new MicrolectureFragment();
        WebView web = show(tab);
        assertEquals(URLHelper.getMicrolectureUrl(), loaded(web));
        assertTrue(bridge(web) instanceof WebContractBridge);
        List<Boolean> answers = new ArrayList<>();
        tab.goBack(answers::add);
        // Answering "true" reports true and makes the fragment run window.goBack(); the "null"
        // below completes that script without adding an answer.
        answer(web, "true");
        assertEquals("javascript:window.goBack()", shadowOf(web).getLastEvaluatedJavascript());
        answer(web, "null");
        tab.goBack(answers::add);
        // The second query, answered "false", reports false, giving the list [true, false].
        answer(web, "false");
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void microlecturePageHidesAndShowsTheMainScreensBars() throws Exception {
        login();
        UserSession.setPrivacyAgreed(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(250); // the tabs drop a tap within 200 ms of the last selection
        main.findViewById(com.garvebex.huohua.R.id.second_tab).performClick();
        ShadowLooper.idleMainLooper();
        // The second tab shows the microlecture page inside webview_contaner.
        WebContractBridge page = (WebContractBridge) bridge(main.findViewById(com.garvebex.huohua.R.id.webview_contaner));
        page.hideNavigationBars();
        assertEquals(View.GONE, main.bottomTabLayout.getVisibility());
        assertEquals(View.GONE, main.bottomLineView.getVisibility());
        page.showNavigationBars();
        assertEquals(View.VISIBLE, main.bottomTabLayout.getVisibility());
    }

    @Test
    public void curriculumDiskHasItsBridgeAndReloads() throws Exception {
        CurriculumDiskFragment tab = new CurriculumDiskFragment();
        WebView web = show(tab);
        assertEquals(URLHelper.getCurriculumDiskUrl(), loaded(web));
        // The bare host has no logo view, so one with that id is added for hideHeader to find.
        View logo = new View(host);
        logo.setId(com.garvebex.huohua.R.id.huohua_logo);
        host.addContentView(logo, new android.view.ViewGroup.LayoutParams(1, 1));
        ((CurriculumDiskJsBridge) bridge(web)).hideHeader();
        assertEquals(View.GONE, logo.getVisibility());
        EventBus.getDefault().post(new ReloadViewEvent());
        // The ReloadViewEvent gives exactly one reload.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
