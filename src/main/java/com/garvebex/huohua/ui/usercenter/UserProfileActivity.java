/*
 * Shows the session user's avatar and nickname, opens separate screens to change them, and reloads
 * both when EventBus events or the ChangeAvatarViewModel's LiveData report a change. A second path
 * captures a photo or picks one from the gallery, sends it to the system crop action, and uploads
 * the 200×200 result through the view model. In this class that path starts only from
 * onRequestPermissionsResult, when a request with code 1 (camera) or 0 (gallery) is granted. Each
 * step's result comes back through onActivityResult, keyed by request code. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.garvebex.huohua.ui.usercenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.picasso.Picasso;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.usercenter.avatar.ChangeAvatarActivity;
import com.garvebex.huohua.ui.usercenter.nickname.ChangeNickNameActivity;
import com.garvebex.huohua.viewmodel.ChangeAvatarViewModel;

import app.oss.download.AppContext;
import app.oss.download.AppLog;
import app.oss.download.CropCircleTransformation;
import io.reactivex.disposables.CompositeDisposable;
import app.oss.download.ImageLoader;
import app.oss.download.PreloadManager;
import app.oss.download.NetworkUtils;
import app.oss.download.NickNameChangeEvent;
import kotlin.jvm.internal.Intrinsics;
import app.oss.download.StubHolder;
import app.oss.download.ToastUtil;
import app.oss.download.UserSession;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 个人信息页
 */
public class UserProfileActivity extends HuohuaBaseActivity {
    private ImageView avatarView;
    private TextView nicknameView;
    private View avatarItem;
    private View nicknameItem;
    /**
     * Created in onCreate and disposed in onDestroy.
     */
    private CompositeDisposable requestManager;

    private final int captureRequestCode = 1;
    /**
     * Never assigned, so it holds the int default 0; gallery picks below API 33 and the matching
     * permission result both use code 0.
     */
    private int pickRequestCode;
    private final int cropRequestCode = 2;

    @Nullable
    private ChangeAvatarViewModel avatarViewModel;
    /**
     * Used only for the API 33+ photo picker, so that result is told apart from the legacy pick
     * code 0.
     */
    private final int pickImagesRequestCode = 100;

    /**
     * Uploads the file whose path cropImage passed as EXTRA_OUTPUT, so this must run only after a
     * successful crop result.
     */
    private void uploadCroppedAvatar() {
        File croppedFile = AppContext.Companion.getInstance().getCroppedFile();
        if (avatarViewModel != null) {
            avatarViewModel.uploadToOss(croppedFile.getAbsolutePath());
        }
    }

    private void pickImageFromGallery() {
        // API 33+ uses the system photo picker, which needs no storage permission; older versions
        // fall back to ACTION_PICK filtered to images.
        if (Build.VERSION.SDK_INT >= 33) {
            Intent pickMedia = new Intent(MediaStore.ACTION_PICK_IMAGES);
            startActivityForResult(pickMedia, pickImagesRequestCode);
        } else {
            Intent intent1 = new Intent(Intent.ACTION_PICK);
            intent1.setType("image/*");
            startActivityForResult(intent1, pickRequestCode);
        }
    }

    private Uri createCaptureUri() {
        File captureFile = AppContext.Companion.getInstance().getCaptureFile();
        Uri inputUri;
        if (Build.VERSION.SDK_INT >= 24)
            inputUri = FileProvider.getUriForFile(App.getAppContext(), App.getAppContext().getApplicationContext().getPackageName()+".provider", captureFile);
        else
            inputUri = Uri.fromFile(captureFile);
        return inputUri;
    }

    private void handleBackClick(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so this closing animation replaces the default and slides
        // the page out to the right.
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    private void loadAvatar() {
        // Evicts any PreloadManager entry under the exact string then passed to Picasso, so the
        // load below does not come from that entry.
        PreloadManager.Companion.getInstance().evict(ImageLoader.appendTimestamp(UserSession.getHeadImg()));
        Picasso.with(App.getAppContext()).load(ImageLoader.appendTimestamp(UserSession.getHeadImg()))
                .placeholder(R.mipmap.avatar_default)
                .error(R.mipmap.avatar_default)
                .transform(new CropCircleTransformation())
                .into(avatarView);
    }

    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + AppContext.Companion.getInstance().getCroppedFile()));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, cropRequestCode);
    }

    private void captureImage() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to the capture URI instead of returning a thumbnail;
        // onActivityResult rebuilds the URI from the same getCaptureFile call to crop it.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCaptureUri());
        startActivityForResult(captureIntent, captureRequestCode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK is handled, so a cancel at any step ends the chain. Example: capture (1)
        // → crop (2) → upload, or pick (0 or 100) → crop (2) → upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == captureRequestCode) {
                cropImage(createCaptureUri());
            } else if (requestCode == pickRequestCode) {
                // The picker returns the chosen image URI in data; checkNotNull throws
                // NullPointerException if the intent is missing.
                Intrinsics.checkNotNull(data);
                cropImage(data.getData());
            }else if (requestCode == pickImagesRequestCode) {
                Intrinsics.checkNotNull(data);
                cropImage(data.getData());
            } else if (requestCode == cropRequestCode && data != null) {
                // Upload runs only with a network connection; otherwise a failure toast is shown
                // and the cropped file is left in place.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    uploadCroppedAvatar();
                } else {
                    ToastUtil.show("上传失败");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        requestManager = new CompositeDisposable();

        // Picks the day or night layout; both must contain every id looked up below.
        setContentViewByMode(R.layout.layout_user_profile_page, R.layout.layout_user_profile_page_night);

        TextView title = findViewById(R.id.title_content);
        title.setText("个人信息");

        ImageView showBack = findViewById(R.id.show_back);
        showBack.setOnClickListener(this::handleBackClick);

        avatarView = findViewById(R.id.avatar);
        nicknameView = findViewById(R.id.nickname);
        avatarItem = findViewById(R.id.item_avatar);
        nicknameItem = findViewById(R.id.item_nickname);
        avatarItem.setOnClickListener(v -> startActivity(new Intent(this, ChangeAvatarActivity.class)));
        nicknameItem.setOnClickListener(v -> startActivity(new Intent(this, ChangeNickNameActivity.class)));

        loadAvatar();

        if (nicknameView != null) {
            nicknameView.setText(UserSession.getUserName());
        }

        // Scoped to this activity, so the same view model and its LiveData survive a configuration
        // change such as rotation.
        avatarViewModel = new ViewModelProvider(this).get(ChangeAvatarViewModel.class);
        if (avatarViewModel != null && avatarViewModel.getUploadedPath() != null) {
            // The emitted path is ignored; loadAvatar reads the avatar again from
            // UserSession.getHeadImg().
            avatarViewModel.getUploadedPath().observe(this, path -> {
                loadAvatar();
            });
        }

        if (avatarViewModel != null && avatarViewModel.getErrorMessage() != null) {
            // Each error message is shown as a toast, delivered only while the activity is at
            // least started.
            avatarViewModel.getErrorMessage().observe(this, message -> {
                ToastUtil.show(message);
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer holds this destroyed activity or calls its handlers.
        EventBus.getDefault().unregister(this);

        if (requestManager != null) {
            requestManager.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventAvatar(@NotNull StubHolder action) {
        Intrinsics.checkNotNullParameter(action, "action");
        loadAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventNickName(@NotNull NickNameChangeEvent action) {
        Intrinsics.checkNotNullParameter(action, "action");
        if (nicknameView!=null){
            nicknameView.setText(UserSession.getUserName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.log("com.example.app.oss", String.valueOf(requestCode));
        // A granted code 1 starts the camera and a granted code 0 the gallery; denied or empty
        // results (an interrupted request gives zero-length arrays) do nothing.
        if (requestCode == captureRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            captureImage();
        }
        if (requestCode == pickRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImageFromGallery();
        }
    }

}
