/*
 * Screen-recording video encoder: a MediaProjection virtual display renders into a SurfaceTexture,
 * and a separate draw thread copies frames onto the AVC encoder's input surface. Frame callbacks
 * arrive on a private HandlerThread and set frameReady under mSync. The draw loop waits on mSync,
 * draws, drains the encoder and passes itself back to m, with passes spaced at least 40 ms apart.
 * prepare must run before the draw thread; stopEncoding clears running and wakes the loop.
 */
package com.garvebex.huohua.helper.screenrecord.media;

import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import app.oss.download.GlCore;

import java.io.IOException;

/**
 * Encoder by MediaProjection(ScreenRecording)
 */
public class MediaScreenEncoder extends BaseScreenEncoder {
    private static final String TAG = MediaScreenEncoder.class.getSimpleName();

    private MediaProjection projection;
    /**
     * All three callbacks are empty, so pause, resume and stop events from the virtual display are
     * ignored.
     */
    private final VirtualDisplay.Callback displayCallback = new VirtualDisplay.Callback() {
        @Override
        public void onPaused() {}

        @Override
        public void onResumed() {}

        @Override
        public void onStopped() {}
    };
    private final int density;
    private final int fps;
    private final int bitrate;
    /**
     * Guards frameReady and pairs the frame listener's notifyAll with the draw loop's timed wait;
     * stopEncoding also notifies it to wake a waiting loop.
     */
    private final Object mSync = new Object();
    private Surface inputSurface;
    private volatile boolean running;
    private boolean frameReady;
    private final Handler handler;
    private final DrawTask drawTask = new DrawTask(null, 0);

    public MediaScreenEncoder(final ScreenMuxer muxer, final MediaEncoder.EncoderCallback listener,
                             final MediaProjection projection, final int width, final int height, final int density, final int bitrate, final int fps) {

        super(muxer, listener, width, height);
        this.projection = projection;
        this.density = density;
        // An fps from 1 to 30 is kept and anything else becomes 25: 0 or -5 gives 25, while 30
        // stays 30.
        this.fps = ((fps > 0) && (fps <= 30)) ? fps : 25;
        // defaultBitrate receives the clamped fps, so with fps 60 the bitrate comes from 25, the
        // rate encoding runs at.
        this.bitrate = bitrate > 0 ? bitrate : defaultBitrate(this.fps);
        final HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    void prepare() throws IOException {
        // The encoder surface must exist before the draw thread starts, because DrawTask.j reads
        // inputSurface; running is set before the thread starts so the loop draws instead of
        // taking the n branch.
        inputSurface = createEncoder("video/avc", fps, bitrate);
        muxer.start();
        running = true;
        new Thread(drawTask, "ScreenCaptureThread").start();
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    protected void onRelease() {
        handler.getLooper().quit();
        super.onRelease();
    }

    @Override
    void stopEncoding() {
        // Clearing running under the lock and notifying lets a loop waiting up to frameIntervalMs
        // wake at once and take the branch that calls n.
        synchronized (mSync) {
            running = false;
            mSync.notifyAll();
        }
        super.stopEncoding();
    }

    private final class DrawTask extends com.serenegiant.glutils.c {
        private GlCore glCore;
        private int textureId;
        private SurfaceTexture surfaceTexture;
        private Surface surface;
        private VirtualDisplay virtualDisplay;
        private com.serenegiant.glutils.a.c drawer;
        private final float[] transformMatrix = new float[16];
        /**
         * Wait timeout for the draw loop: 25 fps gives (long)(1000.0f/25) = 40 ms and 30 fps gives
         * 33 ms.
         */
        private long frameIntervalMs;

        public DrawTask(final com.serenegiant.glutils.a.b sharedContext, final int flags) {
            super(sharedContext, flags);
        }

        @Override
        protected void j() {
            glCore = new GlCore(true);
            textureId = glCore.createTexture();
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setDefaultBufferSize(width, height);
            surface = new Surface(surfaceTexture);
            // Frame callbacks run on the handler thread rather than the draw thread, so they only
            // set a flag under mSync.
            surfaceTexture.setOnFrameAvailableListener(frameListener, handler);
            drawer = p().b(inputSurface);
            frameIntervalMs = (long) (1000.0f / fps);
            virtualDisplay = projection.createVirtualDisplay(
                    "Capturing Display",
                    width, height, density,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    surface, displayCallback, handler);
            m(drawLoop);
        }

        @Override
        protected void k() {
            if (glCore != null) {
                glCore.release();
                glCore = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (drawer != null) {
                drawer.release();
                drawer = null;
            }
            q();
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            if (projection != null) {
                projection.stop();
                projection = null;
            }
        }

        @Override
        protected boolean g(final Exception e) {
            return false;
        }

        @Override
        protected Object l(final int request, final int param1, final int param2, final Object obj) {
            return null;
        }

        private final SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
                if (running) {
                    synchronized (mSync) {
                        frameReady = true;
                        mSync.notifyAll();
                    }
                }
            }
        };

        private final Runnable drawLoop = new Runnable() {
            private long lastFrameTime = 0;

            @Override
            public void run() {
                boolean hasFrame = false;
                synchronized (mSync) {
                    hasFrame = frameReady;
                    // With no pending frame the loop waits up to frameIntervalMs; on timeout it
                    // still draws, reusing the last texture and matrix, so the encoder keeps
                    // receiving frames while the screen is static. An interrupt returns without
                    // passing the loop back to m.
                    if (!frameReady) {
                        try {
                            mSync.wait(frameIntervalMs);
                            hasFrame = frameReady;
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // Cleared on every pass, so each frame signal leads to at most one
                    // updateTexImage.
                    frameReady = false;
                }
                if (running) {
                    if (hasFrame) {
                        surfaceTexture.updateTexImage();
                        surfaceTexture.getTransformMatrix(transformMatrix);
                    }
                    drawer.a();
                    glCore.draw(textureId, transformMatrix, 0);
                    drawer.b();
                    q();
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glFlush();
                    drain();

                    // keep at least 40 ms between frames
                    long currentTime = System.currentTimeMillis();
                    long intervalTime = currentTime - lastFrameTime;
                    // Example: last pass at 1000 ms and now 1025 ms gives a 15 ms sleep; the first
                    // pass (lastFrameTime 0) and gaps over 40 ms do not sleep. This caps drawing
                    // at about 25 passes a second even at 30 fps.
                    if (lastFrameTime != 0L && intervalTime <= 40L) {
                        try {
                            Thread.sleep(40L - intervalTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    m(this);
                    lastFrameTime = System.currentTimeMillis();
                } else {
                    n();
                }
            }
        };
    }
}
