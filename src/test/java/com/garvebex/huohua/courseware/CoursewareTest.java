/*
 * Tests courseware import, the frames screens and the player, all using packages built as zip
 * files in a temporary folder. zip writes an optional main.json plus frame entries, and open hands
 * a file to the import screen through a view intent. importCourseware imports KJ9001 and returns
 * the player intent that later tests build the player from. In the player tests, page checks the
 * last script the WebView evaluated and feeds its callback a reply. Storage permissions and a
 * login as u1 are set before each test.
 */
package com.garvebex.huohua.courseware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.ui.courseware.CoursewareFramesMobileActivity;
import com.garvebex.huohua.ui.courseware.CoursewareFramesTabletActivity;
import com.garvebex.huohua.ui.courseware.CoursewareImportActivity;
import com.garvebex.huohua.ui.courseware.CoursewarePlayerActivity;
import com.garvebex.huohua.ui.dialog.HuohuaGuidePlayerCoursewareDialog;
import com.garvebex.huohua.ui.widget.handwriter.HandWriterView;

import app.oss.download.ApiName;
import app.oss.download.CoursewareBridge;
import app.oss.download.FileStorage;
import app.oss.download.JsScripts;
import app.oss.download.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 25-27: a courseware zip made here is imported by intent, then shown in frames and the player. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CoursewareTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void user() {
        // Grants both storage permissions to the application before any screen is built, so the
        // screens under test run with storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // u1 is the user id that importUnpacksAndOpensPlayer later uses to look up the database
        // row.
        UserSession.saveLoginInfo("t", "u1", "s1", "张老师", "", "");
    }

    /**
     * A null mainJson leaves main.json out. With no entries, three default frames frame/p1.png to
     * p3.png are written; any given entries replace those frames rather than add to them. Every
     * entry holds the same three bytes, so only the names and main.json matter.
     */
    private File zip(String name, String mainJson, String... entries) throws Exception {
        File file = tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            if (mainJson != null) {
                out.putNextEntry(new ZipEntry("main.json"));
                out.write(mainJson.getBytes(StandardCharsets.UTF_8));
            }
            for (String frame : entries.length > 0 ? entries : new String[]{"frame/p1.png", "frame/p2.png", "frame/p3.png"}) {
                out.putNextEntry(new ZipEntry(frame));
                out.write(new byte[]{1, 2, 3});
            }
        }
        return file;
    }

    private Activity open(File file) {
        // A view intent with a file Uri; setup() takes the screen through create, start and
        // resume, so finishing and started intents are visible on return.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        return Robolectric.buildActivity(CoursewareImportActivity.class, view).setup().get();
    }

    /** Imports KJ9001 and returns the intent the import starts the player with. */
    private Intent importCourseware() throws Exception {
        // The three slide thumbnails here become the comma-joined list checked in
        // importUnpacksAndOpensPlayer.
        Activity activity = open(zip("lesson.zip", "{\"coursewareId\":\"KJ9001\",\"coursewareVersion\":\"1\",\"coursewareName\":\"勾股定理\","
                + "\"slideRatio\":\"16:9\",\"slides\":[{\"thumbnail\":\"p1.png\"},{\"thumbnail\":\"p2.png\"},{\"thumbnail\":\"p3.png\"}]}"));
        assertTrue(activity.isFinishing());
        // getNextStartedActivity removes the intent it returns, so a second read on this activity
        // gives null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void importUnpacksAndOpensPlayer() throws Exception {
        Intent player = importCourseware();
        assertEquals(CoursewarePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("KJ9001", player.getStringExtra("coursewareCode"));
        File root = FileStorage.Companion.self().getRootDir();
        // The workspace extra is the storage root with a trailing separator, not the courseware
        // folder; the unpacked frames land under root/KJ9001.
        assertEquals(root.getPath() + File.separator, player.getStringExtra("coursewareWorkspace"));
        assertTrue(new File(root, "KJ9001/frame/p2.png").isFile());
        // The row is keyed by user u1, code KJ9001 and version 1; the thumbnails keep slide order.
        assertEquals("p1.png,p2.png,p3.png", AppDataBase.Companion.getInstance().coursewareLocalDao().getCourseware("u1", "KJ9001", "1").getThumbnails());
    }

    @Test
    public void aFileManagerHandsAZipToTheImport() throws Exception {
        // Checks intent resolution only, for a file Uri and a content Uri alike. With the zip MIME
        // type both must resolve to the import screen, and that screen must be exported. The zip
        // made here is never opened.
        for (Uri uri : new Uri[]{Uri.fromFile(zip("shared.zip", null)), Uri.parse("content://downloads/lesson.zip")}) {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/zip");
            ActivityInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
            assertEquals(CoursewareImportActivity.class.getName(), found.name);
            assertTrue(found.exported);
        }
    }

    @Test
    public void badZipsShowTheirError() throws Exception {
        File notZip = tmp.newFile("notes.zip");
        java.nio.file.Files.write(notZip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        assertTrue(open(notZip).isFinishing());
        assertEquals("文件类型不匹配!", ShadowToast.getTextOfLatestToast());
        // A real zip without main.json gets the same toast as a non-zip file and starts nothing.
        Activity noMain = open(zip("nomain.zip", null));
        assertNull(shadowOf(noMain).getNextStartedActivity());
        assertEquals("文件类型不匹配!", ShadowToast.getTextOfLatestToast());
        // A coursewareId made of parent-directory steps must end in the other error toast.
        open(zip("escape.zip", "{\"coursewareId\":\"../../x\",\"coursewareVersion\":\"1\"}"));
        assertEquals("打开失败!", ShadowToast.getTextOfLatestToast());
        // Clears the toast record so the next assertion cannot pass on the toast the escaping id
        // left.
        ShadowToast.reset();
        // Same check for an entry name that climbs out of its folder under a valid id; this import
        // must also finish.
        assertTrue(open(zip("entry.zip", "{\"coursewareId\":\"KJ9002\",\"coursewareVersion\":\"1\"}", "../../x.png")).isFinishing());
        assertEquals("打开失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondPackageOpenedOnTheScreenIsTheOneImported() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip("first.zip", "{\"coursewareId\":\"KJ9003\",\"coursewareVersion\":\"1\"}")));
        ActivityController<CoursewareImportActivity> screen = Robolectric.buildActivity(CoursewareImportActivity.class, view).setup();
        // Pops the first package's player intent so the next read returns only what the second
        // package starts.
        shadowOf(screen.get()).getNextStartedActivity();
        // newIntent hands the second package to the same running screen, and KJ9004 rather than
        // KJ9003 must be the package started.
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip("second.zip", "{\"coursewareId\":\"KJ9004\",\"coursewareVersion\":\"1\"}"))));
        assertEquals("KJ9004", shadowOf(screen.get()).getNextStartedActivity().getStringExtra("coursewareCode"));
    }

    @Test
    public void framesShowThumbnailsAndOpenPlayerOrRecording() throws Exception {
        Intent frames = framesOfImport();
        // mainProcessFlag is static state on App. It is set before each frames screen is built:
        // true for the tablet screen here, false for the phone screen below.
        App.mainProcessFlag = true;
        Activity tablet = Robolectric.buildActivity(CoursewareFramesTabletActivity.class, frames).setup().get();
        assertEquals(3, ((ListView) tablet.findViewById(R.id.frames_list)).getAdapter().getCount());
        tablet.findViewById(R.id.btn_record).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.garvebex.huohua.ui.microlecture.MicrolectureRecordActivity", shadowOf(tablet).getNextStartedActivity().getComponent().getClassName());

        App.mainProcessFlag = false;
        Activity phone = Robolectric.buildActivity(CoursewareFramesMobileActivity.class, frames).setup().get();
        RecyclerView list = phone.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        phone.findViewById(R.id.btn_preview).performClick();
        ShadowLooper.idleMainLooper();
        Intent player = shadowOf(phone).getNextStartedActivity();
        assertEquals(CoursewarePlayerActivity.class.getName(), player.getComponent().getClassName());
        // Although the frames extras name root/KJ9001, the player receives the storage root with a
        // trailing separator, just as after an import.
        assertEquals(FileStorage.Companion.self().getRootDir().getPath() + File.separator, player.getStringExtra("coursewareWorkspace"));
    }

    @Test
    public void phoneFramesOpenInTheAppsProcessAndPlayTheChosenFrame() throws Exception {
        Intent frames = framesOfImport();
        // Unlike the previous test, the flag is true here, so the phone screen is built under the
        // main-process setting.
        App.mainProcessFlag = true;
        Activity phone = Robolectric.buildActivity(CoursewareFramesMobileActivity.class, frames).setup().get();
        // Idles before looking up the holder for adapter position 1, which has to exist for the
        // click below.
        ShadowLooper.idleMainLooper();
        ((RecyclerView) phone.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        phone.findViewById(R.id.btn_preview).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(phone).getNextStartedActivity().getIntExtra("position", -1));
    }

    /** Imports the courseware and gives the frames screens' extras for it. */
    private Intent framesOfImport() throws Exception {
        importCourseware();
        return new Intent().putExtra("code", "KJ9001").putExtra("version", "1")
                .putExtra("coursewareWorkspace", new File(FileStorage.Companion.self().getRootDir(), "KJ9001").getPath());
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) view).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Answers the player page's script as the page would. */
    private static void page(WebView web, String script, String answer) {
        // Only the most recent script is checked, so each page call must follow directly after the
        // action that evaluates the expected script.
        assertEquals(script, shadowOf(web).getLastEvaluatedJavascript());
        ValueCallback<String> callback = shadowOf(web).getLastEvaluatedJavascriptCallback();
        // The reply string is the page's answer, for example "3" for PAGE_COUNT or "true" for a
        // page move.
        callback.onReceiveValue(answer);
    }

    @Test
    public void playerStepsPagesAndDraws() throws Exception {
        // Forces the first-play flag so the guide dialog shows; its negative button must clear the
        // flag.
        UserSession.setFirstPlayerCourseware(true);
        ActivityController<CoursewarePlayerActivity> controller = Robolectric.buildActivity(CoursewarePlayerActivity.class, importCourseware()).setup();
        Activity player = controller.get();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof HuohuaGuidePlayerCoursewareDialog);
        guide.findViewById(R.id.btn_negative).performClick();
        assertTrue(!UserSession.isFirstPlayerCourseware());

        WebView web = webView(player.findViewById(R.id.coursewarePlayerView));
        // The bridge is found under the CONTRACT_API name. It carries the courseware code and the
        // same root-plus-separator base path as the import's workspace extra.
        CoursewareBridge bridge = (CoursewareBridge) shadowOf(web).getJavascriptInterface(ApiName.CONTRACT_API.toString());
        assertEquals("KJ9001", bridge.getCoursewareCode());
        assertEquals(FileStorage.Companion.self().getRootDir().getPath() + File.separator, bridge.getBasePath());

        // The first forward click asks the page for its count before moving, and the second goes
        // straight to NEXT_PAGE. Trace: page 0, forward to 1, forward to 2, back to 1, which is
        // the currentPage checked at the end.
        player.findViewById(R.id.img_right).performClick();
        page(web, JsScripts.PAGE_COUNT, "3");
        page(web, JsScripts.NEXT_PAGE, "true");
        player.findViewById(R.id.img_right).performClick();
        page(web, JsScripts.NEXT_PAGE, "true");
        player.findViewById(R.id.img_left).performClick();
        page(web, JsScripts.PREVIOUS_PAGE, "true");

        player.findViewById(R.id.btn_hand_write).performClick();
        HandWriterView board = player.findViewById(R.id.handwriterView);
        assertEquals(View.VISIBLE, board.getVisibility());
        // The board is on page 1 after the moves above, so the stroke count is read from page 1.
        HandWriterTest.stroke(board, 100, 400);
        assertEquals(1, HandWriterTest.strokes(board, 1));

        // The first back press only hides the board; the second finishes the player with the
        // current page in its result.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(View.GONE, board.getVisibility());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(player.isFinishing());
        assertEquals(1, shadowOf(player).getResultIntent().getIntExtra("currentPage", -1));
    }

    @Test
    public void theGuideShowsOnTheFirstPlayOnly() throws Exception {
        // No first-play flag is set here. The first player shows a dialog, which is dismissed with
        // its negative button; a second player on the same intent must add no dialog, leaving one
        // shown.
        Intent play = importCourseware();
        Robolectric.buildActivity(CoursewarePlayerActivity.class, play).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        Robolectric.buildActivity(CoursewarePlayerActivity.class, play).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void lastPageOffersReplay() throws Exception {
        Activity player = Robolectric.buildActivity(CoursewarePlayerActivity.class, importCourseware()).setup().get();
        WebView web = webView(player.findViewById(R.id.coursewarePlayerView));
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.img_right).performClick();
            if (i == 0) page(web, JsScripts.PAGE_COUNT, "3");
            page(web, JsScripts.NEXT_PAGE, "true");
        }
        // After three forward moves against a page count of 3, the latest dialog must hold a
        // replay button, and pressing it sends the page back to index 0.
        Dialog replay = ShadowDialog.getLatestDialog();
        assertNotNull(replay.findViewById(R.id.btn_replay));
        replay.findViewById(R.id.btn_replay).performClick();
        assertEquals(JsScripts.goToPage(0), shadowOf(web).getLastEvaluatedJavascript());
    }
}
