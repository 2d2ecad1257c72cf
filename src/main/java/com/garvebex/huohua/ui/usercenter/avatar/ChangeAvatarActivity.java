/*
 * Lets the user choose a new avatar from the gallery or take one with the camera, crops it to a
 * square and uploads it. Each click first checks its permission; if the permission is missing it
 * is requested, and a denial shows a dialog that leads to the app's settings. The chosen or
 * captured image goes to the system crop activity, which writes to the shared cache file, and a
 * crop result uploads that file through ChangeAvatarViewModel. The activity finishes when the view
 * model reports an uploaded path, and the view model's error messages are shown as toasts.
 */
package com.garvebex.huohua.ui.usercenter.avatar;
import com.blankj.utilcode.util.PermissionUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.dialog.HuohuaPermissionDialog;
import com.garvebex.huohua.viewmodel.ChangeAvatarViewModel;

import app.oss.download.NetworkUtils;
import app.oss.download.PermissionHelper;
import app.oss.download.ToastUtil;
import app.oss.download.AppContext;
import app.oss.download.DialogResult;

import java.io.File;

public class ChangeAvatarActivity extends HuohuaBaseActivity implements View.OnClickListener  {
  private ChangeAvatarViewModel viewModel;
  /**
   * Uploads the file that cropImage names as the crop output, so the file holds the new avatar
   * only after a crop result.
   */
  private void uploadCapturedFile() {
    File file =  AppContext.Companion.getInstance().getCacheFile();
    viewModel.uploadToOss(file.getAbsolutePath());
  }

  /**
   * API 33 and above request a different permission group, and show different dialog text, than
   * older versions. In both cases a grant opens the picker.
   */
  private void requestAlbumPermission() {
    if (Build.VERSION.SDK_INT >= 33) {
      PermissionHelper.requestPermission(this, new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
          ChangeAvatarActivity.this.pickImage();
        }

        @Override
        public void onDenied() {
          ChangeAvatarActivity.showPermissionTips(ChangeAvatarActivity.this, "相册", "允许使用系统相册", "请在 设置 > 应用 > 示例应用 > 权限中开启应用权限");
        }
      }, "MDroidS.permission-group.READ_MEDIA_IMAGES");
    } else {
      PermissionHelper.requestPermission(this, new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
          ChangeAvatarActivity.this.pickImage();
        }

        @Override
        public void onDenied() {
          ChangeAvatarActivity.showPermissionTips(ChangeAvatarActivity.this, "存储", "允许读取系统存储", "请在 设置 > 应用 > 示例应用 > 权限中开启应用权限");
        }
      }, "MDroidS.permission-group.ALBUM");
    }
  }

  /**
   * Uses a FileProvider content URI with the authority "<package>.provider" on API 24 and above,
   * and a plain file URI below that. captureImage and the camera result both call this, so the
   * crop reads the file the camera wrote.
   */
  private Uri createCameraOutputUri() {
    File cameraFile = AppContext.Companion.getInstance().getCameraFile();
    return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(App.getAppContext(),
            (new StringBuilder()).append(App.getAppContext().getApplicationContext().getPackageName()).append(".provider").toString(), cameraFile)
            : Uri.fromFile(cameraFile);
  }

  /**
   * The URL is ignored; the screen closes once the upload completes.
   */
  private void onUploadFinished(String url) {
    finish();
  }

  /**
   * Only the positive button acts. It opens this app's system details page through a "package:"
   * URI.
   */
  private void onPermissionDialogResult(DialogResult result) {
    if (result == DialogResult.POSITIVE) {
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      StringBuilder sb = new StringBuilder();
      sb.append("package:");
      sb.append(this.getPackageName());
      Uri uri = Uri.parse(sb.toString());
      intent.setData(uri);
      this.startActivity(intent);
    }
  }

  private void showPermissionDialog(String title, String permission, String desc) {
    HuohuaPermissionDialog dialog = new HuohuaPermissionDialog(this, title, permission, desc,
            (it) -> {
      onPermissionDialogResult(it);
    });
    dialog.show();
  }

  @Override
  public void finish() {
    super.finish();
    // Passing zero for both animations disables the exit transition.
    overridePendingTransition(0, 0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      // 0: gallery pick, 1: camera capture, 2: crop result, 100: system photo picker
      switch (requestCode) {
        case 0:
          cropImage(data.getData());
          break;
        case 1:
          // The camera result may carry no data, so the URI is rebuilt from the known camera file.
          cropImage(createCameraOutputUri());
          break;
        case 2:
          if (data != null) {
            // The crop writes to the cache file instead of returning the image, so only a non-null
            // intent is checked before uploading.
            uploadAvatar();
          }
          break;
        case 100:
          cropImage(data.getData());
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  @OnClick({R.id.album, R.id.camera})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.album:
        if (PermissionUtils.isGranted("STORAGE")) {
          pickImage();
        } else {
          requestAlbumPermission();
        }
        break;
      case R.id.camera:
        if (PermissionUtils.isGranted("CAMERA")) {
          captureImage();
        } else {
          PermissionHelper.requestPermission(this, new PermissionHelper.PermissionCallback() {

            @Override
            public void onGranted() {
              ChangeAvatarActivity.this.captureImage();
            }

            @Override
            public void onDenied() {
              ChangeAvatarActivity.showPermissionTips(ChangeAvatarActivity.this, "相机", "允许使用系统相机", "请在 设置 > 应用 > 示例应用 > 权限中开启应用权限");
            }
          }, "MDroidS.permission-group.CAMERA");
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_avatar_select);
    ButterKnife.bind(this);
    setFinishOnTouchOutside(true);
    this.viewModel = new ViewModelProvider(this).get(ChangeAvatarViewModel.class);
    viewModel.getUploadedPath().observe(this, path -> {
      this.onUploadFinished(path);
    });
    viewModel.getErrorMessage().observe(this, (it) -> {
      ToastUtil.showToast(it);
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // A grant result of 0 (PERMISSION_GRANTED) opens the camera for request code 1 and the picker
    // for code 0.
    if (requestCode == 1 && (grantResults[0] == 0)) {
      captureImage();
    }
    if (requestCode == 0) {
      if (grantResults[0] == 0) {
        pickImage();
      }
    }
  }

  public void pickImage() {
    if (Build.VERSION.SDK_INT >= 33) {
      // API 33 and above use the system photo picker with code 100. Older versions use ACTION_PICK
      // for any image with code 0.
      Intent intent = new Intent("android.provider.action.PICK_IMAGES");
      this.startActivityForResult(intent, 100);
    } else {
      Intent intent = new Intent("android.intent.action.PICK");
      intent.setType("image/*");
      this.startActivityForResult(intent, 0);
    }
  }

  /**
   * With no network connection the upload is skipped and a failure toast is shown.
   */
  protected void uploadAvatar() {
    if (NetworkUtils.isNetworkConnected(this)) {
      uploadCapturedFile();
    } else {
      ToastUtil.showToast("上传失败");
    }

  }

  protected void cropImage(Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    // Flag 1 gives the crop activity read access to the URI. The extras ask for a 1:1 crop scaled
    // to a 200 by 200 JPEG, written to the cache file and returned under code 2.
    intent.addFlags(1);
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 200);
    intent.putExtra("outputY", 200);
    intent.putExtra("output", Uri.parse("file://" + AppContext.Companion.getInstance().getCacheFile()));
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    this.startActivityForResult(intent, 2);
  }

  public void captureImage() {
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    intent.putExtra("output", this.createCameraOutputUri());
    this.startActivityForResult(intent, 1);
  }

  /**
   * Static bridge that the permission callbacks use to show the settings dialog.
   */
  static void showPermissionTips(ChangeAvatarActivity activity, String title, String permission, String desc) {
    activity.showPermissionDialog(title, permission, desc);
  }
}
