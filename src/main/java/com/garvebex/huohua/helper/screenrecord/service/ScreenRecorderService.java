/*
 * Records the screen and microphone into a per-user, per-recording file, driven by the START,
 * STOP, PAUSE, RESUME and QUERY_STATUS intent actions. onStartCommand passes each action to a
 * helper and then sends a local broadcast with the recording and paused flags, the uuid and the
 * last work path. The static muxer, guarded by muxerLock, is the only record of whether recording
 * is running: non-null means recording, so a START while one exists starts nothing new. Starting
 * builds the muxer, creates a screen encoder and an audio encoder with it and the shared callback,
 * then prepares and starts it. Stopping saves its work path, stops it, clears it and stops the
 * service, and encoder stop callbacks lead into the same path.
 */
package com.garvebex.huohua.helper.screenrecord.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvebex.huohua.helper.screenrecord.media.AudioEncoder;
import com.garvebex.huohua.helper.screenrecord.media.MediaEncoder;
import com.garvebex.huohua.helper.screenrecord.media.MediaScreenEncoder;
import com.garvebex.huohua.helper.screenrecord.media.ScreenMuxer;

import app.oss.download.MicrolectureStorage;
import app.oss.download.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecorderService extends Service {
    /**
     * Set in onCreate; turns the screen-capture permission result carried by the START intent into
     * a MediaProjection.
     */
    private MediaProjectionManager projectionManager;
    /**
     * Static, so the recording state is shared by every instance of this service; writes and the
     * status snapshot happen under muxerLock.
     */
    private static ScreenMuxer muxer;
    private static final Object muxerLock = new Object();
    /**
     * Taken from the muxer when a recording stops, so broadcasts after the stop can still report
     * where its files are; it keeps the previous value until the next stop.
     */
    private String lastWorkPath;
    /**
     * Replaced only when START arrives with no muxer, so PAUSE, RESUME, QUERY_STATUS and STOP
     * broadcasts report the current or most recent recording.
     */
    private String uuid;

    /**
     * One callback instance is handed to both the screen and the audio encoder.
     */
    private final MediaEncoder.EncoderCallback encoderListener = new MediaEncoder.EncoderCallback() {
        @Override
        public void onPrepared(MediaEncoder encoder) {
            Log.v("ScreenRecorderService", "onPrepared:encoder=" + encoder);
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            Log.v("ScreenRecorderService", "onStopped:encoder=" + encoder);
            // A stop asked for clears the muxer first. An encoder that stops while its recording
            // is still current has failed: the recording ends as a stop ends it, and the screen
            // is told.
            synchronized (muxerLock) {
                if (muxer == null) {
                    return;
                }
            }
            // The lock is released before this call; stopScreenRecord takes it again and does
            // nothing to a muxer already cleared in between, so a second encoder stopping right
            // after the first finds no muxer and returns early.
            stopScreenRecord();
            broadcastStatus();
        }
    };

    /**
     * Pause and resume do nothing when no recording is running; the following broadcast then
     * reports not recording.
     */
    private void pauseRecording() {
        synchronized (muxerLock) {
            if (muxer != null) {
                muxer.pauseRecording();
            }
        }
    }

    private void resumeRecording() {
        synchronized (muxerLock) {
            if (muxer != null) {
                muxer.resumeRecording();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScreenRecord(Intent intent) {
        Log.v("ScreenRecorderService", "startScreenRecord:sMuxer=" + muxer);
        synchronized (muxerLock) {
            if (muxer == null) {
                // A missing result code defaults to 0, and the START intent itself is passed as
                // the result data; if no projection comes back, nothing starts and the muxer stays
                // null.
                int resultCode = intent.getIntExtra("com.garvebex.huohua.EXTRA_RESULT_CODE", 0);
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, intent);
                if (mediaProjection != null) {
                    final DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;
                    // Scale the screen size to fit within 1280x720 (in either orientation) with even dimensions.
                    float bridge;
                    // Worked numbers: 1920x1080 gives max(1.5, 1.5) = 1.5 and so 1280x720;
                    // portrait 1080x2340 gives max(1.5, 1.828125) = 1.828125 and so 590x1280. A
                    // factor below 1, as for 640x360, scales the size up to 1280x720.
                    if (width > height) {
                        bridge = Math.max(width / 1280f, height / 720f);
                    } else {
                        bridge = Math.max(width / 720f, height / 1280f);
                    }
                    width = (int) (width / bridge);
                    height = (int) (height / bridge);
                    // Clearing an odd low bit makes each side even, for example 591 becomes 590.
                    if ((width & 1) == 1) {
                        width--;
                    }
                    if ((height & 1) == 1) {
                        height--;
                    }
                    Log.v("ScreenRecorderService", String.format("startRecording:(%d,%d)(%d,%d)", metrics.widthPixels, metrics.heightPixels, width, height));

                    try {
                        MicrolectureStorage storage = MicrolectureStorage.INSTANCE;

                        // The directory is chosen by user id and the new uuid, and is created if
                        // absent before the record file is placed in it.
                        File directory = storage.getRecordDir(UserSession.getUserId(),uuid);
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }

                        File outputFile = storage.getRecordFile(UserSession.getUserId(),uuid);
                        // The order matters: the muxer exists before both encoders are given it,
                        // and prepare comes before startRecording.
                        muxer = new ScreenMuxer(outputFile);
                        new MediaScreenEncoder(muxer, encoderListener, mediaProjection, width, height, metrics.densityDpi, 1600 * 1536, 25);
                        new AudioEncoder(muxer, encoderListener);
                        muxer.prepare();
                        muxer.startRecording();
                    } catch (IOException e) {
                        // On failure the muxer is reset and the projection released, so a later
                        // START can try again from scratch.
                        Log.e("ScreenRecorderService", "startScreenRecord:", e);
                        muxer = null;
                        mediaProjection.stop();
                    }
                }
            }
        }
    }

    private void stopScreenRecord() {
        Log.v("ScreenRecorderService", "stopScreenRecord:sMuxer=" + muxer);
        synchronized (muxerLock) {
            if (muxer != null) {
                // The work path is read before the muxer is stopped and dropped, because it cannot
                // be reached once the field is null.
                lastWorkPath = muxer.getWorkPath();
                muxer.stopRecording();
                muxer = null;
            }
        }
        // Runs even when nothing was recording, so STOP always ends the service.
        stopSelf();
    }

    /**
     * Takes the state under the lock and sends outside it; the return value lets QUERY_STATUS
     * decide whether the service should keep running.
     */
    private boolean broadcastStatus() {
        boolean isRecording;
        boolean isPausing;
        synchronized (muxerLock) {
            isRecording = muxer != null;
            isPausing = isRecording && muxer.isPaused();
        }
        Intent intent = new Intent();
        intent.setAction("com.garvebex.huohua.ACTION_QUERY_STATUS_RESULT");
        intent.putExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_RECORDING", isRecording);
        intent.putExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_PAUSING", isPausing);
        intent.putExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_UUID", uuid);
        intent.putExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_WORKPATH", lastWorkPath);
        Log.v("ScreenRecorderService", "sendBroadcast:isRecording=" + isRecording + ",isPausing=" + isPausing);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        return isRecording;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; clients talk to the service only through start intents and read
        // replies from the local broadcast.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("ScreenRecorderService", "onCreate:");
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    @Override
    public void onDestroy() {
        Log.v("ScreenRecorderService", "onDestroy:");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("ScreenRecorderService", "onStartCommand:intent=" + intent);
        // A null intent gives a null action, which the STOP branch accepts through
        // TextUtils.isEmpty, so a restart without an intent stops at once.
        String action = intent != null ? intent.getAction() : null;

        if ("com.garvebex.huohua.ACTION_START".equals(action)) {
            // Each START that begins a new recording gets a fresh uuid, which selects the record directory and file.
            synchronized (muxerLock) {
                if (muxer == null) {
                    uuid = UUID.randomUUID().toString();
                }
            }
            startScreenRecord(intent);
            broadcastStatus();
        } else if ("com.garvebex.huohua.ACTION_STOP".equals(action) || TextUtils.isEmpty(action)) {
            stopScreenRecord();
            broadcastStatus();
            return START_NOT_STICKY;
        } else if ("com.garvebex.huohua.ACTION_QUERY_STATUS".equals(action)) {
            // A status query with no recording running also stops the service.
            if (!broadcastStatus()) {
                stopSelf();
                return START_NOT_STICKY;
            }
        } else if ("com.garvebex.huohua.ACTION_PAUSE".equals(action)) {
            pauseRecording();
            broadcastStatus();
        } else if ("com.garvebex.huohua.ACTION_RESUME".equals(action)) {
            resumeRecording();
            broadcastStatus();
        }
        // START, PAUSE, RESUME, a query during recording and unknown actions all keep the service
        // sticky.
        return START_STICKY;
    }
}
