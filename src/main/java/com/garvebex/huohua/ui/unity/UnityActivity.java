/*
 * Hosts the Unity player and gives it public methods that open a player activity, save image bytes
 * to a DCIM subfolder, or read and change the current book name and path. The book name and path
 * arrive through the launching intent in onCreate or through a matching activity result, and the
 * result path also writes them as JSON to config.json. PlayVideo and PlayWidget share one
 * throttle, clickEnable and lastClickTime, so only one play request passes per window. Saving an
 * image checks storage permission first on API 23 and later, then writes the file on the UI
 * thread, asks the media scanner to index it and shows a preview dialog.
 */
package com.garvebex.huohua.ui.unity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.CookieSyncManager;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.garvebex.huohua.core.bean.ComponentPlay;
import com.garvebex.huohua.ui.component.ComponentPlayActivity;
import com.garvebex.huohua.ui.dialog.HuohuaPermissionDialog;
import com.garvebex.huohua.ui.dialog.ScreenShotDialog;

import app.oss.download.AppContextHolder;
import app.oss.download.ComponentUrlBuilder;
import app.oss.download.DialogResult;
import app.oss.download.FileUtils2;
import app.oss.download.Logger;
import app.oss.download.PermissionHelper;
import app.oss.download.UserSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOError;
import java.io.IOException;
import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class UnityActivity extends UnityPlayerActivity{

    /**
     * Request code that onActivityResult must see, together with RESULT_OK, before it reads the
     * returned book name and path.
     */
    private final int MY_PERMISSIONS_REQUEST = 100;
    /**
     * Both fields start empty and are replaced by onCreate's intent extras, an activity result or
     * the setters; getmessage returns bookPath.
     */
    private String bookName = "";
    private String bookPath = "";
    /**
     * Starts at construction time, so a play request within the first window after creation is
     * already rejected.
     */
    private Date lastClickTime = new Date();
    /**
     * Measured in whole seconds, because clickEnable divides the elapsed milliseconds by 1000
     * before comparing.
     */
    private final long clickInterval = 2;

    /**
     * Integer division plus a strict comparison means a call passes only after at least 3000 ms:
     * 2999 ms gives 2, which is not above 2, while 3000 ms gives 3. A rejected call leaves
     * lastClickTime unchanged, so repeated taps do not push the window back.
     */
    private boolean clickEnable(){
        Date currDate =  new Date();
        if((currDate.getTime() - lastClickTime.getTime()) / 1000 > clickInterval){
            lastClickTime = currDate;
            return true;
        }else
            return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, back included, without calling super, so no key reaches the
        // superclass's key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return false;
    }

    public final void FileExplorer() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // requireNonNull throws if the intent or either extra is missing, and it does so before
        // any field is changed.
        if(requestCode == MY_PERMISSIONS_REQUEST && resultCode == Activity.RESULT_OK) {
            Objects.requireNonNull(intent);
            String bopPath =    intent.getStringExtra("path");
            Objects.requireNonNull(bopPath);
            String bnameName = intent.getStringExtra("name");
            Objects.requireNonNull(bnameName);

            bookName = bnameName;
            bookPath = bopPath;
            // The values are also written to disk, so they outlive this activity, unlike the
            // values set in onCreate or through the setters.
            writeConfigJsonToFile(bnameName, bopPath);
        }


    }



    public void writeConfigJsonToFile(String bookname, String bookpath){
        // The path comes from AppContextHolder, which onCreate initialises with this activity.
        String jsonFilePath = new File(AppContextHolder.INSTANCE.getExternalFilesDir2(), "config.json").getPath();
        JSONObject json = new JSONObject();
        try {
            json.put("name", bookname);
            json.put("path", bookpath);
            // For name "Book1" and path "p1", the string written holds the keys "name" and "path"
            // with those two values.
            FileUtils2.writeStringToFile(jsonFilePath, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public void unitylog(String message){
        Log.e("sampletag",message);
    }


    @NotNull
    public final Activity unityActivity_() {
        Logger.log("com.garvebex.huohua", "unityActivity_ ");
        // Returns whatever activity UnityPlayer currently records, which is not necessarily this
        // instance.
        Activity currentActivity = UnityPlayer.currentActivity;
        return currentActivity;
    }


    public final void gotoMainActivity(@NotNull String id) {
        Logger.log("com.garvebex.huohua", "gotoMainActivity");
        // Ends the whole process, not just this activity.
        System.exit(0);
    }


    @NotNull
    public final String getmessage() {
        Logger.log("com.garvebex.huohua", "getmessage  bookPath = " + this.bookPath);
        return this.bookPath;
    }



    @Override
    protected void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        //通过intent拿到传过来的书名和路径
        Intent intent = getIntent();
        // Extras are read before super.onCreate, so bookName and bookPath already hold them while
        // the superclass runs. The name is read only when a path is present, and a path without a
        // name throws.
        if(intent != null){
            if(intent.getStringExtra("path") != null){
                this.bookName = Objects.requireNonNull(intent.getStringExtra("name"));
                this.bookPath = Objects.requireNonNull(intent.getStringExtra("path"));
            }
        }
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, using the activity that UnityPlayer currently records.
        CookieSyncManager.createInstance(unityActivity_());

        AppContextHolder.INSTANCE.init(this);

    }


    @Override
    public boolean dispatchTouchEvent(@Nullable MotionEvent ev) {
        // A null event throws here instead of being passed on to the superclass.
        Objects.requireNonNull(ev);
        int action = ev.getAction();
        // Only the fifth finger going down is consumed, and that event never reaches the superclass.
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            if (ev.getPointerCount() == 5) {
                FileExplorer();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }






    @Override
    public void finish() {
        Logger.log("com.garvebex.huohua", " UnityActivity  finish" );
        super.finish();
    }

    @Keep
    @NotNull
    public final String saveBitmap(@NotNull Bitmap bitmap, @NotNull String videopath, @NotNull String videoThumbnailname) throws IOException {
        Log.e("sampletag", "saveBitmap");
        // The two strings are joined with no separator, so videopath must end with one: "/a/" plus
        // "t.png" gives "/a/t.png".
        File f = new File(videopath + videoThumbnailname);
        try {
            if (!f.exists()) {
                f.createNewFile();
            }

            FileOutputStream fos;
            fos = new FileOutputStream(f);
            try {
                // PNG is lossless, so the quality value of 100 has no effect. The stream is
                // flushed only when compression succeeds, and it is always closed. A
                // FileNotFoundException is printed, while any other IOException reaches the
                // caller.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    fos.flush();
                }
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOError e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Decodes only the bounds first, then takes the smaller of the two size ratios as the sample
     * size, with 1 as the minimum. For 4000x3000 into 200x200 the ratios are 20 and 15, so the
     * sample size is 15, which the decoder rounds down to 8. extractThumbnail then crops the
     * centre to exactly width by height and recycles the intermediate bitmap.
     */
    private final Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只读取图片尺寸
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int beWidth = w / width;
        int h = options.outHeight;
        int beHeight = h / height;
        int be;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    public final void PlayVideo(@NotNull final String path) {
        if (!clickEnable())
            return;
        // The throttle check runs on the calling thread, and only building the URL and starting
        // the activity is posted to the UI thread.
        runOnUiThread((Runnable)(new Runnable() {
            public final void run() {

                Logger.log("com.garvebex.huohua", "PlayVideo path=" + path);

                String token = UserSession.getToken();
                String url = ComponentUrlBuilder.Companion.getInstance().buildVideoUrl(path, "", "video", token,"");
                Intent intent = new Intent(UnityActivity.this, ComponentPlayActivity.class);
                // The type slot is fixed to "video" here, whereas PlayWidget passes its mediaType
                // through.
                ComponentPlay play = new ComponentPlay("", "", url, "","","video",false,"",true);
                play.isHideRecord = true;
                play.isHidehandwriter = true;

                intent.putExtra("data", play);
                UnityActivity.this.startActivity(intent);
            }
        }));
    }
    public final void PlayWidget(@NotNull final String path, @NotNull final String bizId, @NotNull final String frameworkVersion, @NotNull final String mediaType,@NotNull final String mediaSubType) {
        if (!clickEnable())
            return;

        // The parameters are joined without separators, so the logged text runs the values
        // together.
        Logger.log("com.garvebex.huohua.js", "参数："+path+bizId+frameworkVersion+mediaType+mediaSubType);
        runOnUiThread((Runnable)(new Runnable() {
            public final void run() {
                String token = UserSession.getToken();
                String url = ComponentUrlBuilder.Companion.getInstance().buildWidgetUrl(path, bizId, mediaType,mediaSubType, token, frameworkVersion);

                Logger.log("com.garvebex.huohua.js", "PlayWidget path=" + url);

                Intent intent = new Intent(UnityActivity.this, ComponentPlayActivity.class);
                ComponentPlay play = new ComponentPlay("","", url, "", "",mediaType,false,"",true);
                play.isHideRecord = true;
                play.isHidehandwriter = true;

                intent.putExtra("data", play);
                UnityActivity.this.startActivity(intent);
            }
        }));

    }

    public final void SaveImageToGallery(@NotNull final byte[] imageData) {
        Logger.log("com.garvebex.huohua.js", "SaveImageToGallery");
        // 0 is PackageManager.PERMISSION_GRANTED. Below API 23 the check is skipped and the bytes
        // are written at once.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {

            PermissionHelper.requestPermission((Activity)this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    screenShot(imageData);
                }

                @Override
                public void onDenied() {
                    // On denial the dialog offers to open this app's settings page, as handled in
                    // showRemindDialog.
                    showRemindDialog("存储", "允许访问系统照片", "请在 设置 > 应用 > 示例应用 > 权限中开启应用权限");
                }
            }, new String[]{"MDroidS.permission-group.WRITE_EXTERNAL_STORAGE"});
        } else {
            this.screenShot(imageData);
        }

    }

    public final void screenShot(@NotNull final byte[] imageData) {
        // Posted to the UI thread of UnityPlayer's current activity, although the broadcast and
        // the dialog use this instance. Any exception in any step is logged and swallowed, and
        // then no dialog appears.
        UnityPlayer.currentActivity.runOnUiThread((Runnable)(new Runnable() {
            public final void run() {
                try {
                    String saveDir = getScreenShotSaveDir();
                    File file = new File(saveDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // The name is the current epoch milliseconds plus ".png". Two saves in the
                    // same millisecond get the same name, and the second one overwrites the first,
                    // because FileOutputStream truncates the file.
                    String savePath = saveDir + getScreenShotSaveName();
                    file = new File(savePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(file.getPath());
                    try {
                        fileOutputStream.write(imageData);
                    } finally {
                        fileOutputStream.close();
                    }
                    Uri contentUri = Uri.parse("file://" + file.getPath());
                    Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri);
                    UnityActivity.this.sendBroadcast(mediaScanIntent);
                    // Builds the same URI again, and its string form is handed to the preview
                    // dialog.
                    contentUri = Uri.parse("file://" + file.getPath());
                    String imageUri = contentUri.toString();
                    new ScreenShotDialog(UnityActivity.this, imageUri).show();
                } catch (Exception e) {
                    Logger.log("com.garvebex.huohua.js", "SaveImageToGallery", e);
                }

            }
        }));
    }

    private final String getScreenShotSaveDir() {
        String dcimPath = AppContextHolder.INSTANCE.getDcimPath();
        // No separator is inserted, so this is a directory path only if the holder's DCIM path
        // ends with one.
        String saveDir = dcimPath + "huohua/";
        Logger.log("com.garvebex.huohua", "getScreenShotSaveDir " + saveDir + " ");
        return saveDir;
    }

    private final String getScreenShotSaveName() {
        return System.currentTimeMillis() + ".png";
    }

    private final void showRemindDialog(String title, String content, String tips) {
        // Only a POSITIVE result opens the system details page for this package; any other result
        // does nothing here.
        new HuohuaPermissionDialog(this, title, content, tips, result -> {
            if (result == DialogResult.POSITIVE) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.parse("package:" + this.getPackageName());
                intent.setData(uri);
                this.startActivity(intent);
            }
        }).show();
    }

    /**
     * These accessors change only the in-memory values; unlike onActivityResult, the setters do
     * not rewrite config.json.
     */
    public final String getBookName() {
        return bookName;
    }

    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public final String getBookPath() {
        return bookPath;
    }

    public final void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }
}
