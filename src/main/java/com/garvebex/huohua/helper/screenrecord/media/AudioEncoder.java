package com.garvebex.huohua.helper.screenrecord.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The microphone track: 44.1 kHz mono 16-bit PCM written to video.pcm in the recording's work
 * folder (the merge screen denoises and encodes it). Nothing is kept while the recording pauses.
 */
public class AudioEncoder extends MediaEncoder {
    static final int SAMPLE_RATE = 44100;
    private AudioRecord audioRecord;
    private FileOutputStream out;

    public AudioEncoder(ScreenMuxer muxer, EncoderCallback listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        out = new FileOutputStream(new File(muxer.getWorkPath(), "video.pcm"));
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    void startRecording() {
        super.startRecording();
        new Thread(this::capture, "AudioCapture").start();
    }

    private void capture() {
        byte[] buffer = new byte[4096];
        try {
            audioRecord.startRecording();
            while (isCapturing && !requestStop) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n < 0) {
                    throw new IOException("AudioRecord.read: " + n);
                }
                if (n > 0 && !muxer.isPaused()) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            Log.e("AudioEncoder", "capture:", e);
            // A microphone that fails to start or read, or a pcm write that fails, ends the whole
            // recording here rather than letting it go on without sound.
            muxer.stopRecording();
        } finally {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
        }
    }

    @Override
    protected void onRelease() {
        try {
            out.close();
        } catch (IOException e) {
            Log.e("AudioEncoder", "onRelease:", e);
        }
        audioRecord.release();
    }
}
