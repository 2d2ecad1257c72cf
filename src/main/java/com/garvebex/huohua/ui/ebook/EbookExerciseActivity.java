/*
 * Runs an exercise page for an Ebook in a HuohuaWebView, exposes an ExerciseJsBridge to it, and
 * lets the page ask for a camera photo. onCreate requires the "data" Ebook, binds views, registers
 * with EventBus, creates the disposable container, then loads the "url" extra. requestCamera
 * checks the CAMERA permission. takePhoto starts a capture with request code 1, and
 * onActivityResult compresses that file and sends its path to the page by script. The back key
 * first asks the page through queryFlag. Order and purchase events reload the stored url, and
 * onDestroy disposes pending work, releases ExerciseStateManager and unregisters.
 */
package com.garvebex.huohua.ui.ebook;
import kotlin.text.StringsKt;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.PermissionUtils;
import com.garvebex.huohua.App;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.dialog.HuohuaWarnDialog;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;
import com.garvebex.huohua.webview.AppcompatWebView;

import app.oss.download.ApiName;
import app.oss.download.ComponentPlayLauncher;
import app.oss.download.DialogResult;
import io.reactivex.disposables.CompositeDisposable;
import app.oss.download.EbookStorage;
import app.oss.download.ExerciseJsBridge;
import app.oss.download.ExerciseStateManager;
import app.oss.download.FinishEvent;
import app.oss.download.ImageCompressor;
import app.oss.download.JsScripts;
import app.oss.download.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.PermissionHelper2;
import app.oss.download.SyntheticArgA;
import app.oss.download.OrderSuccessEvent;


import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import com.garvebex.huohua.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EbookExerciseActivity extends HuohuaBaseActivity {
    @NotNull
   public static final Companion companion = new Companion(null);
    /**
     * Filled by EbookExerciseActivity_ViewBinding from the view with id color_picker_advanced; it
     * is null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.color_picker_advanced)
    public HuohuaWebView webview;
    @BindView(R.id.exerciseClose)
    public ImageView exerciseClose;
    @Nullable
    private ExerciseJsBridge handler;
    /**
     * Last url passed to loadUrl; the order and purchase handlers load it again.
     */
    @Nullable
    private String url;
    @Nullable
    private ComponentPlayLauncher bridge;
    @Nullable
    private CompositeDisposable disposables;
    /**
     * Target file of the latest capture; takePhoto sets it before getImageUri and onActivityResult
     * read it, and it stays null until the first takePhoto.
     */
    @Nullable
    private File imageFile;

    @NotNull
    public Map<Integer, View> viewMap;

    public EbookExerciseActivity() {
        viewMap = new LinkedHashMap();
    }

    /**
     * Static entry that shows the permission warning dialog; the second argument is used as the
     * dialog message text.
     */
    public static final void busProvider(EbookExerciseActivity activity, String imagePath) {
        activity.showWarnDialog(imagePath);
    }

    public final void hideClose() {
        getExerciseClose().setVisibility(View.GONE);
    }

    /**
     * A null url is ignored, leaving both the stored url and the current page unchanged.
     */
    public final void loadUrl(@Nullable String url) {
        if (null == url) {
            return;
        }

        this.url = url;
        getWebview().loadUrl(url);
    }

    /**
     * With CAMERA already granted this goes straight to takePhoto. Otherwise the rationale step
     * hands shouldRequest to PermissionHelper2, a grant takes the photo, and a denial shows the
     * warning dialog with the camera-denied text.
     */
    public final void requestCamera() {
        if (PermissionUtils.isGranted("CAMERA")) {
            takePhoto();
        } else {
            PermissionUtils.permission("CAMERA").rationale((activity, shouldRequest) -> {
                PermissionHelper2.Companion.showRationale(shouldRequest);
            }).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onDenied() {
                    EbookExerciseActivity.busProvider(
                            EbookExerciseActivity.this,
                            getResources().getString(R.string.camera_permission_denied));
                }

                @Override
                public void onGranted() {
                    EbookExerciseActivity.this.takePhoto();
                }
            }).request();
        }

    }

    public final void showClose() {
        getExerciseClose().setVisibility(View.VISIBLE);
    }

    /**
     * The positive button opens this app's system details settings page through a "package:" uri
     * built from getPackageName. Any other result does nothing here.
     */
    private final void showWarnDialog(String message) {
        HuohuaWarnDialog dialog = new HuohuaWarnDialog(this,
                getResources().getString(R.string.permission_warn_title), message,
                (button) -> {
                    if (button == DialogResult.POSITIVE) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.parse("package:" + this.getPackageName());
                        intent.setData(uri);
                        this.startActivity(intent);
                    }
                });
        dialog.show();
    }

    public final void takePhoto() {
        EbookStorage storage = EbookStorage.companion.getInstance();
        // The file is chosen from the current time in milliseconds and is set before getImageUri,
        // which reads this field.
        this.imageFile = storage.getExerciseImageFile(System.currentTimeMillis());
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", this.getImageUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Request code 1 is the only code onActivityResult acts on.
        this.startActivityForResult(intent, 1);
    }

    @Override
    public boolean dispatchKeyEvent(@NotNull KeyEvent event) {
        // Only the release of the back key is consumed and reported as handled. The press and all
        // other keys go through normal dispatch. The decision to leave arrives later through
        // queryFlag, so true is returned at once.
        boolean result = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Let the page handle the back key first; leave only if it did not
            queryFlag((b) -> {
                if (!b) {
                    super.onBackPressed();
                }
            });
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other result, such as a cancelled capture, leaves the page untouched.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Logger.log("com.garvebex.huohua", new Object[]{"图片路径为： " + (this.imageFile == null ? null : this.imageFile.getAbsolutePath())});
            // The same path is used as source and destination, so the compressed image replaces
            // the captured file.
            ImageCompressor.compress(
                    this.imageFile == null ? null : this.imageFile.getAbsolutePath(),
                    this.imageFile == null ? null : this.imageFile.getAbsolutePath(),
                    1600);
            Logger.log("com.garvebex.huohua", new Object[]{"调用页面方法，设置图片路径： " + JsScripts.setImagePathScript(this.imageFile == null ? null : this.imageFile.getAbsolutePath())});
            AppcompatWebView view = this.getWebview();
            if (view != null) {
                view.evaluateJavascript(JsScripts.setImagePathScript(this.imageFile == null ? null : this.imageFile.getAbsolutePath()), null);
            }
        }

        // Called for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable parcelableExtra = this.getIntent().getParcelableExtra("data");
        // A missing "data" extra throws here, right after super.onCreate.
        Objects.requireNonNull(parcelableExtra);
        Ebook ebook = (Ebook) parcelableExtra;
        this.setFullScreen(true);
        this.setContentView(R.layout.activity_ebook_exercise);
        // Must come before any getWebview or getExerciseClose call, since both fields are null
        // until bound.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // queryFlag does nothing while this is null, so back-key queries only start working from
        // here on.
        this.disposables = new CompositeDisposable();

        getExerciseClose().setOnClickListener(view -> {
            this.finish();
        });

        // May be null; loadUrl then skips loading.
        this.url = this.getIntent().getStringExtra("url");
        this.bridge = new ComponentPlayLauncher(this);
        this.getWebview().setLoadingVisibility(false);
        ComponentPlayLauncher jsBridge = this.bridge;
        Objects.requireNonNull(jsBridge);
        this.handler = new ExerciseJsBridge(this, ebook, jsBridge);
        // Registered before loadUrl so the interface exists when the page first runs.
        this.getWebview().addJavascriptInterface(this.handler, ApiName.CONTRACT_API.toString());

        this.loadUrl(this.url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.disposables != null) {
            this.disposables.dispose();
        }

        // Releases the shared exercise state singleton together with this screen.
        ExerciseStateManager.Companion.getInstance().release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onOrderSuccess(@NotNull OrderSuccessEvent action) {
        this.getWebview().loadUrl(this.url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the web view's own pause and resume in step with the activity lifecycle.
        this.getWebview().onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPurchaseSuccessEvent(@NotNull FinishEvent action) {
        this.getWebview().loadUrl(this.url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.getWebview().onResume();
    }

    @NotNull
    public final ImageView getExerciseClose() {
        return this.exerciseClose;
    }

    @NotNull
    public final HuohuaWebView getWebview() {
        return this.webview;
    }

    /**
     * Runs queryBackPressedScript and treats the result as handled only when it equals "true",
     * matched case-sensitively. In that case backPressedScript runs and true is emitted. Any other
     * value, for example "false" or "null", or an exception emits false. The consumer then runs on
     * the main thread. If the web view is null nothing is emitted. The subscription is held in
     * disposables, so it is cut when onDestroy disposes them.
     */
    public final void queryFlag(@NotNull Consumer<Boolean> consumer) {
        if (this.disposables != null) {
            this.disposables.add(Observable.<Boolean>create((emitter) -> {
                AppcompatWebView webView = this.getWebview();
                if (null != webView) {
                    webView.evaluateJavascript(JsScripts.queryBackPressedScript(), (value) -> {
                        boolean handled = true;
                        try {
                            handled = StringsKt.equals(value, "true", false);
                        } catch (Exception e) {
                            handled = false;
                        }

                        if (handled) {
                            AppcompatWebView view = this.getWebview();
                            if (view != null) {
                                view.evaluateJavascript(JsScripts.backPressedScript(), null);
                            }

                            emitter.onNext(true);
                        } else {
                            emitter.onNext(false);
                        }

                        emitter.onComplete();
                    });
                }

            }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
        }

    }

    /**
     * On API 24 and above this builds a content uri through FileProvider with authority
     * "<package>.provider", giving null when imageFile is null. Below 24 it builds a file uri
     * directly from imageFile.
     */
    private final Uri getImageUri() {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = imageFile != null ? FileProvider.getUriForFile(App.getAppContext(), App.getAppContext().getApplicationContext().getPackageName() + ".provider", imageFile) : null;
        } else {
            uri = Uri.fromFile(imageFile);
        }

        return uri;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(SyntheticArgA marker) {
            this();
        }
    }

}
