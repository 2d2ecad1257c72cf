/*
 * Acts as the on-screen TextureView for a HuohuaMicrolectureRecord, which is built in the
 * constructor with a fresh per-view uuid directory and a progress callback. The surface-texture
 * callbacks wrap each new texture in a Surface and hand it to the recorder, and pass null when the
 * texture is destroyed. Broadcasts marking the start, end and error of a merge open or close a
 * loading dialog, whose progress is polled every 300ms from the value the recorder callback last
 * wrote. The region and time-view setters store their values and forward them to the recorder, and
 * the first detach releases the recorder and unregisters the receiver.
 */
package com.garvebex.huohua.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.garvebex.huohua.helper.record.HuohuaMicrolectureRecord;
import com.garvebex.huohua.ui.dialog.HuohuaLoadingDialog;

import app.oss.download.Logger;
import app.oss.download.MicrolectureStorage;
import app.oss.download.ProgressCallback;
import app.oss.download.UserSession;

import java.io.File;
import java.util.UUID;

/**
 * MediaProjectionManager, which the recorder is given, exists from API 21.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MicrolectureVirtualDisplayView extends TextureView
        implements TextureView.SurfaceTextureListener {
    /**
     * Recording region bounds; they are still 0 when the constructor passes them to the recorder,
     * and the setters forward real values later.
     */
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private Surface surface;

    private ProgressCallback recordCallback;

    private HuohuaMicrolectureRecord record;
    private TextView textRecordTime;
    private String coursewareCode;

    private String uuid;

    //微课合并等待时间展示的Dialog
    private HuohuaLoadingDialog loadingDialog;
    /**
     * Holds the latest y reported by recordCallback; volatile so each poll in progressHandler sees
     * the most recent write.
     */
    private volatile int callbackY;
    private Handler progressHandler;

    /**
     * On start it shows a new dialog and begins polling; on end or error it stops the polling loop
     * and dismisses the dialog.
     */
    private BroadcastReceiver mergeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.garvebex.huohua.helper.record.merge.start".equals(action)) {
                loadingDialog = new HuohuaLoadingDialog(getContext());
                loadingDialog.show();

                progressHandler.sendEmptyMessage(0);
            } else if ("com.garvebex.huohua.helper.record.merge.end".equals(action)) {
                progressHandler.removeMessages(0);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } else if ("com.garvebex.huohua.helper.record.merge.error".equals(action)) {
                progressHandler.removeMessages(0);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }
    };

    public MicrolectureVirtualDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without this the surface callbacks below would never fire, and the recorder would get no
        // Surface.
        setSurfaceTextureListener(this);

        // Registered at construction rather than on attach, and unregistered only on the first
        // detach.
        registerMergeReceiver();

        MediaProjectionManager projectionManager =
                (MediaProjectionManager) context.getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);

        // The random uuid names this view's recording directory, so each instance writes to its
        // own folder.
        uuid = UUID.randomUUID().toString();
        File storeDir = MicrolectureStorage.INSTANCE.getRecordDir(UserSession.getUserId(), uuid);

        if (!storeDir.exists()) {
            storeDir.mkdirs();
        }

        // A Handler created without a Looper binds to the constructing thread's looper. Each
        // message copies callbackY into the dialog and reposts itself 300ms later, until the
        // dialog stops showing or the pending messages are removed.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!loadingDialog.isShowing()) {
                    return;
                }

                loadingDialog.setProgress(callbackY);

                sendEmptyMessageDelayed(0, 300);

            }
        };

        // Only y is kept as progress; x is ignored.
        recordCallback = (x, y) -> callbackY = y;

        // surface and textRecordTime are still null at this point; the recorder receives them
        // later through setSurface and setTimeView.
        record = new HuohuaMicrolectureRecord(context, this, projectionManager, storeDir, surface,
                                              textRecordTime, recordCallback);

        record.setStartX(startX);
        record.setStartY(startY);
        record.setEndX(endX);
        record.setEndY(endY);
        record.setTimeView(textRecordTime);
        record.registerRecordReceiver();
    }

    private void registerMergeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garvebex.huohua.helper.record.merge.start");
        filter.addAction("com.garvebex.huohua.helper.record.merge.end");
        filter.addAction("com.garvebex.huohua.helper.record.merge.error");

        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app are delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(mergeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mergeReceiver, filter);
        }
    }

    private void unregisterMergeReceiver() {
        getContext().unregisterReceiver(mergeReceiver);
    }

    /**
     * Allocated on the first getBitmap call with a positive size, at that size, and reused by
     * every later call.
     */
    private Bitmap bitmapCache = null;

    /**
     * Ensures release and unregistration run only once; unregistering the same receiver a second
     * time throws IllegalArgumentException.
     */
    private boolean released = false;

    @Override
    public Bitmap getBitmap() {
        return getBitmap(getWidth(), getHeight());
    }

    public String getCoursewareCode() {
        return coursewareCode;
    }

    public String getMicrolectureRecordView() {
        return record.getOutputPath();
    }

    public int getRecordStatus() {
        return record.getStatus();
    }

    public long getRecordTime() {
        return record.getElapsedTime();
    }

    public Surface getSurface() {
        return surface;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.info("com.garvebex.huohua", "MicrolectureVirtualDisplayView onDetachedFromWindow ");

        if (!released) {
            released = true;
            record.release();
            unregisterMergeReceiver();
        }

        // Polling and the dialog are stopped on every detach, even after the recorder has already
        // been released.
        progressHandler.removeMessages(0);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The previous Surface is released before the new texture is wrapped, so only one Surface
        // is held at a time.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = new Surface(surface);
        if (null != record) {
            record.setSurface(this.surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.info("com.garvebex.huohua", "MicrolectureVirtualDisplayView onSurfaceTextureDestroyed ");
        // The recorder drops the Surface before it is released; returning true lets the
        // TextureView release the SurfaceTexture itself.
        if (null != record) {
            record.setSurface(null);
        }

        if (this.surface != null) {
            this.surface.release();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                            int width,
                                            int height) {
        // After a resize the texture is wrapped again and the recorder is given the new Surface.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = new Surface(surface);

        if (null != record) {
            record.setSurface(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setCoursewareCode(String code) {
        coursewareCode = code;
    }

    /**
     * Each region setter stores the value locally and forwards it once the recorder exists.
     */
    public void setEndX(int endX) {
        this.endX = endX;
        if (null != record) {
            record.setEndX(endX);
        }
    }

    public void setEndY(int endY) {
        this.endY = endY;
        if (null != record) {
            record.setEndY(endY);
        }
    }

    public void setStartX(int startX) {
        this.startX = startX;
        if (null != record) {
            record.setStartX(startX);
        }
    }

    public void setStartY(int startY) {
        this.startY = startY;
        if (null != record) {
            record.setStartY(startY);
        }
    }

    public void setTextRecordTime(TextView text_record_time) {
        textRecordTime = text_record_time;
        if (null != record) {
            record.setTimeView(text_record_time);
        }
    }

    @Override
    public Bitmap getBitmap(int width, int height) {
        // Returns null when the texture is unavailable or either size is not positive. RGB_565
        // uses 2 bytes per pixel, so 1280x720 takes 1,843,200 bytes; getBitmap(Bitmap) copies the
        // current texture frame into the cached bitmap.
        if (isAvailable() && width > 0 && height > 0) {
            if (bitmapCache == null) {
                bitmapCache = Bitmap.createBitmap(getResources().getDisplayMetrics(), width, height,
                                                  Bitmap.Config.RGB_565);
            }
            return getBitmap(bitmapCache);
        }
        return null;
    }
}
