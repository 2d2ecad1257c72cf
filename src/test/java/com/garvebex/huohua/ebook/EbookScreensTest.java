/*
 * Drives the e-book screens end to end against the backend that EbookTestSupport starts, using one
 * shared Ebook as the intent payload. The player test reads the JsBridge that the player registers
 * on its web view and checks three things: the book path it hands out, the breakpoint round trip,
 * and the scan launch to UnityActivity. The exercise test fakes the camera: it writes a large JPEG
 * to the requested output URI, delivers the result, and checks both the shrunken file and the
 * script sent to the page. The scan test calls UnityActivity's callbacks directly and checks the
 * started player, the screenshot dialog, the gallery file and config.json.
 */
package com.garvebex.huohua.ebook;

import static com.garvebex.huohua.ebook.EbookTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.garvebex.huohua.core.bean.ComponentPlay;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.ui.component.ComponentPlayActivity;
import com.garvebex.huohua.ui.dialog.ScreenShotDialog;
import com.garvebex.huohua.ui.ebook.EBookPlayerActivity;
import com.garvebex.huohua.ui.ebook.EbookExerciseActivity;
import com.garvebex.huohua.ui.unity.UnityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.oss.download.ApiName;
import app.oss.download.AppContextHolder;
import app.oss.download.EbookStorage;
import app.oss.download.JsBridge;
import app.oss.download.JsScripts;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EbookScreensTest {
    /**
     * Robolectric application used for intents, permissions and external-files paths.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared book payload; setUp fills it before every test, and its md5 "m1" is what the storage
     * directory asserts are keyed on.
     */
    private final Ebook book = new Ebook();

    @Before
    public void setUp() throws Exception {
        // Reuses the single backend and logs teacher1 in again, so each test starts with the API
        // pointed at it.
        EbookTestSupport.start();
        // Granted up front so the camera request and the gallery save do not stop at a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        book.setBookId("e1");
        book.setName("数学思维训练");
        book.setMd5("m1");
        book.setOssStatus(2);
    }

    @Test
    public void playerBridgeGivesTheBookPathKeepsBreakpointsAndOpensTheScan() {
        Intent intent = new Intent(app, EBookPlayerActivity.class).putExtra("url", "file:///player/index.html").putExtra("data", book);
        Activity player = Robolectric.buildActivity(EBookPlayerActivity.class, intent).setup().get();
        // The bridge is registered under the CONTRACT_API name, so the shadow web view can return
        // it by that key.
        JsBridge bridge = (JsBridge) shadowOf(webView(player.getWindow().getDecorView())).getJavascriptInterface(ApiName.CONTRACT_API.toString());
        // The book source path is the md5-keyed storage directory, not the url extra.
        assertEquals(EbookStorage.companion.getInstance().getMd5Dir("m1").getPath(), bridge.getBookSrcUrl());
        bridge.recordBreakPoint("{\"page\":7}");
        assertEquals("{\"page\":7}", bridge.getBreakPointData());

        // Opening the scan starts UnityActivity with the same md5 directory as "path" and a name
        // prefixed "app_".
        bridge.openPaperBookScan();
        Intent scan = shadowOf(player).getNextStartedActivity();
        assertEquals(UnityActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(EbookStorage.companion.getInstance().getMd5Dir("m1").getPath(), scan.getStringExtra("path"));
        assertTrue(scan.getStringExtra("name").startsWith("app_"));

        // Without a book the player closes at once instead of failing to start.
        intent.removeExtra("data");
        assertTrue(Robolectric.buildActivity(EBookPlayerActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void exerciseHandsTheCompressedPhotosPathToThePage() throws Exception {
        Intent intent = new Intent(app, EbookExerciseActivity.class).putExtra("url", "file:///book/index.html").putExtra("data", book);
        EbookExerciseActivity exercise = Robolectric.buildActivity(EbookExerciseActivity.class, intent).setup().get();
        exercise.requestCamera();
        Intent camera = shadowOf(exercise).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The FileProvider URI path starts with "/external_files/"; the rest is the file's path
        // under getExternalFilesDir(null).
        File photo = new File(app.getExternalFilesDir(null), output.getPath().replaceFirst("/external_files/", ""));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4000x3000 image, so the result handler has something to scale down.
            Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK makes the activity compress the photo in place before it tells the page.
        shadowOf(exercise).receiveResult(camera, Activity.RESULT_OK, null);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, which reads the new size without loading pixels.
        size.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(photo)) {
            BitmapFactory.decodeStream(in, null, size);
        }
        // The long side drops from 4000 to 1600; only the larger dimension is checked.
        assertEquals(1600, Math.max(size.outWidth, size.outHeight));
        assertEquals(JsScripts.setImagePathScript(photo.getAbsolutePath()),
                shadowOf(webView(exercise.getWindow().getDecorView())).getLastEvaluatedJavascript());
    }

    @Test
    public void scanStartsOnTheUnityStandInAndItsWidgetOpensTheComponentPlayer() throws Exception {
        Intent intent = new Intent(app, UnityActivity.class).putExtra("path", "/books/m1").putExtra("name", "app_book");
        UnityActivity scan = Robolectric.buildActivity(UnityActivity.class, intent).setup().get();
        assertEquals("/books/m1", scan.getmessage());
        // Real wall-clock wait of just over three seconds before the widget callback is invoked.
        Thread.sleep(3100);
        scan.PlayWidget("widgets/w1", "w1", "1.0", "widget", "");
        // Runs the work that PlayWidget posts to the main thread, including starting the component
        // player.
        ShadowLooper.idleMainLooper();
        Intent play = shadowOf(scan).getNextStartedActivity();
        assertEquals(ComponentPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play path carries the widget id from the second argument as bizId.
        assertTrue(((ComponentPlay) play.getParcelableExtra("data")).playPath.contains("bizId=w1"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        scan.SaveImageToGallery(png.toByteArray());
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScreenShotDialog);
        // Exactly one file is expected, so the DCIM/huohua folder must start empty in this run.
        assertEquals(1, new File(AppContextHolder.INSTANCE.getDcimPath(), "huohua").list().length);
        scan.writeConfigJsonToFile("app_book", "/books/m1");
        // The config file is written directly under the second external-files directory.
        assertTrue(new File(AppContextHolder.INSTANCE.getExternalFilesDir2(), "config.json").isFile());
    }
}
