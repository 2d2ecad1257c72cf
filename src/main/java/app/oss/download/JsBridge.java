/*
 * Exposes ebook reader actions to JavaScript, with each bridge method annotated for both the
 * platform WebView and the xwalk view. The methods act on the bound Ebook: they return its storage
 * directory, save and load reading break points per user, launch components through the
 * ComponentPlayLauncher, open the camera scan screen after a permission request, and extract the
 * book's page.zip. The activity, ebook and callback fields are shared by all these calls and
 * cleared by closeWindow, so the other methods rely on being called before it.
 */
package app.oss.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.garvebex.huohua.App;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.entities.EBookComponent;
import com.garvebex.huohua.ui.dialog.HuohuaPermissionDialog;
import com.garvebex.huohua.ui.unity.UnityActivity;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsBridge extends WebJsBridge {

    private boolean cancelled;
    @Nullable
    private Ebook ebook;
    @Nullable
    private ComponentPlayLauncher callback;

    /**
     * All three arguments are nullable, but the bridge methods read ebook, callback and activity
     * without checks, so these must be set whenever JavaScript calls them.
     */
    public JsBridge(@Nullable Activity activity, @Nullable Ebook book, @Nullable ComponentPlayLauncher callback) {
        super(activity);
        this.ebook = book;
        this.callback = callback;
    }

    /**
     * A POSITIVE result opens the system details settings page for this app, built from a package:
     * URI of the app context's package name, where the permission can be granted by hand. Any
     * other result does nothing.
     */
    private final void showPermissionDialog(String permission, String permissionReason, String permissionTip) {
        new HuohuaPermissionDialog(activity, permission, permissionReason, permissionTip, dialogResult -> {
            if (dialogResult == DialogResult.POSITIVE) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.parse("package:" + App.getAppContext().getPackageName());
                intent.setData(uri);
                activity.startActivity(intent);
            }
        }).show();
    }

    @Override
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void closeWindow() {
        // The base close runs first; the references are then dropped so the bridge no longer holds
        // the activity, the book or the launcher.
        super.closeWindow();
        this.activity = null;
        this.ebook = null;
        this.callback = null;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    @NotNull
    public String getBookSrcUrl() {
        Logger.log("com.example.app.js", "getBookSrcUrl ");
        // The directory is looked up by the ebook's MD5 value, the same key that openPaperBookScan
        // and unChargeEbookZip pass to getMd5Dir.
        String path = EbookStorage.companion.getInstance().getOrCreateMd5Dir(ebook.getMd5(), false).getPath();
        return path;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    @NotNull
    public String getBreakPointData() {
        // Break points are keyed by user id and book id, the same pair recordBreakPoint writes.
        String point = UserSession.getBreakPoint(UserSession.getUserId(), ebook.getBookId());
        Logger.log("com.example.app.js", "getBreakPointData >>" + point);
        return point;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void openBookComponent(@NotNull String jsonStr, @NotNull String type) {
        Logger.log("com.example.app.js", "openBookComponent >>jsonStr = " + jsonStr);

        // Parses the JSON sent by JavaScript into an EBookComponent; its bizId is passed to the
        // URL builder as the md5 argument.
        EBookComponent eBookComponent = GsonHolder.INSTANCE.getGson().fromJson(jsonStr, EBookComponent.class);
        String path = eBookComponent.getPath();
        String componentType = eBookComponent.getType();
        String mediaSubType = eBookComponent.getMediaSubType();
        String md5 = eBookComponent.getBizId();
        String fVersion = eBookComponent.getFrameworkVersion();

        // A missing framework version or media subtype becomes an empty string before buildUrl is
        // called.
        if (fVersion == null) {
            fVersion = "";
        }

        if (mediaSubType == null) {
            mediaSubType = "";
        }

        String token = UserSession.getToken();//用户token
        // Any exception from building the URL or launching it is only logged, and JavaScript
        // receives no result either way.
        try {
            callback.launch(ComponentUrlBuilder.Companion.getInstance().buildUrl(
                    path, md5, componentType, mediaSubType, token, fVersion), componentType);
        } catch (Exception e) {
            Logger.log("com.example.app.js", "error = " + e);
        }

    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void openPaperBookScan() {
        // The camera screen opens only from onGranted; a denial shows the settings dialog instead.
        PermissionHelper.requestPermission(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Logger.log("com.example.app.js", "openPaperBookScan ");
                Intent intent = new Intent(activity, UnityActivity.class);

                // The Unity activity receives the book's MD5 directory as path, and the converted
                // book name with an app_ prefix as name.
                String path = EbookStorage.companion.getInstance().getMd5Dir(ebook.getMd5()).toString();
                String str = TextConverter.getInstance().convert(ebook.getName());
                String bookName = "app_" + str;

                intent.putExtra("path", path);
                intent.putExtra("name", bookName);
                activity.startActivity(intent);
            }

            @Override
            public void onDenied() {
                Logger.log("com.example.app.js", "错误：openPaperBookScan ");
                // The static helper lets this anonymous callback reach the outer bridge's private
                // dialog method; the arguments are the camera permission name, the reason and the
                // settings tip.
                JsBridge.showPermissionDialogFor(JsBridge.this,
                        "相机", "允许使用系统相机", "请在 设置 > 应用 > 示例应用 > 权限中开启应用权限");
            }
        }, "MDroidS.permission-group.UNITY_CAMERA");

    }

    @Override
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void rechargeHuohuaCoin() {
        Logger.log("com.example.app.js", "rechargeHuohuaCoin ");
        // Adds only a log line before the base behavior.
        super.rechargeHuohuaCoin();
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void recordBreakPoint(@NotNull String json) {
        Logger.log("com.example.app.js", "recordBreakPoint  >>" + json);
        // The JSON string from JavaScript is stored unchanged.
        UserSession.saveBreakPoint(UserSession.getUserId(), ebook.getBookId(), json);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void unChargeEbookZip() {
        Logger.log("com.example.app.js", "unChargeEbookZip ");
        // The archive is page.zip inside the book's MD5 directory; it is extracted into that same
        // directory using the ebook's password.
        String file = EbookStorage.companion.getInstance().getMd5Dir(ebook.getMd5()).toString() + "/page.zip";
        File zipFile = new File(file);
        // Returns quietly when there is no archive, for example after an earlier uncancelled
        // extraction has deleted it.
        if (!zipFile.exists()) {
            return;
        }
        try {
            ZipUtils.unzipWithProgress(zipFile.getPath(), zipFile.getParent(),
                    ebook.getPassword(), new ZipUtils.ZipProgressCallback() {

                        @Override
                        public void start() {

                        }

                        @Override
                        public boolean onProgress(long current, long total) {
                            // The returned value is the cancelled flag, set when the activity is
                            // finishing or destroyed; onComplete reads the same field.
                            cancelled = activity.isFinishing() || activity.isDestroyed();
                            Logger.logMessage("当前大小" + current + "总大小" + total);
                            return cancelled;
                        }

                        @Override
                        public void onComplete() {
                            // The archive is deleted only when extraction was not cancelled, so an
                            // interrupted run leaves page.zip in place for the next call.
                            if (!cancelled) {
                                zipFile.delete();
                            }
                        }
                    });
        } catch (Exception e) {
            // The failure is printed, sent to AppLogger at ERROR level, and shown to the user as a
            // toast.
            e.printStackTrace();
            AppLogger.Companion.getInstance().log(Log.ERROR, "unChargeEbookZip", e.getMessage());
            ToastUtil.show("打开失败");
        }
    }

    /**
     * Static accessor used by the anonymous PermissionCallback in openPaperBookScan.
     */
    public static final void showPermissionDialogFor(JsBridge bridge,
                                                     String permission, String permissionReason, String permissionTip) {
        bridge.showPermissionDialog(permission, permissionReason, permissionTip);
    }
}
