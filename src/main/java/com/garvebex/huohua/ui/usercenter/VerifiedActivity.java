/*
 * Hosts a web page in a HuohuaWebView, exposes a WebJsBridge to its JavaScript, and forwards
 * pause, resume and destroy to the page through JsScripts. When an OpenPictureEvent arrives on
 * EventBus, it asks for image permission, opens an image picker with request code 200, reads the
 * chosen image on a background thread, and returns it as Base64 to window.getUploadImageCallback
 * on the UI thread; a cancel returns an empty string. The back key walks WebView history before
 * closing the activity. The page URL comes from the WEBVIEW_URL intent extra.
 */
package com.garvebex.huohua.ui.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.dialog.HuohuaPermissionDialog;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

import app.oss.download.ApiName;
import app.oss.download.AppLog;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.oss.download.DialogResult;
import app.oss.download.JsScripts;
import app.oss.download.OpenPictureEvent;
import app.oss.download.PermissionHelper;
import kotlin.jvm.internal.Intrinsics;
import app.oss.download.WebJsBridge;

import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VerifiedActivity extends HuohuaBaseActivity {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Kept in a field for the activity's lifetime as the object exposed to page scripts.
     */
    private WebJsBridge scriptCallback;
    private static final String URL_EXTRA_KEY = "WEBVIEW_URL";

    @BindView(R.id.webView)
    public HuohuaWebView webView;

    private String url;

    /**
     * Runs on a worker thread; a failed read yields null, which is sent as an empty string so the
     * page callback still receives a value.
     */
    private void processPickedImage(Uri uri) {
        String base64String = readImageAsBase64(uri);
        runOnUiThread(() -> sendImageToJs(base64String != null ? base64String : ""));
    }

    private void sendImageToJs(String base64String) {

        // Backticks make this a JavaScript template literal, so the line breaks that
        // Base64.DEFAULT inserts every 76 characters stay inside the string.
        String jsCode = "javascript:window.getUploadImageCallback(`" + base64String + "`)";

        // evaluateJavascript must be called on the UI thread, which is why the callers post
        // through runOnUiThread.
        getWebView().evaluateJavascript(jsCode, null);
    }

    /**
     * 	•	当用户取消图片选择时，模拟一个回调函数并发送空的图像数据
     */
    private void handleCancelledPick() {
        runOnUiThread(() -> sendBase64ToJs(""));
    }

    /**
     * 	•	执行一段 JavaScript 代码，将图像的 Base64 编码传递给网页中的回调函数
     */
    private void sendBase64ToJs(String base64) {

        String jsCode = "javascript:window.getUploadImageCallback(`" + base64 + "`)";

        getWebView().evaluateJavascript(jsCode, null);
    }

    /**
     * The positive button opens this app's system settings page so the user can grant the
     * permission there by hand.
     */
    private void showPermissionDialog(final String permissionName, final String description, final String settingsHint) {

        new HuohuaPermissionDialog(this, permissionName, description, settingsHint, result -> {
                if(result == DialogResult.POSITIVE) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + VerifiedActivity.this.getPackageName()));
                    VerifiedActivity.this.startActivity(intent);
                }
        }).show();
    }

    private void requestImagePermission() {

        // Passes a different permission-group string to PermissionHelper depending on API level;
        // in both branches the rationale shows the settings dialog and a grant leads to pickImage.
        if (Build.VERSION.SDK_INT >= 33) {
            PermissionHelper.requestPermission(this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onShowRationale() {
                            showPermissionDialog("相册", "允许使用系统相册", "请在 设置 > 应用 > 星光课堂 > 权限中开启应用权限");
                        }

                        @Override
                        public void onGranted() {
                            pickImage();
                        }
                    }, "MDroidS.permission-group.READ_MEDIA_IMAGES");
        } else {
            PermissionHelper.requestPermission(this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onShowRationale() {
                            showPermissionDialog("存储", "允许读取系统存储", "请在 设置 > 应用 > 星光课堂 > 权限中开启应用权限");
                        }

                        @Override
                        public void onGranted() {
                            pickImage();
                        }
                    }, "MDroidS.permission-group.ALBUM");
        }
    }

    private void pickImage() {

        // Both branches use request code 200, the only code onActivityResult reads images for; API
        // 33+ uses the system photo picker.
        if (Build.VERSION.SDK_INT >= 33) {
            Intent pickMedia = new Intent(MediaStore.ACTION_PICK_IMAGES);
            startActivityForResult(pickMedia, 200);
        } else {
            Intent intent1 = new Intent(Intent.ACTION_PICK);
            intent1.setType("image/*");
            startActivityForResult(intent1, 200);
        }
    }

    /**
     * 作用：通过 ContentResolver 读取图片的数据。
     * 	•	ContentResolver 是 Android 中用于访问系统资源的工具，它可以通过 content:// 类型的 URI 来加载各种资源，比如图片、视频等。
     * 	•	这里通过 contentResolver.openInputStream(uri) 打开图片的输入流，用于读取图片数据。
     */
    private String readImageAsBase64(Uri uri) {
        // Returns null when the stream cannot be opened, is null, or any read fails; the exception
        // is printed and swallowed.
        String encodedString = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);

            byte[] imageBytes = null;

            try {
                if (inputStream != null) {
                    // 读取图片的字节数据
                    imageBytes = org.apache.commons.io.IOUtils.toByteArray(inputStream); // 自定义函数将 InputStream 转换为字节数组
                }
            } finally {
                // Closed in finally so the stream is released even if the copy throws.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            // 将字节数据编码为 Base64 字符串
            if (imageBytes != null) {
                // The whole image is held in memory as bytes and then as text about 4/3 as large:
                // a 3 MB image becomes roughly 4 MB of Base64 plus line breaks.
                encodedString = android.util.Base64.encodeToString(imageBytes, Base64.DEFAULT);
            }
        } catch (Exception e) {
            // 捕获并打印异常，处理图片为空和异常情况
            e.printStackTrace();
        }
        return encodedString;
    }

    public void finish() {
        super.finish();
        // Runs after super.finish() so this transition replaces the default closing animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // RESULT_OK with code 200 is read off the UI thread, and a null URI sends nothing back;
        // resultCode 0 (RESULT_CANCELED) for any request code sends an empty string.
        if (resultCode == RESULT_OK && requestCode == 200) {
            Uri uri;

            // Throws NullPointerException if a successful result carries no intent.
            Intrinsics.checkNotNull(data);
            AppLog.log("com.example.app.js", String.valueOf(data.getData()));

            uri = data.getData();

            // 异步读取照片转为 Base64
            if (uri != null) {
                new Thread(() -> processPickedImage(uri)).start();
            }
        } else if (resultCode == 0) {
            // 如果用户取消了选择，传递一个空的数据
            new Thread(this::handleCancelledPick).start();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_secondary_webview);

        // Binds webView through VerifiedActivity_ViewBinding; getWebView throws if called before
        // this.
        ButterKnife.bind(this);

        url = getIntent().getStringExtra(URL_EXTRA_KEY);

        scriptCallback = new WebJsBridge(this);
        //加入JS接口
        this.getWebView().addJavascriptInterface(scriptCallback, ApiName.CONTRACT_API.toString());

        // A missing extra gives null, and loadUrl then leaves the WebView without a page.
        loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getWebView().evaluateJavascript(JsScripts.DESTROY, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenPicture(@Nullable OpenPictureEvent event) {
        // 处理选择图片事件
        AppLog.log("com.example.app.js", "获取图片");
        // The event's contents are ignored; any such event starts the permission-then-pick flow.
        this.requestImagePermission();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK: back steps through WebView history
        // and closes only at the first page, and returning true consumes the key.
        if (event.getAction() == 0 && keyCode == 4) {
            if (getWebView().canGoBack()) {
                getWebView().goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
        // The pause script runs before the WebView is paused, and on resume the WebView resumes
        // before its script, so both scripts run while the WebView is active.
        getWebView().evaluateJavascript(JsScripts.PAUSE, null);
        getWebView().onPause();
    }

    protected void onResume() {
        super.onResume();
        getWebView().onResume();
        getWebView().evaluateJavascript(JsScripts.RESUME, null);
    }


    @NotNull
    public final HuohuaWebView getWebView() {
        // Throws UninitializedPropertyAccessException when the field is not bound yet, so the
        // return null after it is never reached.
        HuohuaWebView webView = this.webView;
        if (webView != null) {
            return webView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("webView");
        return null;
    }

    public final void loadUrl(@Nullable String url) {
        // Null is ignored, keeping the previous url and page.
        if (url == null) {
            return;
        }

        this.url = url;
        this.getWebView().loadUrl(url);
    }

    /**
     * Holds no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
