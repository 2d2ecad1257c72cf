/*
 * Drives the settings screens in Robolectric: feedback, cache cleaning, the developer
 * configuration screen and the guide pages. The feedback and developer tests start the shared
 * backend through SettingsSupport and check what reaches it, either through its log or through a
 * real API call. The developer test changes the saved host, rebuilds the API from that setting as
 * a fresh launch does, swaps RxJava's computation scheduler for a test clock while the speed test
 * runs, and restores the scheduler in a finally block.
 */
package com.garvebex.huohua.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.ui.activities.GuideActivity;
import com.garvebex.huohua.ui.huohuaConfig.HuohuaConfigActivity;
import com.garvebex.huohua.ui.setting.CleanCacheActivity;
import com.garvebex.huohua.ui.setting.FeedBackActivity;
import com.garvebex.huohua.ui.setting.FeedBackViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.oss.download.ComponentUrlBuilder;
import app.oss.download.SpeedTestManager;
import app.oss.download.UserSession;
import app.oss.download.ZipUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingsTest {
    /**
     * Sets the field's text, fires the keyboard's Done action on it and idles the main looper, so
     * any work the editor listener posts has run before the caller asserts.
     */
    private static void done(Activity screen, int id, String text) {
        EditText edit = screen.findViewById(id);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
    }

    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Reads the next intent the activity started and returns its target class name; it fails with
     * a null pointer if nothing was started.
     */
    private static String started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        SettingsSupport.start();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View commit = screen.findViewById(R.id.commit);
        // With both fields empty the send button starts disabled.
        assertFalse(commit.isEnabled());
        ((EditText) screen.findViewById(R.id.feedback_edt)).setText("课件库很好用");
        ((EditText) screen.findViewById(R.id.contact_edt)).setText("13800000000");
        // checkedPerformClick fails unless the view is enabled and clickable, so this also proves
        // that typing the text enabled the button.
        assertTrue(shadowOf(commit).checkedPerformClick());
        SettingsSupport.await(() -> "反馈已收到，谢谢使用！".equals(ShadowToast.getTextOfLatestToast()));
        // The server log shows the message and the contact as the backend received them.
        assertTrue(SettingsSupport.serverLog().contains("feedback: 课件库很好用 (13800000000)"));

        FeedBackViewModel model = new FeedBackViewModel();
        // The message ends in an emoji written as a surrogate pair, which the view model is
        // expected to reject with its special-characters error.
        model.submitSuggestion("很好\uD83D\uDE00", "");
        assertEquals("反馈意见不能含有特殊字符", model.getErrorMessage().getValue());
    }

    @Test
    public void cleanCacheEmptiesTheCacheFoldersOnlyWhenConfirmed() throws Exception {
        CleanCacheActivity screen = Robolectric.buildActivity(CleanCacheActivity.class).setup().get();
        // Both the internal and the external cache folder get an img folder holding a 100-byte
        // file, so the check covers each location.
        File[] dirs = {screen.getCacheDir(), screen.getExternalCacheDir()};
        for (File dir : dirs) {
            new File(dir, "img").mkdirs();
            Files.write(new File(dir, "img/a.jpg").toPath(), new byte[100]);
        }
        screen.findViewById(R.id.tv_positive).performClick();
        // Confirming sets RESULT_OK at once, but the deletion is awaited because it finishes off
        // the main thread.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SettingsSupport.await(() -> dirs[0].list().length == 0 && dirs[1].list().length == 0);

        // A second screen reuses the same cache folders; cancelling must leave the new kept folder
        // in place.
        screen = Robolectric.buildActivity(CleanCacheActivity.class).setup().get();
        new File(dirs[0], "kept").mkdirs();
        screen.findViewById(R.id.tv_negative).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(new File(dirs[0], "kept").exists());
    }

    @Test
    public void developerScreenSwitchesHostAndRunsItsTools() throws Exception {
        Backend backend = SettingsSupport.start();
        // Overrides the saved host with one that is not the backend, so the later switch to the
        // backend's host is visible.
        SettingsSupport.launchWith("localhost:1");
        // the component player as the main screen installs it from res/raw
        ZipUtils.unzipStream(App.getAppContext().getResources().openRawResource(R.raw.component_player),
                ComponentUrlBuilder.getInstance().getComponentPluginFile().getPath());
        Activity screen = open(HuohuaConfigActivity.class);
        done(screen, R.id.textIP, "bad host/");
        assertEquals("请输入正确的IP地址", ShadowToast.getTextOfLatestToast());
        // An invalid entry leaves the saved host unchanged.
        assertEquals("localhost:1", UserSession.getHostEnv(""));
        done(screen, R.id.textIP, backend.host());
        assertTrue(screen.isFinishing());

        // Passing null keeps the saved setting and only rebuilds URLs and the API, the way a
        // restart would.
        SettingsSupport.launchWith(null);
        assertEquals(backend.baseUrl(), URLConfigHelper.INSTANCE.getBASE_URL());
        assertTrue(HuohuaAPi.getUserService().suggestion("新主机", "", "1.0").blockingFirst().isSuccessful());
        // The database singleton is closed and cleared so this test opens a fresh one for its own
        // app.
        AppDataBase.getInstance().close(); // built by an earlier test's App: a new process opens its own
        AppDataBase.instance = null;
        AppDataBase.getInstance().getOpenHelper().getWritableDatabase();
        TestScheduler clock = new TestScheduler();
        // Routes every computation-scheduler request to the test clock, so the speed test's timers
        // only move when the clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            screen = open(HuohuaConfigActivity.class);
            // Waits for a speed result above zero before the label is clicked.
            SettingsSupport.await(() -> SpeedTestManager.INSTANCE.getResult() > 0);
            TextView speed = screen.findViewById(R.id.date_time_suggestion_label);
            speed.performClick();
            // Each poll advances the clock by one second and then checks whether the label shows
            // the finished text.
            SettingsSupport.await(() -> {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return "测试完成".equals(speed.getText().toString());
            });
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }

        screen.findViewById(R.id.txtDBFork).performClick();
        // The fork copies the app database to huohua_ttt in external files, so the two files must
        // be the same length.
        assertEquals(screen.getDatabasePath("huohua.db").length(), new File(screen.getExternalFilesDir(null), "huohua_ttt").length());
        ((CompoundButton) screen.findViewById(R.id.chLog)).setChecked(true);
        ((CompoundButton) screen.findViewById(R.id.switchNet)).setChecked(true);
        ((CompoundButton) screen.findViewById(R.id.rbWifi)).setChecked(true);
        // With the log, network and wifi switches on, debug and dev mode are set and the dev mode
        // type is expected to be 2.
        assertTrue(UserSession.isDebug() && UserSession.isDevModeEnabled() && UserSession.getDevModeType() == 2);

        done(screen, R.id.webUrlEdit, backend.baseUrl() + "index.html");
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.garvebex.huohua.ui.activities.HuohuaWebViewActivity", web.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "index.html", web.getStringExtra("url"));
        ((CompoundButton) screen.findViewById(R.id.rb_TEST)).setChecked(true);
        // Choosing the TEST option saves the test base URL as the host setting.
        assertEquals(URLConfigHelper.BASE_URL_TEST, UserSession.getHostEnv(""));
    }

    @Test
    public void guidePagesLeadToTheMainScreen() {
        // The guide has three pages; paging to the last one before clicking start, and the skip
        // button on a fresh guide, both open the main screen.
        Activity guide = open(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        pager.findViewById(R.id.start).performClick();
        assertEquals("com.garvebex.huohua.ui.activities.MainActivity", started(guide));
        assertTrue(guide.isFinishing());

        guide = open(GuideActivity.class);
        guide.findViewById(R.id.skip).performClick();
        assertEquals("com.garvebex.huohua.ui.activities.MainActivity", started(guide));
    }
}
