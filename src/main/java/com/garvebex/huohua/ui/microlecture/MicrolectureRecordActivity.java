/*
 * Runs a screen that records a micro-lecture: a courseware player, a camera preview and a
 * hand-writer are captured while the user teaches. initRecordViews reads the launch extras, binds
 * the views and loads the player fragment. The action button runs a countdown and asks for screen
 * capture; when it is granted, the activity broadcasts a start request, saves a database row and
 * shows the pause and stop controls. Recording is driven by broadcasts restricted to this package
 * and a permission, while progress comes back through EventBus events and merge broadcasts caught
 * by recordBroadcastReceiver. The display view's getRecordStatus value is the shared state behind
 * back handling, pausing in onPause, resuming in onResume and the exit dialog, and confirming exit
 * deletes both the recording's folder and its row.
 */
package com.garvebex.huohua.ui.microlecture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import butterknife.Unbinder;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.bean.ComponentPlay;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.dao.MicrolectureDao;
import com.garvebex.huohua.core.db.entity.Microlecture;
import com.garvebex.huohua.helper.record.HuohuaMicrolectureRecord;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.component.ComponentPlayActivity;
import com.garvebex.huohua.ui.dialog.HuohuaConfirmDialog;
import com.garvebex.huohua.ui.fragments.courseware.CoursewarePlayerFragment;
import com.garvebex.huohua.ui.widget.MicrolectureVirtualDisplayView;
import com.garvebex.huohua.ui.widget.beauty.BeautyCamera;
import com.garvebex.huohua.ui.widget.handwriter.HandWriterView;

import app.oss.download.ComponentUrlBuilder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.oss.download.DateFormatter;
import app.oss.download.DialogResult;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.oss.download.AppLogger;
import app.oss.download.Logger;
import app.oss.download.MicrolectureStorage;
import kotlin.jvm.internal.Intrinsics;
import app.oss.download.ToastUtil;
import app.oss.download.UserSession;
import app.oss.download.XWalkSupport;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xwalk.core.XWalkInitializer;

/**
 * API 21 is the level at which MediaProjectionManager, used by startCountdown for screen capture,
 * became available.
 */
@RequiresApi(21)
public final class MicrolectureRecordActivity extends HuohuaBaseActivity implements CoursewarePlayerFragment.CoursewarePlayerComponentDelegate {
    @NotNull
    public static final Companion companion = new Companion(null);
    @Nullable
    private Button confirmButton;
    @Nullable
    private FrameLayout previewContainer;
    @Nullable
    private ImageView coverView;
    @Nullable
    private LinearLayout controlBar;
    @Nullable
    private RelativeLayout bottomBar;
    @Nullable
    private TextView tipText;
    @Nullable
    private Unbinder unbinder;
    @Nullable
    private CoursewarePlayerFragment playerFragment;
    @Nullable
    private MicrolectureRecordViewPresenter presenter;
    @Nullable
    private MicrolectureVirtualDisplayView displayView;
    @Nullable
    private BeautyCamera camera;
    @Nullable
    private Disposable subscription;
    @Nullable
    private String title;
    @Nullable
    private XWalkInitializer xWalkInitializer;
    @Nullable
    private RelativeLayout footerBar;
    @Nullable
    private TextView statusText;
    @Nullable
    private String coverImgUrl;
    /**
     * Only toggleRecording writes this flag: true when it pauses and false when it resumes.
     * pauseRecording called from showExitDialog leaves it untouched, and onResume reads it to
     * decide whether to resume on its own.
     */
    private boolean paused;
    /**
     * Set only when registerMergeReceiver has run, so unregisterMergeReceiver skips
     * unregisterReceiver when registration never happened, for example when XWalk initialisation
     * failed or was cancelled, which would otherwise throw IllegalArgumentException.
     */
    private boolean mergeReceiverRegistered;
    @Nullable
    private RelativeLayout toolbar;
    @Nullable
    private TextView countdownText;
    @Nullable
    private String parentId;
    @Nullable
    private TextView cancelText;
    @Nullable
    private TextView nextText;
    @Nullable
    private TextView pauseResumeText;
    @Nullable
    private TextView stopText;
    @Nullable
    private TextView actionText;
    @Nullable
    private TextView toolText;
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    @NotNull
    private final CompositeDisposable disposables = new CompositeDisposable();
    @NotNull
    private final BroadcastReceiver recordBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@NotNull Context context, @NotNull Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            String action = intent.getAction();
            // Merging started: courseware playback stops and pause and stop are disabled while the
            // merge runs. The status text replaces the tip.
            if (Intrinsics.areEqual("com.garvebex.huohua.helper.record.merge.start", action)) {
                ToastUtil.show("视频处理中...");
                if (MicrolectureRecordActivity.this.playerFragment != null) {
                    MicrolectureRecordActivity.this.playerFragment.stopPlayback();
                }
                if (MicrolectureRecordActivity.this.pauseResumeText != null) {
                    MicrolectureRecordActivity.this.pauseResumeText.setEnabled(false);
                }
                if (MicrolectureRecordActivity.this.stopText != null) {
                    MicrolectureRecordActivity.this.stopText.setEnabled(false);
                }
                if (MicrolectureRecordActivity.this.tipText != null) {
                    MicrolectureRecordActivity.this.tipText.setVisibility(View.GONE);
                }
                if (MicrolectureRecordActivity.this.statusText != null) {
                    MicrolectureRecordActivity.this.statusText.setVisibility(View.VISIBLE);
                }
            } else if (Intrinsics.areEqual("com.garvebex.huohua.helper.record.merge.end", action)) {
                // Hides the recording controls and releases the camera before the trimmer is
                // opened, because navigateToTrimmer finishes this activity.
                MicrolectureRecordActivity.this.hideRecordingControls();
                ToastUtil.show("视频处理成功");
                if (MicrolectureRecordActivity.this.cancelText != null) {
                    MicrolectureRecordActivity.this.cancelText.setVisibility(View.INVISIBLE);
                }
                if (MicrolectureRecordActivity.this.bottomBar != null) {
                    MicrolectureRecordActivity.this.bottomBar.setVisibility(View.INVISIBLE);
                }
                if (MicrolectureRecordActivity.this.toolbar != null) {
                    MicrolectureRecordActivity.this.toolbar.setVisibility(View.INVISIBLE);
                }
                if (MicrolectureRecordActivity.this.footerBar != null) {
                    MicrolectureRecordActivity.this.footerBar.setVisibility(View.INVISIBLE);
                }
                if (MicrolectureRecordActivity.this.nextText != null) {
                    MicrolectureRecordActivity.this.nextText.setVisibility(View.INVISIBLE);
                }
                if (MicrolectureRecordActivity.this.pauseResumeText != null) {
                    MicrolectureRecordActivity.this.pauseResumeText.setVisibility(View.INVISIBLE);
                }
                if (MicrolectureRecordActivity.this.stopText != null) {
                    MicrolectureRecordActivity.this.stopText.setVisibility(View.INVISIBLE);
                }
                if (MicrolectureRecordActivity.this.statusText != null) {
                    MicrolectureRecordActivity.this.statusText.setText("调整微课视频");
                }
                MicrolectureRecordActivity.this.navigateToTrimmer();
            } else if (Intrinsics.areEqual("com.garvebex.huohua.helper.record.merge.error", action)) {
                // Undoes what merge.start did: pause and stop are enabled again and the status
                // text is hidden. The tip hidden at merge start stays hidden.
                ToastUtil.show("视频处理失败");
                if (MicrolectureRecordActivity.this.pauseResumeText != null) {
                    MicrolectureRecordActivity.this.pauseResumeText.setEnabled(true);
                }
                if (MicrolectureRecordActivity.this.stopText != null) {
                    MicrolectureRecordActivity.this.stopText.setEnabled(true);
                }
                if (MicrolectureRecordActivity.this.statusText != null) {
                    MicrolectureRecordActivity.this.statusText.setVisibility(View.GONE);
                }
            } else if (Intrinsics.areEqual("com.garvebex.huohua.helper.record.INVALID", action)) {
                // Hides pause and stop and shows the action button again, so the user can start a
                // new countdown.
                ToastUtil.show("录制失败");
                if (MicrolectureRecordActivity.this.pauseResumeText != null) {
                    MicrolectureRecordActivity.this.pauseResumeText.setVisibility(View.INVISIBLE);
                }
                if (MicrolectureRecordActivity.this.stopText != null) {
                    MicrolectureRecordActivity.this.stopText.setVisibility(View.INVISIBLE);
                }
                if (MicrolectureRecordActivity.this.actionText != null) {
                    MicrolectureRecordActivity.this.actionText.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * startCountdown emits countdownSeconds + 1 ticks. The first countdownSeconds ticks show the
     * remaining seconds, and the last one requests screen capture.
     */
    private final int countdownSeconds = 3;

    @Override
    public void onCoursewareLoaded(@NotNull String hyperlink) {
        Intrinsics.checkNotNullParameter(hyperlink, "hyperlink");
        try {
            Uri uri = Uri.parse(hyperlink);
            if (TextUtils.isEmpty(uri.getScheme())) {
                uri = Uri.parse("http://" + hyperlink);
            }
            startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Exception e) {
            // No app can view the link: fall back to sharing it as plain text
            Intent intent = new Intent("android.intent.action.SEND");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("android.intent.extra.TEXT", hyperlink);
            intent.setType("text/plain");
            startActivity(intent);
            // The exception message is logged under "openHyperLink", with an empty string when the
            // exception has no message.
            AppLogger md = AppLogger.Companion.getInstance();
            String message = e.getMessage();
            if (message == null) {
                message = "";
            }
            md.log(6, "openHyperLink", message);
        }
    }

    @Override
    public void onCoursewareEvent(@NotNull String workspace, @NotNull String mediaType, @NotNull String bizId) {
        Intrinsics.checkNotNullParameter(workspace, "workspace");
        Intrinsics.checkNotNullParameter(mediaType, "mediaType");
        Intrinsics.checkNotNullParameter(bizId, "bizId");
        ComponentUrlBuilder componentUrlBuilder = ComponentUrlBuilder.Companion.getInstance();
        String token = UserSession.getToken();
        Intrinsics.checkNotNullExpressionValue(token, "getToken()");
        String url = componentUrlBuilder.build(workspace, bizId, mediaType, token, "");
        Intent intent = new Intent(this, (Class<?>) ComponentPlayActivity.class);
        ComponentPlay componentPlay = new ComponentPlay("", "", url, "", "", mediaType, false, "", false);
        componentPlay.isHideRecord = true;
        if (this.displayView != null && this.displayView.getRecordStatus() == 0) {
            Intent intent2 = new Intent("com.garvebex.huohua.helper.record.stop.coureseware");
            // setPackage limits delivery to this app, and the permission argument limits it
            // further to receivers holding that permission. Every broadcast in this class is sent
            // this way.
            intent2.setPackage(getPackageName());
            sendBroadcast(intent2, "com.garvebex.huohua.permission.record");
            componentPlay.isCoursewareRecord = true;
        }
        intent.putExtra("data", componentPlay);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501 is the request code used by startCountdown, and -1 is RESULT_OK. The capture result
        // code and data are passed on in the start broadcast so the receiver of the broadcast can
        // create the projection.
        if (requestCode == 501 && resultCode == -1) {
            Intent intent = new Intent("com.garvebex.huohua.helper.record.start");
            intent.putExtra("resultCode", resultCode);
            intent.putExtra("resultData", data);
            intent.setPackage(getPackageName());
            sendBroadcast(intent, "com.garvebex.huohua.permission.record");
            // The row is saved only once capture has been granted, which is why onConfirmExit can
            // look it up later by the same uuid.
            saveRecordRow();
            showRecordingControls();
        }
        // A result of RESULT_OK for request 100 closes this screen as well.
        if (requestCode == 100 && resultCode == -1) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Statuses 0, 1 and 2 each open the exit dialog instead of leaving. Any other status, or a
        // null display view, falls back to the default back handling.
        if (this.displayView != null) {
            if (this.displayView != null && this.displayView.getRecordStatus() == 0) {
                showExitDialog();
                return;
            }
            if (this.displayView != null && this.displayView.getRecordStatus() == 1) {
                showExitDialog();
                return;
            }
            if (this.displayView != null && this.displayView.getRecordStatus() == 2) {
                showExitDialog();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Added before super.onCreate so the window has it from the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Registered before the views are bound. onEvent checks pauseResumeText for null, so an
        // early event does no harm, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_microlecture_record);
        initRecordViews();
        // When XWalk is available, the merge receiver is registered only after initialisation
        // completes, so merge broadcasts are not handled until then, or ever if initialisation
        // fails or is cancelled.
        if (XWalkSupport.isAvailable()) {
            this.xWalkInitializer = new XWalkInitializer(new XWalkInitializer.XWalkInitListener() {
                @Override
                public void onXWalkInitCancelled() {
                    Logger.error("com.garvebex.huohua.ui.widget.webview", "XWalkInitializer onXWalkInitCancelled");
                }

                @Override
                public void onXWalkInitFailed() {
                    Logger.error("com.garvebex.huohua.ui.widget.webview", "XWalkInitializer onXWalkInitFailed");
                }

                @Override
                public void onXWalkInitCompleted() {
                    Logger.info("com.garvebex.huohua.ui.widget.webview", "XWalkInitializer onXWalkInitCompleted");
                    MicrolectureRecordActivity.this.registerMergeReceiver();
                }

                @Override
                public void onXWalkInitStarted() {
                    Logger.info("com.garvebex.huohua.ui.widget.webview", "XWalkInitializer onXWalkInitStarted");
                    // Cancels initialisation that begins after the activity has started finishing
                    // or has been destroyed, so the completion callback, and with it receiver
                    // registration, does not run.
                    if (MicrolectureRecordActivity.this.isFinishing() || MicrolectureRecordActivity.this.isDestroyed()) {
                        if (MicrolectureRecordActivity.this.xWalkInitializer != null) {
                            MicrolectureRecordActivity.this.xWalkInitializer.cancelInit();
                        }
                    }
                }
            }, this);
            if (this.xWalkInitializer != null) {
                this.xWalkInitializer.initAsync();
            }
        } else {
            // Without XWalk the receiver is registered at once.
            registerMergeReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        // The direct.end broadcast goes out on every destroy, including the one after
        // navigateToTrimmer and the one after a confirmed exit, which has already sent it once.
        Intent intent = new Intent("com.garvebex.huohua.helper.record.direct.end");
        intent.setPackage(getPackageName());
        sendBroadcast(intent, "com.garvebex.huohua.permission.record");
        unregisterMergeReceiver();
        this.unbinder = null;
        // Disposing here stops a running countdown, so no capture request can be launched after
        // destroy.
        this.disposables.dispose();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NotNull HuohuaMicrolectureRecord.RecordEvent status) {
        Intrinsics.checkNotNullParameter(status, "status");
        switch (status) {
            case RECORD_START: {
                if (this.pauseResumeText != null) {
                    this.pauseResumeText.setEnabled(true);
                }
                if (this.pauseResumeText != null) {
                    this.pauseResumeText.setText("暂停录制");
                }
                break;
            }
            case RECORD_PAUSE: {
                if (this.pauseResumeText != null) {
                    this.pauseResumeText.setEnabled(true);
                }
                if (this.pauseResumeText != null) {
                    this.pauseResumeText.setText("继续录制");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // A visible hand-writer is cleared first and the press consumed. Statuses 0, 1 and 2 open
        // the exit dialog. Any other status, or no display view, falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (((HandWriterView) findViewCached(R.id.handwriter)).getVisibility() == View.VISIBLE) {
                ((HandWriterView) findViewCached(R.id.handwriter)).hide();
                return true;
            }
            if (this.displayView != null && this.displayView.getRecordStatus() == 0) {
                showExitDialog();
                return true;
            }
            if (this.displayView != null && this.displayView.getRecordStatus() == 1) {
                showExitDialog();
                return true;
            }
            if (this.displayView != null && this.displayView.getRecordStatus() == 2) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resetButtons();
        if (this.camera != null) {
            this.camera.releaseCamera();
        }
        if (this.displayView != null) {
            if (this.displayView != null && this.displayView.getRecordStatus() == 2) {
                return;
            }
            if (this.displayView != null && this.displayView.getRecordStatus() == 0) {
                // Pausing through toggleRecording sets paused to true, so onResume will not resume
                // this recording on its own. The user must press the resume label.
                toggleRecording();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.camera != null) {
            this.camera.openCamera();
        }
        if (this.displayView != null) {
            if (this.displayView != null && this.displayView.getRecordStatus() == 2) {
                return;
            }
            // Example: after showExitDialog pauses (status 0 to pauseRecording) and the app is
            // backgrounded, paused is still false, so coming back resumes the recording. After
            // onPause pauses through toggleRecording, paused is true, so the recording stays
            // paused.
            if (!this.paused) {
                if (this.displayView != null && this.displayView.getRecordStatus() == 1) {
                    toggleRecording();
                    return;
                }
            }
            MicrolectureVirtualDisplayView microlectureVirtualDisplayView3 = this.displayView;
            // Status 4 re-enables the pause control and restarts the courseware part with
            // start.coureseware, the name paired with the stop.coureseware broadcast sent in
            // onCoursewareEvent.
            if (microlectureVirtualDisplayView3 != null && microlectureVirtualDisplayView3.getRecordStatus() == 4) {
                if (this.pauseResumeText != null) {
                    this.pauseResumeText.setEnabled(true);
                }
                Intent intent = new Intent("com.garvebex.huohua.helper.record.start.coureseware");
                intent.setPackage(getPackageName());
                sendBroadcast(intent, "com.garvebex.huohua.permission.record");
                if (this.pauseResumeText != null) {
                    this.pauseResumeText.setText("暂停录制");
                }
            }
        }
    }

    /**
     * Must run after setContentView, since it looks up every view by id. Missing extras arrive as
     * null, or as 0 for position, and are passed on unchanged.
     */
    private void initRecordViews() {
        Intent extras = getIntent();
        title = extras.getStringExtra("coursewareTitle");
        parentId = extras.getStringExtra("parentId");
        coverImgUrl = extras.getStringExtra("coverImage");
        displayView = findViewById(R.id.virtualDisplayView);
        // The courseware code goes both to the display view and, below, to the player fragment and
        // the saved row.
        displayView.setCoursewareCode(extras.getStringExtra("coursewareCode"));
        camera = findViewById(R.id.beauty_camera);
        previewContainer = findViewById(R.id.layout_container);
        coverView = findViewById(R.id.image_cover);
        controlBar = findViewById(R.id.camera_controls);
        toolbar = findViewById(R.id.view_tool_0);
        bottomBar = findViewById(R.id.view_tool_1);
        footerBar = findViewById(R.id.view_tool_2);
        tipText = findViewById(R.id.text_tip);
        statusText = findViewById(R.id.text_status);
        countdownText = findViewById(R.id.text_countdown);
        cancelText = findViewById(R.id.text_tool_0);
        nextText = findViewById(R.id.text_tool_1);
        pauseResumeText = findViewById(R.id.text_tool_banner);
        stopText = findViewById(R.id.text_tool_2);
        actionText = findViewById(R.id.text_tool_3);
        toolText = findViewById(R.id.text_handwriter);
        confirmButton = findViewById(R.id.button_confirm);
        ((TextView) findViewById(R.id.text_title)).setText(title);
        // The cover is loaded only when a URL was supplied. With an empty or missing URL the cover
        // view keeps its layout image.
        if (!TextUtils.isEmpty(coverImgUrl)) {
            com.squareup.picasso.Picasso.with(this).load(coverImgUrl).into(coverView);
        }
        // The presenter receives the content root and the ratio string, and handles expanding and
        // collapsing the note.
        presenter = new MicrolectureRecordViewPresenter(this, findViewById(android.R.id.content), extras.getStringExtra("coursewareRatio"));

        // Arguments for the courseware player: touches are handled, replay is allowed and its
        // tools are hidden.
        Bundle args = new Bundle();
        args.putString("playerPath", extras.getStringExtra("playerPath"));
        args.putString("coursewareCode", extras.getStringExtra("coursewareCode"));
        args.putString("coursewareVersion", extras.getStringExtra("coursewareVersion"));
        args.putString("coursewareWorkspace", extras.getStringExtra("coursewareWorkspace"));
        args.putInt("position", extras.getIntExtra("position", 0));
        args.putBoolean("shouldHandlerTouchEvent", true);
        args.putBoolean("canReplay", true);
        args.putBoolean("hideTools", true);
        playerFragment = new CoursewarePlayerFragment();
        playerFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_video, playerFragment).commit();

        findViewById(R.id.button_x).setOnClickListener(v -> onBackPressed());
        cancelText.setOnClickListener(v -> onBackPressed());
        // Begins the countdown that leads to the screen-capture request.
        actionText.setOnClickListener(v -> startCountdown());
        pauseResumeText.setOnClickListener(v -> toggleRecording());
        // Asks for the recording to end. The merge that follows is reported back through
        // recordBroadcastReceiver.
        stopText.setOnClickListener(v -> {
            Intent intent = new Intent("com.garvebex.huohua.helper.record.end");
            intent.setPackage(getPackageName());
            sendBroadcast(intent, "com.garvebex.huohua.permission.record");
        });
        toolText.setOnClickListener(v -> ((HandWriterView) findViewCached(R.id.handwriter)).showTools());
        findViewById(R.id.button_note).setOnClickListener(v -> presenter.expandNote());
        confirmButton.setOnClickListener(v -> presenter.collapseNote());
    }

    /** The recording's database row, which leaving the recording deletes with its folder. */
    private void saveRecordRow() {
        // The row id is the display view's uuid, the same key that onConfirmExit deletes and
        // navigateToTrimmer hands to the trimmer.
        Microlecture row = new Microlecture();
        row.setId(displayView.getUuid());
        row.setAuthorId(UserSession.getUserId());
        row.setFilePath(displayView.getMicrolectureRecordView());
        row.setCoursewareCode(getIntent().getStringExtra("coursewareCode"));
        row.setCoursewareVersion(getIntent().getStringExtra("coursewareVersion"));
        row.setRatio(getIntent().getStringExtra("coursewareRatio"));
        row.setMicrolectureName(title);
        // The creation time is stored as text formatted with DateFormatter's default pattern.
        row.setCreateTime(DateFormatter.format(new Date(), DateFormatter.DEFAULT_PATTERN));
        AppDataBase.Companion.getInstance().microlectureDao().saveMicrolecture(row);
    }

    /**
     * Counts countdownSeconds down on the tip, then asks for screen capture (request 501); its
     * result starts the recording in onActivityResult.
     */
    private void startCountdown() {
        actionText.setEnabled(false);
        confirmButton.setEnabled(false);
        countdownText.setVisibility(View.VISIBLE);
        // Disables the action and confirm buttons, then starts the countdown. With
        // countdownSeconds 3, intervalRange emits ticks 0 to 3 one second apart on the main
        // thread, and the first tick comes at once.
        subscription = Observable.intervalRange(0, countdownSeconds + 1, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // Trace: tick 0 shows 3, tick 1 shows 2 and tick 2 shows 1. Tick 3 fails this
                    // test and falls through to hide the text and launch capture.
                    if (tick < countdownSeconds) {
                        countdownText.setText(String.valueOf(countdownSeconds - tick));
                        return;
                    }
                    countdownText.setVisibility(View.GONE);
                    MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    startActivityForResult(manager.createScreenCaptureIntent(), 501);
                });
        // Added to disposables so onDestroy disposes it too. resetButtons can still cancel it
        // through subscription.
        disposables.add(subscription);
    }

    /**
     * Resumes when the status is 1 and pauses when it is 0. Any other status, or a null display
     * view, does nothing and leaves paused unchanged.
     */
    private final void toggleRecording() {
        if (this.displayView != null && this.displayView.getRecordStatus() == 1) {
            resumeRecording();
            this.paused = false;
            return;
        }
        if (this.displayView != null && this.displayView.getRecordStatus() == 0) {
            pauseRecording();
            this.paused = true;
        }
    }

    /**
     * Enables the control, broadcasts pause and shows the resume label. The paused flag is not
     * changed here.
     */
    private final void pauseRecording() {
        if (this.pauseResumeText != null) {
            this.pauseResumeText.setEnabled(true);
        }
        Intent intent = new Intent("com.garvebex.huohua.helper.record.pause");
        intent.setPackage(getPackageName());
        sendBroadcast(intent, "com.garvebex.huohua.permission.record");
        if (this.pauseResumeText != null) {
            this.pauseResumeText.setText("继续录制");
        }
    }

    /**
     * Broadcasts restart and shows the pause label again. The paused flag is not changed here
     * either.
     */
    private final void resumeRecording() {
        if (this.pauseResumeText != null) {
            this.pauseResumeText.setEnabled(true);
        }
        Intent intent = new Intent("com.garvebex.huohua.helper.record.restart");
        intent.setPackage(getPackageName());
        sendBroadcast(intent, "com.garvebex.huohua.permission.record");
        if (this.pauseResumeText != null) {
            this.pauseResumeText.setText("暂停录制");
        }
    }

    /**
     * Listens for the merge start, end and error actions and for INVALID. It is called once, from
     * onCreate or from the XWalk completion callback.
     */
    private final void registerMergeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garvebex.huohua.helper.record.merge.start");
        intentFilter.addAction("com.garvebex.huohua.helper.record.merge.end");
        intentFilter.addAction("com.garvebex.huohua.helper.record.merge.error");
        intentFilter.addAction("com.garvebex.huohua.helper.record.INVALID");
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps cannot reach it.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.recordBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.recordBroadcastReceiver, intentFilter);
        }
        this.mergeReceiverRegistered = true;
    }

    /**
     * Guarded by the flag, so calling it twice, or when the receiver was never registered, does
     * nothing.
     */
    private final void unregisterMergeReceiver() {
        if (this.mergeReceiverRegistered) {
            unregisterReceiver(this.recordBroadcastReceiver);
            this.mergeReceiverRegistered = false;
        }
    }

    /**
     * Undoes startCountdown's UI changes and cancels the countdown. Called from onPause, so a
     * countdown interrupted by backgrounding must be started again.
     */
    private final void resetButtons() {
        if (this.subscription != null) {
            this.subscription.dispose();
        }
        if (this.actionText != null) {
            this.actionText.setEnabled(true);
        }
        if (this.confirmButton != null) {
            this.confirmButton.setEnabled(true);
        }
        if (this.countdownText != null) {
            this.countdownText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when the display view already reports status 0, leaving the controls as they
     * are. Otherwise it stops the camera view from taking touches, swaps the action button for
     * pause and stop, and enables next.
     */
    private final void showRecordingControls() {
        if (this.displayView != null && this.displayView.getRecordStatus() == 0) {
            return;
        }
        if (this.camera != null) {
            this.camera.setAcceptTouchEvent(false);
        }
        if (this.actionText != null) {
            this.actionText.setVisibility(View.GONE);
        }
        if (this.pauseResumeText != null) {
            this.pauseResumeText.setVisibility(View.VISIBLE);
        }
        if (this.stopText != null) {
            this.stopText.setVisibility(View.VISIBLE);
        }
        if (this.nextText != null) {
            this.nextText.setEnabled(true);
        }
        if (this.countdownText != null) {
            this.countdownText.setVisibility(View.GONE);
        }
        if (this.stopText != null) {
            this.stopText.setText("结束录制");
        }
    }

    /**
     * Tears down the recording UI after a merge: the camera is released and hidden, the
     * hand-writer is closed, and the tool texts and bars are disabled.
     */
    private final void hideRecordingControls() {
        if (this.pauseResumeText != null) {
            this.pauseResumeText.setVisibility(View.GONE);
        }
        if (this.stopText != null) {
            this.stopText.setVisibility(View.GONE);
        }
        if (this.tipText != null) {
            this.tipText.setVisibility(View.GONE);
        }
        if (this.controlBar != null) {
            this.controlBar.setVisibility(View.GONE);
        }
        if (this.previewContainer != null) {
            this.previewContainer.setVisibility(View.GONE);
        }
        if (this.coverView != null) {
            this.coverView.setVisibility(View.GONE);
        }
        // The camera is released before its view is hidden, so it is not held while the trimmer
        // opens.
        if (this.camera != null) {
            this.camera.releaseCamera();
        }
        ((HandWriterView) findViewCached(R.id.handwriter)).hide();
        if (this.camera != null) {
            this.camera.setVisibility(View.GONE);
        }
        if (this.toolText != null) {
            this.toolText.setEnabled(false);
        }
        if (this.cancelText != null) {
            this.cancelText.setEnabled(false);
        }
        if (this.nextText != null) {
            this.nextText.setEnabled(false);
        }
        if (this.bottomBar != null) {
            this.bottomBar.setEnabled(false);
        }
        if (this.footerBar != null) {
            this.footerBar.setEnabled(false);
        }
        if (this.toolbar != null) {
            this.toolbar.setEnabled(false);
        }
    }

    /**
     * Hands the recording's uuid, title, parent id and cover URL to the trimmer. The uuid is null
     * when there is no display view.
     */
    private final void navigateToTrimmer() {
        Intent intent = new Intent(this, (Class<?>) MicrolectureVideoTrimmerActivity.class);
        intent.putExtra("uuid", this.displayView != null ? this.displayView.getUuid() : null);
        intent.putExtra("title", this.title);
        intent.putExtra("parentId", this.parentId);
        intent.putExtra("coverImg", this.coverImgUrl);
        startActivity(intent);
        // Reports RESULT_OK to whichever activity started this one, then finishes with the
        // slide-out animation.
        setResult(-1);
        finish();
    }

    /**
     * A recording in status 0 is paused before the dialog appears. Choosing the negative answer
     * leaves it paused, and the user resumes with the pause control.
     */
    private final void showExitDialog() {
        if (this.displayView != null && this.displayView.getRecordStatus() == 0) {
            pauseRecording();
        }
        final MicrolectureRecordActivity microlectureRecordActivity = this;
        // The dialog result is passed to onConfirmExit along with this activity.
        HuohuaConfirmDialog huohuaConfirmDialog = new HuohuaConfirmDialog(this, R.string.exit_confirm, result -> onConfirmExit(microlectureRecordActivity, result));
        // A tap outside the dialog does not dismiss it, so the user must pick an answer.
        huohuaConfirmDialog.setCanceledOnTouchOutside(false);
        huohuaConfirmDialog.show();
    }

    /**
     * Only a POSITIVE result does anything: it ends the recording, marks the folder built from the
     * user id and uuid as deleted, deletes the matching row and finishes.
     */
    private static final void onConfirmExit(MicrolectureRecordActivity activity, DialogResult result) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (result == DialogResult.POSITIVE) {
            // direct.end is the same broadcast onDestroy sends, which ends the recording at once.
            Intent intent = new Intent("com.garvebex.huohua.helper.record.direct.end");
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent, "com.garvebex.huohua.permission.record");
            MicrolectureStorage microlectureStorage = MicrolectureStorage.INSTANCE;
            String userId = UserSession.getUserId();
            Intrinsics.checkNotNullExpressionValue(userId, "getUserId()");
            MicrolectureVirtualDisplayView microlectureVirtualDisplayView = activity.displayView;
            // String.valueOf turns a null uuid into the text "null", so the path and the lookup
            // below both use that text when there is no display view.
            microlectureStorage.markDeleted(microlectureStorage.buildPath(userId, String.valueOf(microlectureVirtualDisplayView != null ? microlectureVirtualDisplayView.getUuid() : null)));
            AppDataBase.Companion dbCompanion = AppDataBase.Companion;
            AppDataBase instance = dbCompanion.getInstance();
            Intrinsics.checkNotNull(instance);
            MicrolectureDao microlectureDao = instance.microlectureDao();
            String userId2 = UserSession.getUserId();
            Intrinsics.checkNotNullExpressionValue(userId2, "getUserId()");
            MicrolectureVirtualDisplayView microlectureVirtualDisplayView2 = activity.displayView;
            // The row is looked up by user id and uuid, the key saveRecordRow wrote with the same
            // uuid.
            Microlecture microlecture = microlectureDao.getMicrolecture(userId2, String.valueOf(microlectureVirtualDisplayView2 != null ? microlectureVirtualDisplayView2.getUuid() : null));
            AppDataBase instance2 = dbCompanion.getInstance();
            Intrinsics.checkNotNull(instance2);
            MicrolectureDao microlectureDao2 = instance2.microlectureDao();
            Intrinsics.checkNotNull(microlecture);
            microlectureDao2.deleteMicrolecture(microlecture);
            activity.finish();
        }
    }

    /**
     * These accessors return the views bound in initRecordViews, or null before that method runs
     * or when the layout lacks the id.
     */
    @Nullable
    public final RelativeLayout getToolbar() {
        return this.toolbar;
    }

    @Nullable
    public final TextView getStopText() {
        return this.stopText;
    }

    @Nullable
    public final RelativeLayout getBottomBar() {
        return this.bottomBar;
    }

    @Nullable
    public final TextView getNextText() {
        return this.nextText;
    }

    @Nullable
    public final RelativeLayout getFooterBar() {
        return this.footerBar;
    }

    @Nullable
    public final TextView getPauseResumeText() {
        return this.pauseResumeText;
    }

    @Nullable
    public final TextView getCancelText() {
        return this.cancelText;
    }

    @Nullable
    public final TextView getActionText() {
        return this.actionText;
    }

    @Nullable
    public final TextView getTipText() {
        return this.tipText;
    }

    @Nullable
    public final TextView getStatusText() {
        return this.statusText;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    @Nullable
    public View findViewCached(int i) {
        View view2;
        Map<Integer, View> cache = viewCache;
        View view = cache.get(Integer.valueOf(i));
        // A null lookup is not cached, so a later call for the same id searches the hierarchy
        // again.
        if (view == null && (view2 = findViewById(i)) != null) {
            cache.put(Integer.valueOf(i), view2);
            view = view2;
        }
        return view;
    }
}
