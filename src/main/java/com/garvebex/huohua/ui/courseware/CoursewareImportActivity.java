/*
 * Imports a courseware package handed to this activity by an intent and opens it in the player. On
 * create it checks for storage permission and asks for it if needed. It then turns the intent URI
 * into a local file path, copying content URIs into the storage root first. It checks the
 * package's size and type and reads its main JSON. It extracts the package into a folder named by
 * the courseware id, saves a CoursewareLocal row and starts CoursewarePlayerActivity. Every
 * failure shows a toast and finishes, and onNewIntent runs the same import again with the new
 * intent.
 */
package com.garvebex.huohua.ui.courseware;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.CoursewareLocal;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.dialog.HuohuaWarnDialog;

import app.oss.download.DateFormatter;
import app.oss.download.DialogResult;
import app.oss.download.FileStorage;
import app.oss.download.FileUtils2;
import app.oss.download.PlayerManager;
import app.oss.download.ThumbnailBuilder;
import app.oss.download.ToastHelper;
import app.oss.download.ToastUtil;
import app.oss.download.UserSession;
import app.oss.download.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursewareImportActivity extends HuohuaBaseActivity {
    /**
     * Shown when storage permission is denied; the button the user picks is passed to
     * handleWarnDialogAction.
     */
    private void showWarnDialog(String msg) {
        new HuohuaWarnDialog(this, this.getResources().getString(R.string.tip), msg,
                result -> handleWarnDialogAction(result)).show();
    }

    /**
     * Runs checks in order: path resolution, size limit, package type, then main JSON. Each
     * failure toasts, finishes and returns, so importCourseware only ever receives a resolved path
     * and a parsed JSON object.
     */
    private void loadIntentData() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            ToastUtil.showMessage("文件地址获取失败!");
            finish();
            return;
        }
        String filePath = null;
        try {
            // A file URI's path may be percent-encoded; for example "/sdcard/a%20b.zip" becomes
            // "/sdcard/a b.zip".
            if ("file".equals(uri.getScheme())) {
                filePath = URLDecoder.decode(uri.getPath(), "UTF-8");
            } else if ("content".equals(uri.getScheme())) {
                // A content URI gives no direct file path, so its stream is copied into the
                // storage root under the last segment of the URI path, and that copy is what gets
                // imported.
                InputStream inputStream = getContentResolver().openInputStream(uri);
                String fileName = FilenameUtils.getName(uri.getPath());
                File coursewarePackages =  FileStorage.Companion.self().getRootDir();
                File file = new File(coursewarePackages, fileName);
                FileUtils2.copyStreamToFile((FileInputStream) inputStream, file);
                filePath = file.getAbsolutePath();
            } else if (uri.getScheme() == null) {
                filePath = uri.toString();
            }
        } catch (Exception e) {
            // An exception while resolving or copying leaves filePath null, which the next check
            // reports as an open failure.
            e.printStackTrace();

        }
        if (filePath == null) {
            ToastUtil.showMessage("打开失败!");
            finish();
            return;
        }
        // A package whose size is equal to or above the limit is refused before anything is read
        // or extracted.
        if (ZipUtils.getFileSize(filePath) >= ToastHelper.getMaxPackageSize()) {
            ToastUtil.showResId(R.string.huohua_package_size_exceed_limit);
            finish();
            return;
        }
        if (!ZipUtils.isCoursewarePackage(filePath)) {
            finish();
            ToastUtil.showMessage("文件类型不匹配!");
            finish();
            return;
        }

        // A null result means the package's main JSON could not be read.
        String jsonContent = ZipUtils.readMainJson(filePath);
        if (jsonContent == null) {
            ToastUtil.showMessage("打开失败!");
            finish();
            return;
        }
        try {
            JSONObject mainJson = new JSONObject(jsonContent);
            String coursewareId = mainJson.optString("coursewareId");
            String coursewareVersion = mainJson.optString("coursewareVersion");
            if (coursewareId == null || coursewareVersion == null) {
                ToastUtil.showMessage("打开失败!");
                finish();
                return;
            }
            // The courseware id taken from main JSON becomes both the extraction folder name and
            // the record code.
            importCourseware(coursewareId, coursewareVersion, filePath, mainJson);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showMessage("打开失败");
            finish();
        }
    }

    /**
     * Extracts into root/coursewareCode, builds and saves the local record, then opens the player.
     * The database row is written only after unzip returns without throwing.
     */
    private void importCourseware(String coursewareCode, String coursewareVersion, String filePath, JSONObject mainJsonObject) {
        File coursewarePackages =  FileStorage.Companion.self().getRootDir();
        File coursewarePackage = new File(coursewarePackages, coursewareCode);
        // Comparing canonical paths keeps the extraction folder inside the storage root; an id
        // such as "../x" resolves outside the root and is refused.
        if (!isInsideDirectory(coursewarePackages, coursewarePackage)) {
            ToastUtil.showMessage("打开失败!");
            finish();
            return;
        }
        if (!coursewarePackage.exists()) {
            coursewarePackage.mkdirs();
        }
        try {
            // The player is started only after extraction returns. An exception skips openPlayer
            // and ends the import with a toast.
            ZipUtils.unzip(filePath, coursewarePackage.getPath());
            CoursewareLocal coursewareLocal = buildCoursewareLocal(mainJsonObject);
            coursewareLocal.setVersion(coursewareVersion);
            coursewareLocal.setThumbnails(ThumbnailBuilder.buildThumbnails(mainJsonObject));
            // The record is saved before the player starts.
            AppDataBase.Companion.getInstance().coursewareLocalDao().saveCourseware(coursewareLocal);
            openPlayer(coursewareLocal);
            // The importer finishes right after starting the player, so leaving the player does
            // not come back here.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage("打开失败!");
            finish();
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks. A separator is appended to the base so that a
     * sibling folder sharing the prefix does not pass. For example, base "/data/root" becomes
     * "/data/root/", and "/data/rootX/a" fails. A target equal to the base also fails, and any
     * IOException returns false.
     */
    private static boolean isInsideDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A NEGATIVE result calls again(true), which has the permission library request once more. Any
     * other result calls again(false).
     */
    private static void onRationaleResult(PermissionUtils.OnRationaleListener.ShouldRequest whichButton, DialogResult result) {
        if(result == DialogResult.NEGATIVE){
            whichButton.again(true);
        }else{
            whichButton.again(false);
        }
    }

    /**
     * Shows the rationale dialog and passes the user's choice, together with the library's request
     * handle, to onRationaleResult.
     */
    private void showRationaleDialog(final UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest config) {
        new HuohuaWarnDialog(this, "警告", "",
                                result -> onRationaleResult(config, result)).show();
    }

    /**
     * POSITIVE opens this app's system details settings page so the user can grant storage access.
     * NEGATIVE ends the whole process. Any other result does nothing.
     */
    private void handleWarnDialogAction(DialogResult result) {
        if (result == DialogResult.POSITIVE) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } else if (result == DialogResult.NEGATIVE){
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The import starts at once only when permission is already held; otherwise it waits for
        // onGranted.
        if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadIntentData();
        } else {
            // The rationale and callback handlers must be registered before request() is called.
            PermissionUtils permissionService = PermissionUtils.permission("STORAGE");
            permissionService.rationale((activity, config) -> showRationaleDialog(activity, config));

            permissionService.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onDenied() {
                    showWarnDialog(getResources().getString(R.string.huohua_storage_permission_tip_text));
                }

                @Override
                public void onGranted() {
                    loadIntentData();
                }
            });
            permissionService.request();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because loadIntentData reads getIntent(); without it the old URI
        // would be imported again.
        setIntent(intent);
        loadIntentData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, including back, is consumed here, so keys cannot leave the activity while an
        // import runs.
        return true;
    }

    /**
     * Copies main JSON fields into a new record; optString yields an empty string for a missing
     * key. Author and user id come from the session, update time is the current time formatted,
     * and create time is the package's stored lastSaveTime.
     */
    private CoursewareLocal buildCoursewareLocal(JSONObject jsonObject) {
        CoursewareLocal coursewareLocal = new CoursewareLocal();
        coursewareLocal.setCode(jsonObject.optString("coursewareId"));
        coursewareLocal.setVersion(jsonObject.optString("coursewareVersion"));
        coursewareLocal.setRatio(jsonObject.optString("slideRatio"));
        coursewareLocal.setTitle(jsonObject.optString("coursewareName"));
        coursewareLocal.setAuthor(UserSession.getUserName());
        coursewareLocal.setUpdateTime(DateFormatter.format(new Date(), DateFormatter.DEFAULT_FORMAT));
        coursewareLocal.setCreateTime(jsonObject.optString("lastSaveTime"));
        coursewareLocal.setUserId(UserSession.getUserId());
        return coursewareLocal;
    }


    /**
     * Passes the extras that CoursewarePlayerActivity requires: code, version, player path and the
     * storage root with a trailing separator as workspace. The orientation extra is set to 0.
     */
    private void openPlayer(final CoursewareLocal coursewareLocal) {
        File coursewarePackages = FileStorage.Companion.self().getRootDir();
        String path = PlayerManager.Companion.getInstance().getCoursewareViewPlayer().getPath();

        Intent intent = new Intent(this, CoursewarePlayerActivity.class);
        intent.putExtra("coursewareCode", coursewareLocal.getCode());
        intent.putExtra("coursewareVersion", coursewareLocal.getVersion());
        intent.putExtra("playerPath", path);
        intent.putExtra("coursewareWorkspace", coursewarePackages.getPath() + File.separator);
        intent.putExtra("SCREEN_ORIENTATION", 0);
        startActivity(intent);

        // This call comes after startActivity so the transition applies to the launch of the
        // player.
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }
}
