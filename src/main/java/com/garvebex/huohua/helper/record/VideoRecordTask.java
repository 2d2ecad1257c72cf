/*
 * run drives everything on one thread: it sets up the shared virtual display with mirrorScreen,
 * then paces a loop that polls stopped, converts the view's bitmap with grabFrame and moves
 * encoder output into the muxer. The static display and owner are shared by every task, and
 * setSurface may be called from another thread, so both methods that touch them are synchronized.
 * The finally block drops context, record and view, so each task runs once.
 */
package com.garvebex.huohua.helper.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.garvebex.huohua.ui.widget.MicrolectureVirtualDisplayView;

import app.oss.download.Logger;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Records one session's picture into "v<session>.mp4" under the work path. The projection mirrors
 * the screen onto the display view; each frame the view shows is cut to the record's capture
 * rectangle (the whole view when full screen), scaled to width x height and encoded as H.264,
 * until the record reports pause, finish, full screen end or courseware end. It counts down the
 * latch when done, whether it succeeded or failed.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class VideoRecordTask implements Runnable {
    /**
     * Sets the pacing (1000 / 15 = 66 ms per slot), the timestamps (frame 3 at 200000 us) and the
     * encoder's frame rate.
     */
    private static final int FPS = 15;
    /** Android 14 lets a projection make one virtual display, so it lives on across sessions. */
    private static VirtualDisplay display;
    /**
     * The projection that created display, compared by reference, so a later task with the same
     * projection reuses the display instead of creating another.
     */
    private static MediaProjection displayOwner;

    private Context context;
    private final CountDownLatch latch;
    private HuohuaMicrolectureRecord record;
    private final File workDir;
    private final int width;
    private final int height;
    private final float scale;
    private final int session;
    private Surface surface;
    private final boolean fullScreen;
    private final MediaProjection projection;
    private MicrolectureVirtualDisplayView view;

    VideoRecordTask(Context context, CountDownLatch latch, HuohuaMicrolectureRecord record, File workDir, int width, int height,
                    float scale, int session, Surface surface, boolean fullScreen, MediaProjection projection,
                    MicrolectureVirtualDisplayView view) {
        this.context = context;
        this.latch = latch;
        this.record = record;
        this.workDir = workDir;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.session = session;
        this.surface = surface;
        this.fullScreen = fullScreen;
        this.projection = projection;
        this.view = view;
    }

    /**
     * Redirects the display only when this task's projection owns it; otherwise the new surface is
     * stored and used when mirrorScreen next creates a display.
     */
    synchronized void setSurface(Surface surface) {
        this.surface = surface;
        if (display != null && displayOwner == projection) display.setSurface(surface);
    }

    private synchronized void mirrorScreen() {
        // Without a projection nothing is mirrored; with the same projection as last time the
        // existing display is kept.
        if (projection == null || displayOwner == projection) return;
        // A display made by an earlier projection is released before a new one is created.
        if (display != null) display.release();
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // A non-positive scale falls back to 1; a 1080x2400 screen at scale 2 gives a 540x1200
        // virtual display.
        float s = scale > 0 ? scale : 1f;
        display = projection.createVirtualDisplay("microlecture", (int) (m.widthPixels / s), (int) (m.heightPixels / s),
                m.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
        displayOwner = projection;
    }

    private boolean stopped() {
        int status = record.getStatus();
        // Only statuses 1, 2, 4 and 5 end the loop; any other value, 0 and 3 included, keeps
        // frames coming.
        return status == 1 || status == 2 || status == 4 || status == 5;
    }

    /** The view's picture, cut and scaled to the video size, as NV12 (black while the view shows nothing). */
    private void grabFrame(Bitmap frame, Canvas canvas, Rect crop, byte[] nv12) {
        // Returns without touching nv12, so the buffer's current content is encoded again for this
        // frame.
        Bitmap shown = view == null ? null : view.getBitmap();
        if (shown == null) return;
        // Full screen passes a null source and draws the whole bitmap; otherwise only the crop
        // rectangle is drawn, stretched over the whole width x height frame.
        canvas.drawBitmap(shown, fullScreen ? null : crop, new Rect(0, 0, width, height), null);
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        // Chroma starts after width*height luma bytes; at 640x360 that is 230400, and nv12 is
        // 345600 bytes.
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // Integer BT.601 limited-range luma: white (255,255,255) gives 235 and black gives
                // 16.
                nv12[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken once per 2x2 block from its top-left pixel, stored as a U,V pair
                // at columns x and x+1 of chroma row y/2.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int i = uv + (y / 2) * width + x;
                    nv12[i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    nv12[i + 1] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    @Override
    public void run() {
        MediaCodec codec = null;
        MediaMuxer muxer = null;
        boolean muxing = false;
        try {
            // Mirroring starts first so the view has a picture to grab.
            mirrorScreen();
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            // Semi-planar 4:2:0 is the NV12 layout that grabFrame fills.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // Three bits per pixel per second: 640x360 gives 691200 bps.
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 3);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FPS);
            // A key frame every second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(new File(workDir, "v" + session + ".mp4").getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            byte[] nv12 = new byte[width * height * 3 / 2];
            // Chroma set to neutral 128 while luma stays 0, so a frame taken before the view shows
            // anything is black.
            Arrays.fill(nv12, width * height, nv12.length, (byte) 128);
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            int[] origin = new int[2];
            // The record's corners are in screen coordinates; subtracting the view's on-screen
            // origin makes them view-relative, so a start of (100,300) with the view at (0,200)
            // gives left 100, top 100. The rectangle is computed once, so later moves are not
            // followed.
            if (view != null) view.getLocationOnScreen(origin);
            Rect crop = new Rect(record.getStartX() - origin[0], record.getStartY() - origin[1],
                    record.getEndX() - origin[0], record.getEndY() - origin[1]);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long frames = 0;
            boolean inputDone = false;
            while (true) {
                // The deadline is set before grabbing, so grab and encode time count against the
                // 66 ms slot.
                long due = System.currentTimeMillis() + 1000 / FPS;
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        // Timestamps come from the frame count, not the clock, so the file plays
                        // at a steady 15 fps even when grabbing lags: frame 30 is at 2000000 us.
                        long ptsUs = frames * 1000000L / FPS;
                        // At least one frame is written, so even a session paused at once leaves a playable file.
                        inputDone = frames > 0 && stopped();
                        if (inputDone) {
                            // An empty buffer carrying the end-of-stream flag ends input.
                            codec.queueInputBuffer(in, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        } else {
                            grabFrame(frame, canvas, crop, nv12);
                            ByteBuffer input = codec.getInputBuffer(in);
                            input.clear();
                            input.put(nv12);
                            codec.queueInputBuffer(in, 0, nv12.length, ptsUs, 0);
                            frames++;
                        }
                    }
                }
                int out;
                boolean ended = false;
                // While frames are still coming, draining does not wait, so capture is not
                // delayed; after end of input each call waits 10 ms, and the outer loop repeats
                // until the end flag appears.
                while ((out = codec.dequeueOutputBuffer(info, inputDone ? 10000 : 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The format change comes before any encoded sample, so the single track
                        // gets index 0 and the muxer starts here.
                        muxer.addTrack(codec.getOutputFormat());
                        muxer.start();
                        muxing = true;
                    } else if (out >= 0) {
                        // Config buffers are skipped because the track format already holds them,
                        // and buffers that arrive before the muxer starts are released unwritten.
                        if (muxing && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                            muxer.writeSampleData(0, codec.getOutputBuffer(out), info);
                        }
                        codec.releaseOutputBuffer(out, false);
                        ended = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        if (ended) break;
                    }
                }
                if (ended) break;
                long wait = due - System.currentTimeMillis();
                // Sleeps out the rest of the slot only while capturing; after end of input the
                // loop keeps polling without sleeping.
                if (!inputDone && wait > 0) Thread.sleep(wait);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("com.garvebex.huohua", e.getMessage());
            // The failure broadcast is limited to this package and to receivers holding the record
            // permission.
            Intent intent = new Intent("com.garvebex.huohua.helper.record.INVALID");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent, "com.garvebex.huohua.permission.record");
        } finally {
            // Release errors are caught here, so the latch is still counted down and a thread
            // waiting on it does not block forever.
            try {
                if (codec != null) codec.release();
                if (muxer != null) {
                    // stop only after start, because MediaMuxer.stop on a muxer that never started
                    // throws.
                    if (muxing) muxer.stop();
                    muxer.release();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            Logger.info("com.garvebex.huohua.helper.record", "录屏 release");
            // Counted down after the codec and muxer are released, so a waiter sees a finished
            // file.
            latch.countDown();
            record = null;
            context = null;
            view = null;
        }
    }
}
