/*
 * Records the screen plus audio in response to broadcasts sent within the app package:
 * recordReceiver maps each action to a status, starts or stops a one-second timer, and starts
 * video and audio tasks, or a merge task, on a two-thread daemon pool. The timer counts elapsed
 * time, posts display updates to a main-looper handler, and at the cap broadcasts the end action
 * to the same receiver. Crop bounds must be set before the first recording, registerRecordReceiver
 * called before any broadcast, and release called once when done.
 */
package com.garvebex.huohua.helper.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.garvebex.huohua.ui.widget.MicrolectureVirtualDisplayView;

import app.oss.download.Logger;
import app.oss.download.ProgressCallback;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HuohuaMicrolectureRecord {
    /**
     * Each of these ten actions is added to the filter in registerRecordReceiver and handled by
     * one branch of recordReceiver.
     */
    private static final String ACTION_RECORD_START = "com.garvebex.huohua.helper.record.start";
    private static final String ACTION_RECORD_END = "com.garvebex.huohua.helper.record.end";
    private static final String ACTION_RECORD_DIRECT_END = "com.garvebex.huohua.helper.record.direct.end";
    private static final String ACTION_RECORD_PAUSE = "com.garvebex.huohua.helper.record.pause";
    private static final String ACTION_RECORD_RESTART = "com.garvebex.huohua.helper.record.restart";
    private static final String ACTION_RECORD_FULL_SREEN_START = "com.garvebex.huohua.helper.record.full.screen.start";
    private static final String ACTION_RECORD_FULL_SREEN_END = "com.garvebex.huohua.helper.record.full.screen.end";
    private static final String ACTION_RECORD_COURSEWARE_STOP = "com.garvebex.huohua.helper.record.stop.coureseware";
    private static final String ACTION_RECORD_COURSEWARE_START = "com.garvebex.huohua.helper.record.start.coureseware";
    private static final String ACTION_RECORD_INVALID = "com.garvebex.huohua.helper.record.INVALID";
    /**
     * Required of senders when the receiver is registered, and named as the receiver permission
     * when the timer broadcasts the end action.
     */
    private static final String PERMISSION_RECORD = "com.garvebex.huohua.permission.record";

    /**
     * Values for status, which starts at -1, matching none of them, until a broadcast or setStatus
     * changes it.
     */
    private static final int STATUS_RECORD_ING = 0;
    private static final int STATUS_RECORD_PAUSE = 1;
    private static final int STATUS_RECORD_FINISH = 2;
    private static final int STATUS_RECORD_FULL_SCREEN_START = 3;
    private static final int STATUS_RECORD_FULL_SCREEN_END = 4;
    private static final int STATUS_RECORD_COURSEWARE_END = 5;

    /**
     * 900000 ms is 15 minutes: the timer broadcasts the end action once elapsedMillis reaches it,
     * and the time view turns red from 600000 ms on, the last 5 minutes.
     */
    private static final int MAX_RECORD_TIME = 900000;

    private MicrolectureVirtualDisplayView displayView;
    private MediaProjectionManager projectionManager;
    private Surface surface;
    private int sessionId;
    private TextView timeView;
    /**
     * Only the timer adds to this, in 1000 ms steps. Only a start broadcast resets it, so pauses
     * and restarts count toward the same cap.
     */
    private int elapsedMillis;
    private CountDownLatch startLatch;
    private File workDir;
    private ProgressCallback callback;

    public enum RecordEvent {
        RECORD_START,
        RECORD_PAUSE,
        RECORD_END
    }

    /**
     * volatile because the timer thread reads it on each tick while receiver callbacks and
     * setStatus write it from other threads.
     */
    private volatile int status = -1; //录制状态

    /**
     * Crop bounds set by the setters; only getVideoWidth reads them, and only until it has cached
     * a width.
     */
    private int endX, endY;
    private int startX, startY;
    /**
     * Crop height divided by 720, set inside getVideoWidth and passed to each VideoRecordTask.
     */
    private float scale;

    private Context context;
    private Timer timer;
    private VideoRecordTask videoTask;
    private AudioRecorder audioTask;
    private RecordMergeTask mergeTask;

    private ExecutorService executor;
    private MediaProjection mediaProjection;

    private BroadcastReceiver recordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ignored while already recording; from any other status, paused included, it takes a
            // new projection and resets elapsedMillis, starting a fresh session.
            if (ACTION_RECORD_START.equals(action)) {
                //开始录制
                if (getStatus() == STATUS_RECORD_ING) {
                    return;
                }
                ensureExecutor();
                Logger.log(tag, ">>>>>HUOHUA_RECORD_START<<<<<<<");
                // The extras carry the screen-capture consent result that getMediaProjection needs
                // to create the projection the video task records from.
                int resultCode = intent.getIntExtra("resultCode", 0);
                Intent resultData = intent.getParcelableExtra("resultData");
                mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);
                if (!workDir.exists()) workDir.mkdirs();
                // Reset before startTimer so the first tick, 100 ms later, shows one second.
                elapsedMillis = 0;
                setStatus(STATUS_RECORD_ING);
                startTimer();
                startRecording(false);
                EventBus.getDefault().post(RecordEvent.RECORD_START);

            } else if (ACTION_RECORD_END.equals(action)) {//录制结束
                // resetTimeView cancels the timer before startMerge queues the merge with the
                // latch from the latest startRecording.
                Logger.log(tag, ">>>>>HUOHUA_RECORD_END<<<<<<<");
                setStatus(STATUS_RECORD_FINISH);
                resetTimeView();
                startMerge();
                EventBus.getDefault().post(RecordEvent.RECORD_END);
            } else if (ACTION_RECORD_DIRECT_END.equals(action)) {
                // Like END but with no merge and no time-view reset; the timer keeps running until
                // its next tick sees FINISH and cancels itself.
                Logger.log(tag, ">>>>>HUOHUA_RECORD_DIRECT_END<<<<<<<");
                setStatus(STATUS_RECORD_FINISH);
                EventBus.getDefault().post(RecordEvent.RECORD_END);
            } else if (ACTION_RECORD_PAUSE.equals(action)) {//录制暂停
                // cancelTimer stops the ticks at once rather than waiting for a tick to see PAUSE.
                Logger.log(tag, ">>>>>HUOHUA_RECORD_PAUSE<<<<<<<");
                setStatus(STATUS_RECORD_PAUSE);
                cancelTimer();
                EventBus.getDefault().post(RecordEvent.RECORD_PAUSE);

            } else if (ACTION_RECORD_RESTART.equals(action)) {//重新录制
                // Reuses the existing projection and keeps elapsedMillis; only the tasks are new,
                // under the next sessionId.
                if (getStatus() == STATUS_RECORD_ING) {
                    return;
                }
                Logger.log(tag, ">>>>>HUOHUA_RECORD_RESTART<<<<<<<");
                setStatus(STATUS_RECORD_ING);
                startTimer();
                startRecording(false);
                EventBus.getDefault().post(RecordEvent.RECORD_START);
            } else if (ACTION_RECORD_FULL_SREEN_START.equals(action)) {//整屏开启录制
                // Only a repeated full-screen start is ignored, so this can begin while a normal
                // recording runs; the video task gets fullScreen true.
                if (getStatus() == STATUS_RECORD_FULL_SCREEN_START) {
                    return;
                }
                Logger.log(tag, ">>>>>HUOHUA_RECORD_FULL_SREEN_START<<<<<<<");
                setStatus(STATUS_RECORD_FULL_SCREEN_START);
                startTimer();
                startRecording(true);
                EventBus.getDefault().post(RecordEvent.RECORD_START);
            } else if (ACTION_RECORD_FULL_SREEN_END.equals(action)) {//整屏关闭录制
                Logger.log(tag, ">>>>>HUOHUA_RECORD_FULL_SREEN_END<<<<<<<");
                // The tick only stops itself on PAUSE or FINISH, so for this status the cancel
                // inside resetTimeView is what stops counting.
                resetTimeView();
                setStatus(STATUS_RECORD_FULL_SCREEN_END);
                EventBus.getDefault().post(RecordEvent.RECORD_PAUSE);
            } else if (ACTION_RECORD_COURSEWARE_STOP.equals(action)) {//停止录制课件
                Logger.log(tag, ">>>>>HUOHUA_RECORD_STOP_RECORD_COURSEWARE<<<<<<<");
                // Status 5 is not checked by the tick either, so cancelTimer is needed here to
                // stop counting.
                setStatus(STATUS_RECORD_COURSEWARE_END);
                cancelTimer();
                EventBus.getDefault().post(RecordEvent.RECORD_PAUSE);
            } else if (ACTION_RECORD_COURSEWARE_START.equals(action)) {//开始录制课件
                // Has no status check, so each such broadcast starts another task pair with a new
                // sessionId.
                Logger.log(tag, ">>>>>HUOHUA_RECORD_START_RECORD_COURSEWARE<<<<<<<");
                startTimer();
                setStatus(STATUS_RECORD_ING);
                startRecording(false);
                EventBus.getDefault().post(RecordEvent.RECORD_START);
            } else if (ACTION_RECORD_INVALID.equals(action)) {
                // Ends like END, resetting the time view, but queues no merge.
                Logger.log(tag, ">>>>>HUOHUA_RECORD_INVALID<<<<<<<");
                setStatus(STATUS_RECORD_FINISH);
                resetTimeView();
                EventBus.getDefault().post(RecordEvent.RECORD_END);
            }
        }
    };

    /**
     * 0 means not computed yet; getVideoWidth caches the first nonzero result, so later crop
     * changes do not alter it.
     */
    private int videoWidth = 0;
    private Handler uiHandler;

    public HuohuaMicrolectureRecord(Context context,
                                    MicrolectureVirtualDisplayView view,//展示视图
                                    MediaProjectionManager projectionManager,//录制管理者
                                    File workPath,//工作路径
                                    Surface surface,//投影表层
                                    final TextView timeView,
                                    ProgressCallback callback) {
        this.context = context.getApplicationContext();
        this.displayView = view;
        this.projectionManager = projectionManager;
        this.workDir = workPath;
        this.surface = surface;
        this.timeView = timeView;
        this.callback = callback;
        // Timer ticks run on the timer's own thread, so they post message 0 here to touch the
        // TextView on the main thread.
        this.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // For elapsedMillis 754000: 754 seconds gives minute 12 and second 34, shown as
                // 00:12:34; the hour field stays 00, as the cap is 15 minutes.
                int showMinute = elapsedMillis / 1000 / 60;
                int showSecond = elapsedMillis / 1000 - showMinute * 60;
                // Skips the display when no time view is set, for example after release.
                if (HuohuaMicrolectureRecord.this.timeView != null) {
                    if (MAX_RECORD_TIME - elapsedMillis <= 5 * 60 * 1000) {
                        HuohuaMicrolectureRecord.this.timeView.setTextColor(Color.RED);
                    } else {
                        HuohuaMicrolectureRecord.this.timeView.setTextColor(Color.WHITE);
                    }
                    HuohuaMicrolectureRecord.this.timeView.setText(String.format(Locale.getDefault(), "录制时间 00:%02d:%02d",
                                            showMinute,
                                            showSecond
                                    )
                    );
                }
            }
        };
    }

    private int getVideoWidth() {
        if (videoWidth == 0) {
            // Example: a crop 1001 wide and 1080 tall gives scale 1.5 and width 667, rounded down
            // below to 666 so it is even.
            scale = ((endY - startY) * 1.0f) / getTargetHeight();
            videoWidth = (int) ((endX - startX) / scale);
            videoWidth = (videoWidth & 1) == 1 ? videoWidth - 1 : videoWidth;
        }
        return videoWidth;
    }

    private int getTargetHeight() {
        return 720;
    }

    private static Thread newDaemonThread(Runnable r) {
        Thread thread = new Thread(r, "huohuaRecord");
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Uses the latch of the latest startRecording; if no recording has started, executor is null
     * and the NullPointerException is caught and printed, so nothing merges.
     */
    private void startMerge() {
        try {
            mergeTask = new RecordMergeTask(context, startLatch, workDir, callback);
            executor.execute(mergeTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelTimer() {
        if (timer != null) timer.cancel();
    }

    private static final String tag = "MicrolectureVirtualDisplayView";

    /**
     * Only release calls this; pause and end broadcasts leave the projection running.
     */
    private void stopProjection() {
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * 开始录屏
     */
    private void startRecording(boolean fullScreen) {
        ensureExecutor();
        // Numbered from 1, one id shared by the video and audio task of each call.
        sessionId = sessionId + 1;
        // A new latch of count 2 is shared by the two tasks started here, replacing any earlier
        // one.
        startLatch = new CountDownLatch(2);
        // Java evaluates arguments left to right, so getVideoWidth sets scale before scale itself
        // is read.
        videoTask = new VideoRecordTask(context.getApplicationContext(), startLatch, this,
                workDir, getVideoWidth(), getTargetHeight(),
                scale, sessionId, surface,
                fullScreen, mediaProjection, displayView);
        executor.execute(videoTask);
        audioTask = new AudioRecorder(context.getApplicationContext(), sessionId, startLatch, workDir, this);
        executor.execute(audioTask);
    }

    private void startTimer() {
        // Cancelling the previous timer first keeps two timers from each adding 1000 ms per
        // second; the new one is a daemon timer, first run after 100 ms, then every 1000 ms.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            public void run() {
                if (status == STATUS_RECORD_PAUSE || status == STATUS_RECORD_FINISH) {
                    timer.cancel();
                    return;
                }
                elapsedMillis = elapsedMillis + 1000;
                // At the 900th tick the end broadcast goes to this same receiver, which sets
                // FINISH; that tick posts no display update.
                if (elapsedMillis >= MAX_RECORD_TIME) {
                    Intent intent = new Intent(ACTION_RECORD_END);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent, PERMISSION_RECORD);
                } else {
                    uiHandler.sendEmptyMessage(0);
                }
            }
        }, 100, 1000);
    }

    /**
     * Clears the timer reference and shows zero time; unlike the handler, it reads timeView with
     * no null check.
     */
    private void resetTimeView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timeView.setTextColor(Color.WHITE);
        timeView.setText(String.format(Locale.getDefault(), "微课录制 00:%02d:%02d",
                                0,
                                0
                        )
        );
    }


    /**
     * Creates the pool only while the field is null; shutdownExecutor does not clear it.
     */
    private void ensureExecutor() {
        if (executor == null)
            executor = Executors.newFixedThreadPool(2, HuohuaMicrolectureRecord::newDaemonThread);
    }

    public void registerRecordReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RECORD_START);
        filter.addAction(ACTION_RECORD_END);
        filter.addAction(ACTION_RECORD_INVALID);
        filter.addAction(ACTION_RECORD_PAUSE);
        filter.addAction(ACTION_RECORD_RESTART);
        filter.addAction(ACTION_RECORD_FULL_SREEN_START);
        filter.addAction(ACTION_RECORD_FULL_SREEN_END);
        filter.addAction(ACTION_RECORD_COURSEWARE_STOP);
        filter.addAction(ACTION_RECORD_COURSEWARE_START);
        filter.addAction(ACTION_RECORD_DIRECT_END);
        // Senders must hold PERMISSION_RECORD, or the receiver ignores their broadcasts.
        // Android 14 asks a target SDK of 34 to say the receiver is not exported (the broadcasts name this package).
        if (Build.VERSION.SDK_INT >= 33) {
            // Context.RECEIVER_NOT_EXPORTED and this overload exist from API 33, hence the check
            // at 33.
            context.registerReceiver(recordReceiver, filter, PERMISSION_RECORD, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(recordReceiver, filter, PERMISSION_RECORD, null);
        }
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    /**
     * Also hands the new surface to the current video task, if one has been started.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        // 设置虚拟屏幕
        if (videoTask != null) videoTask.setSurface(surface);
    }

    public void setTimeView(TextView timeView) {
        this.timeView = timeView;
    }


    /**
     * shutdown lets submitted tasks finish but rejects new ones.
     */
    public void shutdownExecutor() {
        if (executor != null) executor.shutdown();
    }

    public void unregisterRecordReceiver() {
        // Android throws IllegalArgumentException if the receiver is not registered, so this must
        // follow registerRecordReceiver and run only once.
        context.unregisterReceiver(recordReceiver);
    }

    public void release() {
        // The timer is cancelled first, and unregistering comes before nulling context because it
        // needs it; removeMessages drops pending display updates.
        cancelTimer();
        stopProjection();
        unregisterRecordReceiver();
        shutdownExecutor();
        this.displayView = null;
        this.timeView = null;
        this.context = null;
        this.projectionManager = null;
        uiHandler.removeMessages(0);
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public String getOutputPath() {
        return workDir.getPath() + File.separator + "microlecture.mp4";
    }

    public int getStatus() {
        return status;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public long getElapsedTime() {
        return elapsedMillis;
    }
}
