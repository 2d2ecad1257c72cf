/*
 * End-to-end Robolectric tests that run the app's start-up screens and MainViewModel against a
 * Backend from the server package. Static fields share one backend among all the tests in this
 * class. Before each test, pointAtBackend starts the backend if needed, resets its clock offset
 * and app version, and points UserSession, URLConfigHelper and the API client at its host.
 * Background work is awaited by polling: await idles the main looper and rechecks its condition
 * every 50 ms. Some tests assert on the backend's server.log.
 */
package com.garvebex.huohua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.entities.AppVersion;
import com.garvebex.huohua.ui.activities.BootPageActivity;
import com.garvebex.huohua.ui.activities.HuohuaAppForceUpdateActivity;
import com.garvebex.huohua.ui.activities.MainActivity;
import com.garvebex.huohua.ui.activities.SplashActivity;
import com.garvebex.huohua.ui.dialog.HuohuaAppUpdateDialog;
import com.garvebex.huohua.ui.dialog.HuohuaSimpleDialog;
import com.garvebex.huohua.ui.dialog.PrivacyProtocolDialog;
import com.garvebex.huohua.ui.fragments.ebook.EbookTabFragment;
import com.garvebex.huohua.ui.fragments.microlecture.MicrolectureFragment;
import com.garvebex.huohua.ui.fragments.usercenter.UserCenterFragment;
import com.garvebex.huohua.viewmodel.MainViewModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import androidx.lifecycle.ViewModelProvider;
import app.oss.download.AppLogger;
import app.oss.download.ComponentUrlBuilder;
import app.oss.download.LogUploader;
import app.oss.download.TabSwitchEvent;
import app.oss.download.UserSession;
import server.Backend;

/** Jobs 1-5: the start, boot pages, app update, bundled players, device and log reports. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Static, so one backend and its temp data directory serve every test, and per-test state is
     * reset in pointAtBackend instead.
     */
    private static Backend backend;
    private static File data;

    @Before
    public void pointAtBackend() throws Exception {
        if (backend == null) {
            data = Files.createTempDirectory("start-backend").toFile();
            backend = Backend.start(0, data, 0);
        }
        // A test may skew the clock or raise the app version, so both go back to the defaults
        // before every test; otherwise a skewed clock left by one test would bring up the exit
        // dialog in the next.
        backend.setClockOffsetMs(0);
        backend.setAppVersion("1.0.0", false);
        UserSession.saveHostEnv(backend.host());
        // After the host is saved, the URL setup and the client's configApi are both run again so
        // they pick up the current backend host.
        URLConfigHelper.INSTANCE.setup();
        ReflectionHelpers.callInstanceMethod(HuohuaAPi.INSTANCE, "configApi");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with 50 ms sleeps give a condition about ten seconds. The main looper is
        // idled before each check so that posted callbacks can run and change the state being
        // waited on.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static String serverLog() throws Exception {
        return new String(Files.readAllBytes(new File(data, "server.log").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void consentThenSplashThenTheFourTabs() throws Exception {
        // setup() takes the activity through create, start and resume, so on a first start the
        // consent dialog is already showing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyProtocolDialog);
        consent.findViewById(R.id.btn_agree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(UserSession.isPrivacyAgreed());
        assertFalse(consent.isShowing());
        // Agreeing starts the splash; only the intent is checked, and no splash actually runs.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.second_tab).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MicrolectureFragment);
        Thread.sleep(250);
        main.findViewById(R.id.fourth_tab).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserCenterFragment);
        Thread.sleep(250);
        // Tabs can also be switched by posting a TabSwitchEvent; the name "bookcase" selects the
        // e-book tab.
        EventBus.getDefault().post(new TabSwitchEvent("bookcase", null));
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EbookTabFragment);
    }

    @Test
    public void aSecondStartSkipsTheConsent() {
        // With consent already stored, the consent dialog is not shown; a null latest dialog
        // passes too, because instanceof is false for null.
        UserSession.setPrivacyAgreed(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof PrivacyProtocolDialog);
    }

    @Test
    public void aClockOffByMoreThanThreeMinutesShowsTheExitDialog() throws Exception {
        // Four minutes of skew is one minute past the three-minute limit in the test name, and the
        // dialog's title is matched against hint_time_adjust.
        backend.setClockOffsetMs(4 * 60 * 1000);
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof HuohuaSimpleDialog);
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.hint_time_adjust),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void bootPagesAreSyncedCachedAndShownOnceADay() throws Exception {
        AppDataBase.getInstance().close(); // built by an earlier test's App, with its pages: a new process opens its own
        AppDataBase.instance = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first splash syncs boot pages in the background, and the wait ends once their ids
        // are stored; the pause after it leaves time for the media files to be written.
        await(() -> !AppDataBase.Companion.getInstance().bootPageDao().getAllBootPageId().isEmpty());
        Thread.sleep(500);
        // A second start shows a cached page: the started intent names BootPageActivity and its
        // path extra is an existing file.
        Activity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent boot = shadowOf(second).getNextStartedActivity();
        assertEquals(BootPageActivity.class.getName(), boot.getComponent().getClassName());
        assertTrue(new File(boot.getStringExtra("path")).isFile());
        // A third start on the same day starts nothing, which is the once-a-day rule.
        Activity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void anOptionalUpdateAsksAndARequiredOneDownloadsTheApk() throws Exception {
        UserSession.setPrivacyAgreed(true);
        // Version 2.0.0 with the forced flag false must bring up the optional update dialog, while
        // 2.1.0 forced must start the force-update screen instead.
        backend.setAppVersion("2.0.0", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HuohuaAppUpdateDialog && d.isShowing()));

        backend.setAppVersion("2.1.0", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] forced = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so earlier intents are drained
        // until the force-update one appears; the array keeps that intent for use after await.
        await(() -> (forced[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && HuohuaAppForceUpdateActivity.class.getName().equals(forced[0].getComponent().getClassName()));
        AppVersion version = forced[0].getParcelableExtra(HuohuaAppForceUpdateActivity.EXTRA_DATA);
        Activity update = Robolectric.buildActivity(HuohuaAppForceUpdateActivity.class, forced[0]).setup().get();
        // Two confirmations in turn start the download. The screen finishing ends the wait, after
        // which the apk under the download dir must be non-empty and an ACTION_VIEW intent must
        // have been started.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        await(update::isFinishing);
        File apk = new File(app.oss.download.ConstantPaths.downloadDir(), version.getVersion() + ".apk");
        assertTrue(apk.length() > 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(update).getNextStartedActivity().getAction());
    }

    @Test
    public void bundledPlayersAreUnpackedAndNewerOnesFetched() throws Exception {
        // setPluginVersion sets the courseware version the backend offers; the first check unpacks
        // the bundled e-book and fonts players at 1.0.0, and a later check fetches courseware
        // 9.0.0.
        backend.setPluginVersion("0", "9.0.0");
        // A bare FragmentActivity is enough to own the view model.
        MainViewModel model = new ViewModelProvider(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get())
                .get(MainViewModel.class);
        model.checkPlayerUpdates();
        ComponentUrlBuilder players = ComponentUrlBuilder.getInstance();
        await(() -> "1.0.0".equals(players.ebookVersion()) && "1.0.0".equals(players.fontsVersion()));
        model.checkPlayerUpdates();
        await(() -> "9.0.0".equals(players.coursewareVersion()));
        // Raising the offer to 10.0.0 must fetch again, so updating an already-fetched player is
        // covered as well.
        backend.setPluginVersion("0", "10.0.0");
        model.checkPlayerUpdates();
        await(() -> "10.0.0".equals(players.coursewareVersion()));
    }

    @Test
    public void deviceInfoAndOldLogsAreReported() throws Exception {
        // Logs in as a backend user and stores the session, so the device report and the log
        // upload carry a user id.
        java.util.Map<?, ?> u = (java.util.Map<?, ?>) HuohuaAPi.getAuthService().login("teacher2", "123456", "", "", "").blockingFirst().body().get("userInfo");
        UserSession.saveLoginInfo((String) u.get("token"), (String) u.get("userId"), "", "teacher2", "", "");
        MainViewModel model = new ViewModelProvider(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get())
                .get(MainViewModel.class);
        model.initDeviceInfo();
        await(() -> serverLogHas("device info"));
        // A log named for a past day counts as old and is uploaded. Afterwards its .temp sibling
        // must be gone, and the object must exist in the backend's storage under
        // android/userId/serial/fileName.
        File old = new File(AppLogger.Companion.getInstance().getLogDir(), "2020-01-01.log");
        Files.write(old.toPath(), "an old line\n".getBytes(StandardCharsets.UTF_8));
        LogUploader.INSTANCE.uploadPendingLogs();
        await(() -> serverLogHas("log file reported"));
        await(() -> !new File(old.getPath() + ".temp").exists());
        assertNotNull(backend.oss().get("log-bucket", "android/" + UserSession.getUserId() + "/" + android.os.Build.SERIAL + "/2020-01-01.log"));
    }

    @Test
    public void todaysLogStaysBeforeAndAfterTheSplashStoresTheServerDate() throws Exception {
        // Today's log must survive both an upload run and the splash storing the server date.
        AppLogger.Companion.getInstance().log(android.util.Log.INFO, "StartTest", "a line of today");
        // listFiles gives no order, so this relies on today's file being the only one in the log
        // directory.
        File today = AppLogger.Companion.getInstance().getLogDir().listFiles()[0];
        LogUploader.INSTANCE.uploadPendingLogs();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // getAppTime(null) turns non-null once the splash has stored the server date.
        await(() -> UserSession.getAppTime(null) != null);
        assertTrue(new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8).contains("a line of today"));
    }

    /**
     * A missing or unreadable server.log counts as no match, so await keeps polling instead of
     * failing early.
     */
    private static boolean serverLogHas(String text) {
        try {
            return serverLog().contains(text);
        } catch (Exception e) {
            return false;
        }
    }
}
