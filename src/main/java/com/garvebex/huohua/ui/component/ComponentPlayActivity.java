/*
 * Plays a component passed in the launching intent inside a player fragment, with overlay controls
 * for going back, a handwriting board and screen recording. Recording runs in
 * ScreenRecorderService, driven by start, pause, resume and stop intents; the service reports its
 * state as a local broadcast that RecordBroadcastReceiver forwards to applyRecordingState, which
 * sets isRecording and isPausing, drives the per-second tick handler and updates the panel
 * buttons. A status with a work path and no active recording opens VideoMergeActivity, and a
 * successful merge continues to the trimmer. For courseware components a permission check on each
 * resume can show an auth dialog, which uses the formatted coin balance to choose a membership or
 * purchase page.
 */
package com.garvebex.huohua.ui.component;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.core.bean.ComponentPlay;
import com.garvebex.huohua.helper.screenrecord.service.ScreenRecorderService;
import com.garvebex.huohua.helper.screenrecord.ui.VideoMergeActivity;
import com.garvebex.huohua.ui.activities.FragmentActivity;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.dialog.CoursewareComponentAuthDialog;
import com.garvebex.huohua.ui.dialog.HuohuaConfirmDialog;
import com.garvebex.huohua.ui.dialog.HuohuaSimpleDialog;
import com.garvebex.huohua.ui.fragments.component.ComponentPlayerFragment;
import com.garvebex.huohua.ui.widget.handwriter.HandWriterView;
import com.garvebex.huohua.viewmodel.ComponentPermissionViewModel;
import com.garvebex.huohua.viewmodel.WalletViewModel;
import com.garvebex.huohua.ui.microlecture.MicrolectureVideoTrimmerActivity;

import app.oss.download.CloseComponentPlayEvent;
import app.oss.download.CloseCoursewareComponentPlayEvent;
import app.oss.download.CoinFormatter;
import app.oss.download.DensityUtils;
import app.oss.download.DialogResult;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.oss.download.FinishEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.MicrolectureStorage;
import io.reactivex.Observable;
import app.oss.download.OrderSuccessEvent;
import app.oss.download.UserSession;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 组件播放界面
 */
@SuppressLint("NewApi")
public class ComponentPlayActivity extends HuohuaBaseActivity implements HandWriterView.HandWriterVisibilityListener {

    /**
     * Added to componentContent in onCreate; applyRecordingState casts it to
     * ComponentPlayerFragment to reset its web view when recording ends.
     */
    private Fragment playerFragment;
    /**
     * Null until showHandWriter inflates the stub on first use, so every reader checks for null
     * first.
     */
    private HandWriterView handWriterView;
    /**
     * The auth dialog currently shown, if any; updateAuthDialog dismisses it before creating a
     * replacement, and purchase or order success events dismiss it.
     */
    private CoursewareComponentAuthDialog authDialog;

    /**
     * Set by readComponentExtra before super.onCreate; nearly every method reads its flags,
     * source, id or paths.
     */
    private ComponentPlay component;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.btn_handwriter)
    ImageView btnHandwriter;

    @BindView(R.id.component_record)
    RelativeLayout componentRecord;

    @BindView(R.id.btn_record)
    ImageView btnRecord;

    @BindView(R.id.text_count_down)
    TextView textCountDown;

    @BindView(R.id.text_time)
    TextView textTime;

    @BindView(R.id.btn_record_stop)
    ImageView btnRecordStop;

    @BindView(R.id.btn_record_start)
    ImageView btnRecordStart;

    @BindView(R.id.btn_record_pause)
    ImageView btnRecordPause;

    /**
     * Inflated lazily into handWriterView the first time the handwriter button is pressed.
     */
    @BindView(R.id.stub_handwriter)
    ViewStub handwriterStub;

    private WalletViewModel walletViewModel;

    /**
     * True from expandRecordPanel until collapseRecordPanel; applyRecordingState uses it to decide
     * whether the pause and stop buttons stay visible.
     */
    private boolean panelExpanded = false;

    /**
     * disposable holds the single pending 5-second auto-collapse timer; each new timer disposes
     * the previous one so only the latest collapses the panel.
     */
    private CompositeDisposable compositeDisposable;
    private Disposable disposable;
    /**
     * Kept in one field so onPause can remove exactly the callback onResume posted on btnBack.
     */
    private final Runnable fullScreenStartAction = this::sendFullScreenStartBroadcast;

    /**
     * isRecording and isPausing are written on the main thread by applyRecordingState and read on
     * the record HandlerThread, hence volatile; recordUuid names the session whose files
     * onExitConfirmed marks deleted.
     */
    private volatile String recordUuid;
    private volatile boolean serviceStarted;
    private volatile boolean isRecording, isPausing;
    /**
     * Runs on its own HandlerThread created in onCreate; onDestroy quits its looper.
     */
    private Handler recordHandler;
    private int tickMessage = 1;
    private int trimRequestCode = 2;
    /**
     * Starts at -1 so the first tick increments it to 0 and shows 00:00; startScreenRecording
     * resets it, and onStopClicked compares it with 30.
     */
    private int tickSeconds = -1;

    /**
     * Coin balance formatted by CoinFormatter; null until the wallet LiveData first emits, and
     * handleAuthChoice compares it with "0".
     */
    private String authStatus;

    /**
     * Loads the component from the "data" extra and marks its record control hidden, which
     * onCreate and onToolsVisibilityChanged read to decide the record panel's visibility.
     */
    private void readComponentExtra() {
        component = getIntent().getParcelableExtra("data");
        component.isHideRecord = true;
        if (!App.mainProcessFlag) {
            component.isHideRecord = true;
        }
    }

    /**
     * Holds the activity weakly so the receiver registered with LocalBroadcastManager does not
     * keep a destroyed activity reachable; onCreate registers it and onDestroy unregisters it.
     */
    private static final class RecordBroadcastReceiver extends BroadcastReceiver {
        private final WeakReference<ComponentPlayActivity> activityRef;

        public RecordBroadcastReceiver(ComponentPlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only status query results are handled; their extras carry the recording flag,
            // pausing flag, session uuid and, once a recording is finished, its work path.
            if ("com.garvebex.huohua.ACTION_QUERY_STATUS_RESULT".equals(intent.getAction())) {
                boolean isRecording = intent.getBooleanExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_RECORDING", false);
                boolean isPausing = intent.getBooleanExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_PAUSING", false);
                String uuid = intent.getStringExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_UUID");
                String workPath = intent.getStringExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_WORKPATH");

                // 1. 恢复按钮状态
                ComponentPlayActivity activity = activityRef.get();
                // applyRecordingState touches views and the tick handler, so it runs only while
                // the activity is still alive.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    restoreRecordingState(activity, uuid, isRecording, isPausing);
                }

                // 2. 录制结束后进入视频合成
                if (workPath != null && !isRecording && !activity.isFinishing() && !activity.isDestroyed()) {
                    launchVideoMerge(activity, uuid, workPath);
                }
            }
        }
    }

    /**
     * Static forwarders that let the static nested receiver reach the activity's private methods.
     */
    static void launchVideoMerge(ComponentPlayActivity activity, String uuid, String workPath) {
        activity.openVideoMerge(uuid, workPath);
    }
    static void restoreRecordingState(ComponentPlayActivity activity, String uuid, boolean isRecording, boolean isPausing) {
        activity.applyRecordingState(uuid, isRecording, isPausing);
    }
    private RecordBroadcastReceiver recordReceiver;

    /**
     * Empty, so no orientation is applied through this hook; onCreate instead picks one of two
     * layouts by App.mainProcessFlag.
     */
    @Override
    protected void applyScreenOrientation() {
    }

    /**
     * Runs on every onResume, only for courseware components: their needAuth is cleared and the
     * ViewModel's permission result drives updateAuthDialog.
     */
    private void refreshPermission() {
        if ("courseware".equals(component.source)) {
            component.needAuth = false;
            ComponentPermissionViewModel permissionViewModel = new ViewModelProvider(this).get(ComponentPermissionViewModel.class);
            permissionViewModel.getPermissionLiveData().observe(this, b -> updateAuthDialog(b));
            permissionViewModel.checkPermission(component.id);
        }
    }

    /**
     * Courseware-record launches report RESULT_OK to the caller; the slide-out transition is set
     * after super.finish so it applies to this exit.
     */
    @Override
    public void finish() {
        if (component.isCoursewareRecord) {
            setResult(Activity.RESULT_OK);
        }

        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    public void onWhiteBoardChanged(boolean isOpen) {

    }

    /**
     * Request 1 is the screen capture prompt from requestScreenCapture: approval starts the
     * service, denial shows the record button it hid. Request 2 is the merge screen: a "result" of
     * 0 passes the merged uuid and the component's title, parentId and cover to the trimmer and
     * closes this screen; a missing extra reads as -1 and does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                startScreenRecording(resultCode, data);
            } else {
                btnRecord.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                final int result = data.getIntExtra("result", -1);
                if (result == 0) {
                    String uuid = data.getStringExtra("uuid");
                    Intent intent = new Intent(this, MicrolectureVideoTrimmerActivity.class);
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("title", component.title);
                    intent.putExtra("parentId", component.parentId);
                    intent.putExtra("coverImg", component.coverImg);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Returns true only when it hid a visible handwriter, letting onBackPressed consume the press.
     */
    private boolean dismissHandWriter() {
        if (handWriterView != null && handWriterView.getVisibility() == View.VISIBLE) {
            handWriterView.hide();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        if (dismissHandWriter()) {
            return;
        }

        super.onBackPressed();

    }

    /**
     * Called by HandWriterView: while its tools are shown, the back, handwriter and record
     * controls are hidden, and they return when the tools hide. Nothing changes during recording,
     * and a control whose component flag hides it is never shown here.
     */
    @Override
    public void onToolsVisibilityChanged(boolean isShow) {
        if (!isRecording) {
            if (!component.isHideRecord) {
                componentRecord.setVisibility(isShow ? View.GONE : View.VISIBLE);
            }

            if (!component.isHidehandwriter) {
                btnHandwriter.setVisibility(isShow ? View.GONE : View.VISIBLE);
            }
            if (!component.isHideBack) {
                btnBack.setVisibility(isShow ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Closes this screen for any component, whereas the courseware event below closes it only for
     * courseware components.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseComponentPlayEvent(CloseComponentPlayEvent e) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseCoursewareComponentPlayEventEvent(CloseCoursewareComponentPlayEvent e) {
        if ("courseware".equals(component.source)) {
            finish();
        }
    }

    /**
     * The component is read and EventBus registered before super.onCreate; the layout must be set
     * before ButterKnife.bind so the bound views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readComponentExtra();
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        compositeDisposable = new CompositeDisposable();
        super.onCreate(savedInstanceState);

        setFullScreen(true);
        if (App.mainProcessFlag) {
            setContentView(R.layout.activity_component_play_land);
        } else {
            setContentView(R.layout.activity_component_play);
        }

        // Background thread whose looper backs recordHandler, keeping the tick timing off the main
        // thread.
        final HandlerThread recordTicker = new HandlerThread("record");
        recordTicker.start();
        // 录制计时，每秒一次，满 900 秒自动停止
        recordHandler = new Handler(recordTicker.getLooper(), (Message msg) -> {
            if (tickMessage == msg.what) {
                if (isRecording && !isPausing) {
                    int tickSecond = ++tickSeconds;
                    // A final copy of the count is captured because the UI update runs later on
                    // the main thread.
                    runOnUiThread(() -> updateTimeText(tickSecond));

                    if (tickSecond >= 900) {
                        stopScreenRecording();
                    } else {
                        recordHandler.removeMessages(tickMessage);
                        recordHandler.sendEmptyMessageDelayed(tickMessage, 1000);
                    }
                }
            }
            return true;
        });

        // Listens for the service's status results on the app-local broadcast bus.
        recordReceiver = new RecordBroadcastReceiver(this);
        final IntentFilter queryResultFilter = new IntentFilter();
        queryResultFilter.addAction("com.garvebex.huohua.ACTION_QUERY_STATUS_RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(recordReceiver, queryResultFilter);

        ButterKnife.bind(this);
        // The fragment receives the component's play path, auth requirement and ebook flag.
        playerFragment = ComponentPlayerFragment.newInstance(component.playPath, component.needAuth, component.isEbook);

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.componentContent, playerFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();

        bindClickEvents();

        // Initial control visibility follows the component's hide flags; onToolsVisibilityChanged
        // later toggles only controls these flags allow.
        componentRecord.setVisibility(component.isHideRecord ? View.GONE : View.VISIBLE);
        btnHandwriter.setVisibility(component.isHidehandwriter ? View.GONE : View.VISIBLE);
        btnBack.setVisibility(component.isHideBack ? View.GONE : View.VISIBLE);

        // Loading the account feeds the coin LiveData, whose values become authStatus through
        // onBalanceChanged.
        walletViewModel = new ViewModelProvider(this).get(WalletViewModel.class);
        walletViewModel.loadAccountInfo();
        walletViewModel.getCoinLiveData().observe(this, coins -> {
            onBalanceChanged(coins);
        });
    }

    /**
     * A finished purchase or order removes the auth dialog so playback can continue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseSuccessEvent(FinishEvent event) {
        if (authDialog != null) {
            authDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderSuccessEvent(OrderSuccessEvent event) {
        if (authDialog != null) {
            authDialog.dismiss();
        }
    }

    /**
     * Stops the recorder service only if this screen started it, quits the tick thread and cancels
     * the collapse timer.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();

        if (recordReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(recordReceiver);
            recordReceiver = null;
        }

        if (serviceStarted) {
            final Intent stopIntent = new Intent(this, ScreenRecorderService.class);
            stopService(stopIntent);
        }

        if (recordHandler != null) {
            recordHandler.getLooper().quit();
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        compositeDisposable.dispose();
    }

    /**
     * Back while recording or paused first pauses and asks before leaving; otherwise an open
     * handwriter is hidden; only then does the default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 正在录屏，先暂停并确认是否退出
            // 手写板正打开，应该关闭
            if (isRecording || isPausing) {
                pauseScreenRecording();
                confirmExitRecording();
                return true;
            } else if (handWriterView != null && handWriterView.getVisibility() == View.VISIBLE) {
                handWriterView.hide();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels a start broadcast not yet sent, tells courseware recording that full screen ended
     * and pauses an active recording. The broadcast targets this package and requires the record
     * permission.
     */
    @Override
    protected void onPause() {
        super.onPause();
        btnBack.removeCallbacks(fullScreenStartAction);

        if (component.isCoursewareRecord) {
            Intent intent = new Intent("com.garvebex.huohua.helper.record.full.screen.end");
            intent.setPackage(getPackageName());
            sendBroadcast(intent, "com.garvebex.huohua.permission.record");
        }

        // 用户离开界面时，先暂停录屏
        if (isRecording) {
            pauseScreenRecording();
        }
    }

    /**
     * Courseware recording announces full screen 500 ms after resume; leaving earlier removes the
     * posted callback in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshPermission();

        if (component.isCoursewareRecord) {
            btnBack.postDelayed(fullScreenStartAction, 500);
        }
    }

    private void onBalanceChanged(Double coins) {
        authStatus = CoinFormatter.formatter.format(coins);
    }

    private void sendFullScreenStartBroadcast() {
        Intent intent = new Intent("com.garvebex.huohua.helper.record.full.screen.start");
        intent.setPackage(getPackageName());
        sendBroadcast(intent, "com.garvebex.huohua.permission.record");
    }

    /**
     * Positive with a zero balance opens the membership page and closes this screen; any other
     * balance opens the purchase page and stays. Negative closes the screen; other results do
     * nothing.
     */
    private void handleAuthChoice(DialogResult which) {
        if (which == DialogResult.POSITIVE) {
            authDialog.dismiss();

            if (authStatus.equalsIgnoreCase("0")) {
                openMembership();
                finish();
            } else {
                openPurchase();
            }
        } else if (which == DialogResult.NEGATIVE) {
            finish();
        }
    }

    /**
     * Missing permission replaces any open dialog with a fresh one; granted permission only
     * dismisses it.
     */
    private void updateAuthDialog(Boolean permission) {
        if (!permission) {
            if (authDialog != null) {
                authDialog.dismiss();
            }

            authDialog = new CoursewareComponentAuthDialog(this, which -> {
                handleAuthChoice(which);
            });
            authDialog.show();
        } else {
            if (authDialog != null) {
                authDialog.dismiss();
            }
        }
    }

    /**
     * throttleFirst acts on the first tap and drops taps within the window (200 ms, or 1 s for the
     * record button so the capture prompt is not launched twice). The panel uses debounce, acting
     * once taps have stopped for 200 ms.
     */
    @SuppressLint("CheckResult")
    private void bindClickEvents() {
        RxView.clicks(btnBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    onBackClicked(v);
                });

        RxView.clicks(btnHandwriter)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    onHandwriterClicked(v);
                });

        RxView.clicks(btnRecordPause)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    onPauseClicked(v);
                });

        RxView.clicks(btnRecordStop)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    onStopClicked(v);
                });

        RxView.clicks(btnRecordStart)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    onResumeClicked(v);
                });

        RxView.clicks(btnRecord)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    requestScreenCapture();
                });

        RxView.clicks(componentRecord)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    onRecordClicked(v);
                });
    }

    /** Asks the user to allow screen capture; the answer comes back as request 1. */
    private void requestScreenCapture() {
        // Hidden while the system prompt is open; onActivityResult shows it again if the user
        // declines.
        btnRecord.setVisibility(View.GONE);
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
    }

    /**
     * Outside recording the screen closes at once; during recording or pause it pauses and asks
     * for confirmation.
     */
    private void onBackClicked(Object v) throws Exception {
        if (!isRecording && !isPausing) {
            finish();
        } else {
            pauseScreenRecording();
            confirmExitRecording();
        }
    }

    private void onHandwriterClicked(Object v) throws Exception {
        showHandWriter();
    }

    /**
     * The first call inflates the stub and registers this activity so tool visibility reaches
     * onToolsVisibilityChanged.
     */
    private void showHandWriter() {
        if (handWriterView == null) {
            handWriterView = (HandWriterView) handwriterStub.inflate();
            handWriterView.setVisiableListener((HandWriterView.HandWriterVisibilityListener)this);
        }
        handWriterView.showTools();
    }

    /**
     * Expands the panel and schedules a collapse 5 seconds later, replacing any pending collapse
     * timer.
     */
    private void onRecordClicked(Object v) throws Exception {
        if (isRecording || isPausing && !panelExpanded) {
            // 展开后 5 秒自动收起
            expandRecordPanel();
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long seconds) -> collapseAfterRecordStart(seconds));
        }
    }

    private void collapseAfterRecordStart(Long seconds) throws Exception {
        collapseRecordPanel();
    }

    /**
     * Sends pause and restarts the 5-second collapse timer.
     */
    private void onPauseClicked(Object v) throws Exception {
        pauseScreenRecording();
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Long seconds) -> collapseAfterPauseDelay(seconds));
    }

    private void collapseAfterPauseDelay(Long seconds) throws Exception {
        collapseRecordPanel();
    }

    private void onResumeClicked(Object v) throws Exception {
        resumeScreenRecording();
    }

    /**
     * Width animates from the current size to 72 dp with a bounce over 200 ms, while the pause and
     * stop buttons fade from 1 to 0 between 100 and 200 ms.
     */
    private void collapseRecordPanel() {
        panelExpanded = false;

        final int collapseWidth = DensityUtils.dpToPx(72);

        final ValueAnimator widthAni = ValueAnimator.ofFloat(componentRecord.getWidth(), collapseWidth);
        widthAni.setDuration(200);
        widthAni.setInterpolator(new BounceInterpolator());
        widthAni.addUpdateListener((c) -> onCollapseWidthUpdate(collapseWidth, c));
        widthAni.start();

        final ValueAnimator visibilityAni = ValueAnimator.ofFloat(1.0f, 0.0f);
        visibilityAni.setStartDelay(100);
        visibilityAni.setDuration(100);
        visibilityAni.addUpdateListener((c) -> onCollapseAlphaUpdate(c));
        visibilityAni.start();
    }

    /**
     * Each frame sets the panel's layout width; when it is at least the collapsed width, the timer
     * text shows only while recording.
     */
    private void onCollapseWidthUpdate(int collapseWidth, ValueAnimator c) {
        final float f = (float) c.getAnimatedValue();
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) componentRecord.getLayoutParams();
        lp.width = (int) f;
        componentRecord.setLayoutParams(lp);

        if (lp.width >= collapseWidth) {
            if (!isRecording) {
                textTime.setVisibility(View.GONE);
            } else {
                textTime.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Near the end of the fade (alpha at most 0.2) a paused session swaps stop for the resume
     * button, and an active one hides pause and stop.
     */
    private void onCollapseAlphaUpdate(ValueAnimator c) {
        final float alpha = (float) c.getAnimatedValue();
        btnRecordStop.setAlpha(alpha);
        btnRecordPause.setAlpha(alpha);

        if (isRecording) {
            btnRecordPause.setAlpha(alpha);
        }
        if (alpha <= 0.2) {
            if (isPausing) {
                btnRecordStart.setVisibility(View.VISIBLE);
                btnRecordStop.setVisibility(View.GONE);
            }
            if (isRecording) {
                btnRecordPause.setVisibility(View.GONE);
                btnRecordStop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expanded width is 72 + 72 + 36 = 180 dp; pause and stop are made visible before their fade
     * from 0 to 1 so the fade can be seen.
     */
    private void expandRecordPanel() {
        panelExpanded = true;
        final int expandWidth = DensityUtils.dpToPx(72 + 72+36);

        final ValueAnimator widthAni = ValueAnimator.ofFloat(componentRecord.getWidth(), expandWidth);
        widthAni.setDuration(200);
        widthAni.setInterpolator(new BounceInterpolator());
        widthAni.addUpdateListener((c) -> onExpandWidthUpdate(c));
        widthAni.start();

        final ValueAnimator visibilityAni = ValueAnimator.ofFloat(0.0f, 1.0f);
        visibilityAni.setStartDelay(100);
        visibilityAni.setDuration(100);
        visibilityAni.addUpdateListener((c) -> onExpandAlphaUpdate(c));
        btnRecordPause.setVisibility(View.VISIBLE);
        btnRecordStop.setVisibility(View.VISIBLE);
        visibilityAni.start();
    }

    private void onExpandWidthUpdate(ValueAnimator c) {
        final float f = (float) c.getAnimatedValue();
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) componentRecord.getLayoutParams();
        lp.width = (int) f;
        componentRecord.setLayoutParams(lp);
    }

    private void onExpandAlphaUpdate(ValueAnimator c) {
        final float alpha = (float) c.getAnimatedValue();
        btnRecordPause.setAlpha(alpha);
        btnRecordStop.setAlpha(alpha);
    }

    /**
     * Recordings under 30 ticks are not stopped: at 12 seconds the session pauses, controls stay
     * visible and a dialog asks for more; at 45 seconds stop is sent.
     */
    private void onStopClicked(Object v) throws Exception {
        if (tickSeconds < 30) { // 30s
            pauseScreenRecording(); // 暂停录屏
            // 暂停按钮可以显示；显示定时器；显示停止按钮
            btnRecordPause.setVisibility(View.VISIBLE);
            textTime.setVisibility(View.VISIBLE);
            btnRecordStop.setVisibility(View.VISIBLE);
            componentRecord.setVisibility(View.VISIBLE);

            final HuohuaSimpleDialog dialog = new HuohuaSimpleDialog(this, "时间太短啦，请再录制一会？",
                    (which) -> onShortRecordDialogResult(which));
            dialog.show();
        } else {
            stopScreenRecording();
        }
    }

    /**
     * Any answer to the too-short dialog resumes recording.
     */
    private void onShortRecordDialogResult(DialogResult which) {
        resumeScreenRecording();
    }

    /**
     * Touching outside does not cancel, so the user must answer while the recording stays paused.
     */
    private void confirmExitRecording() {
        HuohuaConfirmDialog confirmDialog = new HuohuaConfirmDialog(this, R.string.exit_confirm,
                (which) -> onExitConfirmed(which));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Confirming stops recording, closes the screen and marks this session's work directory
     * deleted so the abandoned recording is discarded.
     */
    private void onExitConfirmed(DialogResult which) {
        if (which == DialogResult.POSITIVE) {
            stopScreenRecording();

            finish();

            final MicrolectureStorage microlectureStorage = MicrolectureStorage.INSTANCE;
            final String realWorkPath = microlectureStorage.buildPath(UserSession.getUserId(), recordUuid);
            microlectureStorage.markDeleted(realWorkPath);
        }
    }

    /**
     * The purchase page opens landscape with the component id and a URL built from the session
     * token.
     */
    private void openPurchase() {
        Intent intent = new Intent(this, PurchaseComponentActivity.class);
        intent.putExtra("url", URLHelper.getPurchaseComponentUrl(component.id, UserSession.getToken()));
        intent.putExtra("bizId", component.id);
        intent.putExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        startActivity(intent);
    }

    private void openMembership() {
        Intent intent = new Intent(this, FragmentActivity.class);
        intent.putExtra("title", "会员中心");
        intent.putExtra("fragment", "vip");
        Bundle bundle = new Bundle();
        bundle.putString("url", URLHelper.getVipUrl("component", UserSession.getToken()));
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    /**
     * The result comes back as request 2 in onActivityResult.
     */
    private void openVideoMerge(String uuid, String workPath) {
        Intent intent = new Intent(this, VideoMergeActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("workPath", workPath);
        startActivityForResult(intent, 2);
    }

    /**
     * Only sends the command; isRecording and isPausing change when the service's next status
     * broadcast reaches applyRecordingState.
     */
    private void pauseScreenRecording() {
        if (isRecording) {
            final Intent pauseIntent = new Intent(this, ScreenRecorderService.class);
            pauseIntent.setAction("com.garvebex.huohua.ACTION_PAUSE");
            startService(pauseIntent);
        }
    }

    /**
     * Sent only while paused; the resulting status broadcast restarts the tick.
     */
    private void resumeScreenRecording() {
        if (isPausing) {
            final Intent resumeIntent = new Intent(this, ScreenRecorderService.class);
            resumeIntent.setAction("com.garvebex.huohua.ACTION_RESUME");
            startService(resumeIntent);
        }
    }

    /**
     * Ignored if already recording. Marks the service as started so onDestroy stops it, resets the
     * counter to -1 and forwards the capture result code and grant extras to the service.
     */
    private void startScreenRecording(int resultCode, Intent data) {
        if (isRecording) {
            return;
        }

        // 后台录屏
        serviceStarted = true;
        tickSeconds = -1;
        final Intent serviceIntent = new Intent(this, ScreenRecorderService.class);
        serviceIntent.putExtra("com.garvebex.huohua.EXTRA_RESULT_CODE", resultCode);
        serviceIntent.putExtras(data);
        serviceIntent.setAction("com.garvebex.huohua.ACTION_START");
        startService(serviceIntent);
    }

    /**
     * The service's later status broadcast reports the work path that triggers the merge screen.
     */
    private void stopScreenRecording() {
        if (isRecording) {
            final Intent stopIntent = new Intent(this, ScreenRecorderService.class);
            stopIntent.setAction("com.garvebex.huohua.ACTION_STOP");
            startService(stopIntent);
        }
    }

    /**
     * Example: 125 seconds gives minute 2 and 125 - 120 = 5, shown as "02:05".
     */
    private void updateTimeText(int second) {
        final int minute = second / 60;
        textTime.setText(String.format(Locale.getDefault(), "%02d:%02d", minute, second - minute * 60));
    }

    /**
     * The state checks below are not exclusive; a running recording matches both the first and
     * third blocks, a paused one the first and second.
     */
    private void applyRecordingState(String uuid, boolean isRecording, boolean isPausing) {
        this.recordUuid = uuid;
        this.isRecording = isRecording;
        this.isPausing = isPausing;

        // Any active session hides the countdown and record button and shows the timer; pause and
        // stop stay visible only with the panel expanded.
        if (isRecording) {
            recordHandler.removeMessages(tickMessage);
            recordHandler.sendEmptyMessage(tickMessage);

            textCountDown.setVisibility(View.GONE);
            textTime.setVisibility(View.VISIBLE);

            btnRecord.setVisibility(View.GONE);
            btnRecordStart.setVisibility(View.GONE);
            if (panelExpanded) {
                btnRecordPause.setVisibility(View.VISIBLE);
                btnRecordStop.setVisibility(View.VISIBLE);
            } else {
                btnRecordStop.setVisibility(View.GONE);
                btnRecordPause.setVisibility(View.GONE);
            }
        }

        // Pausing removes pending ticks so the timer freezes, and the enabled resume button
        // appears.
        if (isPausing) {
            recordHandler.removeMessages(tickMessage);
            if (!panelExpanded) {
                btnRecordPause.setVisibility(View.GONE);
                btnRecordStop.setVisibility(View.GONE);
            }
            btnRecordStart.setEnabled(true);
            btnRecordStart.setVisibility(View.VISIBLE);
        }

        // 继续录制
        if (isRecording && !isPausing) {
            recordHandler.sendEmptyMessage(tickMessage);

            textCountDown.setVisibility(View.GONE);
            textTime.setVisibility(View.VISIBLE);

            btnRecord.setVisibility(View.GONE);
            btnRecordStart.setVisibility(View.GONE);

            if (panelExpanded) {
                btnRecordPause.setVisibility(View.VISIBLE);
                btnRecordStop.setVisibility(View.VISIBLE);
            } else {
                btnRecordStop.setVisibility(View.GONE);
                btnRecordPause.setVisibility(View.GONE);
            }
        }

        // With no recording, ticks stop, the idle controls return, the handwriter hides and the
        // player's web view is reset.
        if (!isRecording) {
            recordHandler.removeMessages(tickMessage);

            btnRecord.setVisibility(View.VISIBLE);

            btnRecordPause.setVisibility(View.GONE);
            textTime.setVisibility(View.GONE);

            btnRecordStart.setEnabled(false);
            btnRecord.setEnabled(true);
            btnRecordStop.setVisibility(View.VISIBLE);

            if (handWriterView != null) {
                handWriterView.hide();
            }

            ComponentPlayerFragment fragment = (ComponentPlayerFragment) (playerFragment);
            fragment.resetWebView();
        }
    }
}
