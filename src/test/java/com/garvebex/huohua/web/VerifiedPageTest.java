/*
 * Opens the verification page and has its bridge ask for an image. The picker intent is answered
 * first with a temp file and then with a cancel. The Scripts shadow must receive the callback with
 * the file's Base64 text, and then with an empty string.
 */
package com.garvebex.huohua.web;

import static com.garvebex.huohua.web.WebTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.ui.usercenter.VerifiedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import app.oss.download.UserSession;
import app.oss.download.WebJsBridge;

/** The verification page asks for a picture; the picked one reaches the page as Base64. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = WebTestSupport.Scripts.class)
public class VerifiedPageTest {
    @Test
    public void aPickedPictureIsHandedToThePage() throws Exception {
        login();
        String url = URLHelper.getVerifiedUrl(UserSession.getToken());
        Activity screen = Robolectric.buildActivity(VerifiedActivity.class, new Intent().putExtra("WEBVIEW_URL", url)).setup().get();
        assertEquals(url, loaded(screen.findViewById(R.id.webView)));
        // Granted before the upload call; the test expects the picker intent right after, with no
        // permission step in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ((WebJsBridge) bridge(screen.findViewById(R.id.webView))).uploadImage("getUploadImageCallback");
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        // A few bytes written to a .png temp file; their Base64 is exactly what the page must
        // receive.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = File.createTempFile("id-card", ".png");
        Files.write(file.toPath(), picture);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Base64.DEFAULT ends its output with a newline, which lands inside the backtick template
        // string.
        String expected = "javascript:window.getUploadImageCallback(`" + Base64.encodeToString(picture, Base64.DEFAULT) + "`)";
        await(() -> Scripts.all.contains(expected));
        // The same pick request answered as cancelled leads to an empty template string.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        await(() -> Scripts.all.contains("javascript:window.getUploadImageCallback(``)"));
    }
}
