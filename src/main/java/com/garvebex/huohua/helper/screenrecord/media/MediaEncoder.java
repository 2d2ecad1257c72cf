/*
 * Threads coordinate through sync: callers set isCapturing, requestStop and the requestDrain
 * counter and notify, and the worker takes a snapshot under the lock and works outside it. The
 * expected order is construct, which registers with the muxer and waits for the worker, then the
 * muxer's prepare, startRecording, repeated frameAvailableSoon, and stopRecording. release reports
 * to the listener and then the muxer, which closes the file once every encoder has stopped.
 */
package com.garvebex.huohua.helper.screenrecord.media;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One track of a screen recording. prepare builds the codec, startRecording starts the worker
 * thread, which drains the codec into the muxer whenever frameAvailableSoon is called, until
 * stopRecording sends the end of stream.
 */
public abstract class MediaEncoder implements Runnable {
    public interface EncoderCallback {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object sync = new Object();
    protected final ScreenMuxer muxer;
    protected final EncoderCallback listener;
    protected MediaCodec codec;
    /**
     * Volatile because drain and capture threads read these flags outside the lock.
     */
    protected volatile boolean isCapturing;
    protected volatile boolean requestStop;
    /**
     * Pending drain requests; each worker pass consumes one, so a burst of calls is not collapsed
     * into a single drain.
     */
    private int requestDrain;
    /**
     * Set by stopEncoding; from then on empty polls no longer count toward drain's limit, so drain
     * keeps waiting for the end flag.
     */
    private boolean isEOS;
    /**
     * Stays -1 until the first format change, and samples before that are not written.
     */
    private int trackIndex = -1;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public MediaEncoder(ScreenMuxer muxer, EncoderCallback listener) {
        this.muxer = muxer;
        this.listener = listener;
        // Registered before the thread starts, so the muxer counts this encoder.
        muxer.addEncoder(this);
        synchronized (sync) {
            // The worker starts before subclass constructors finish, so run must touch only fields
            // set in this class.
            new Thread(this, getClass().getSimpleName()).start();
            try {
                // Waits for run's notify; an interrupt returns with the flag restored, possibly
                // before the worker is ready.
                sync.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    abstract void prepare() throws IOException;

    void startRecording() {
        synchronized (sync) {
            isCapturing = true;
            requestStop = false;
            sync.notifyAll();
        }
    }

    void stopRecording() {
        synchronized (sync) {
            // A stop while idle or already stopping is ignored, so repeated calls are harmless.
            if (!isCapturing || requestStop) {
                return;
            }
            requestStop = true;
            sync.notifyAll();
        }
    }

    public boolean frameAvailableSoon() {
        synchronized (sync) {
            if (!isCapturing || requestStop) {
                return false;
            }
            // Counted rather than flagged, so each request gets its own drain.
            requestDrain++;
            sync.notifyAll();
        }
        return true;
    }

    /** The worker: drains on request; on stop it ends the stream, drains the rest and releases. */
    @Override
    public void run() {
        synchronized (sync) {
            // Resets the flags and wakes the constructor waiting on sync.
            requestStop = false;
            requestDrain = 0;
            sync.notify();
        }
        while (true) {
            boolean stop;
            boolean drainNow;
            synchronized (sync) {
                // The snapshot is taken under the lock but drain runs outside it, so callers are
                // not blocked during the 10 ms polls.
                stop = requestStop;
                drainNow = requestDrain > 0;
                if (drainNow) {
                    requestDrain--;
                }
            }
            if (stop) {
                // Drains pending output, ends input, drains through to the end flag, then
                // releases.
                drain();
                stopEncoding();
                drain();
                release();
                break;
            }
            if (drainNow) {
                drain();
            } else {
                synchronized (sync) {
                    try {
                        // Re-checked under the lock, so a request made after the snapshot is not
                        // missed by waiting.
                        if (!requestStop && requestDrain == 0) {
                            sync.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt leaves the loop directly, without the drain-and-release
                        // path.
                        break;
                    }
                }
            }
        }
        synchronized (sync) {
            // Final flags, so any later frameAvailableSoon or stopRecording call is ignored.
            requestStop = true;
            isCapturing = false;
        }
    }

    /** Moves the codec's finished output to the muxer; the first format change adds the track. */
    protected void drain() {
        if (codec == null) {
            return;
        }
        // Before end of input, stops after 5 empty 10 ms polls (about 50 ms); it also stops once
        // isCapturing is false.
        for (int tries = 0; isCapturing && tries < 5; ) {
            int index = codec.dequeueOutputBuffer(bufferInfo, 10000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!isEOS) {
                    tries++;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // ScreenMuxer.addTrack starts the muxer straight away.
                trackIndex = muxer.addTrack(codec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Config buffers are zeroed so they are not written; the track format already
                    // carries them.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && trackIndex >= 0 && data != null) {
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // The end flag clears isCapturing, which stops this and any later drain.
                    isCapturing = false;
                    break;
                }
            }
        }
    }

    void stopEncoding() {
        isEOS = true;
    }

    protected void onRelease() {
    }

    protected void release() {
        try {
            // A listener failure is logged, so the codec is still released.
            listener.onStopped(this);
        } catch (Exception e) {
            Log.e("MediaEncoder", "release:", e);
        }
        isCapturing = false;
        if (codec != null) {
            try {
                codec.stop();
                codec.release();
            } catch (Exception e) {
                Log.e("MediaEncoder", "release:", e);
            }
            codec = null;
        }
        onRelease();
        // The muxer is told last, so it can close the file after this track's final sample.
        muxer.onEncoderStopped(this);
    }
}
