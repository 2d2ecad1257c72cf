/*
 * Encoders register through addEncoder when constructed; prepare, startRecording and stopRecording
 * fan out to them in list order. The first addTrack starts MediaMuxer at once, so only one track
 * can be added. Each encoder reports onEncoderStopped, and the file is finalized when the count
 * set by startRecording reaches zero.
 */
package com.garvebex.huohua.helper.screenrecord.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a recording's video track to its mp4 and steers its encoders. While paused, samples are
 * dropped and the pause is cut out of the timestamps.
 */
public class ScreenMuxer {
    private final File outputFile;
    private final MediaMuxer muxer;
    private final List<MediaEncoder> encoders = new ArrayList<>();
    private int runningEncoders;
    private boolean muxerStarted;
    /**
     * Volatile because isPaused is read without the lock by capture threads.
     */
    private volatile boolean paused;
    private long pauseStartUs;
    /**
     * Total paused time in microseconds, subtracted from every later sample.
     */
    private long pausedUs;

    public ScreenMuxer(File outputFile) throws IOException {
        this.outputFile = outputFile;
        muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getWorkPath() {
        return outputFile.getParent();
    }

    synchronized void addEncoder(MediaEncoder encoder) {
        encoders.add(encoder);
    }

    public void prepare() throws IOException {
        for (MediaEncoder encoder : encoders) {
            encoder.prepare();
        }
    }

    public synchronized void startRecording() {
        // The number of stop reports needed before the muxer closes.
        runningEncoders = encoders.size();
        for (MediaEncoder encoder : encoders) {
            encoder.startRecording();
        }
    }

    public synchronized void stopRecording() {
        for (MediaEncoder encoder : encoders) {
            encoder.stopRecording();
        }
    }

    public synchronized void pauseRecording() {
        if (!paused) {
            paused = true;
            pauseStartUs = System.nanoTime() / 1000;
        }
    }

    public synchronized void resumeRecording() {
        if (paused) {
            paused = false;
            // A pause from 5000000 to 7500000 us adds 2500000, so a later sample at 9000000 is
            // written at 6500000.
            pausedUs += System.nanoTime() / 1000 - pauseStartUs;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** Called when the video encoder is ready; the muxer itself starts once its track is known. */
    synchronized boolean start() {
        // Only reports whether the muxer has started; it starts nothing.
        return muxerStarted;
    }

    synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        muxer.start();
        muxerStarted = true;
        return track;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        // Samples before start or while paused are dropped; the caller still releases the codec
        // buffer.
        if (muxerStarted && !paused) {
            // Adjusts the caller's BufferInfo in place.
            info.presentationTimeUs -= pausedUs;
            muxer.writeSampleData(track, data, info);
        }
    }

    synchronized void onEncoderStopped(MediaEncoder encoder) {
        // The last encoder to stop closes the file; stop runs only if the muxer started, because
        // stopping an unstarted muxer throws, but release always runs.
        if (--runningEncoders <= 0) {
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
            muxerStarted = false;
        }
    }
}
