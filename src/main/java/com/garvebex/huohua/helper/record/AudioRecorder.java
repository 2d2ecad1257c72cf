/*
 * Records microphone audio on its own thread as 44.1 kHz stereo 16-bit PCM into ab<slice>.pcm,
 * reading chunks until the shared record is null or reports status 1, 2, 4 or 5. An IOException
 * broadcasts the end action, while a ResourceException or IllegalStateException broadcasts the
 * invalid action. In every case the recorder and stream are released before the latch that
 * RecordMergeTask awaits is counted down.
 */
package com.garvebex.huohua.helper.record;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.oss.download.Logger;
import app.oss.download.ResourceException;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class AudioRecorder implements Runnable {

    /**
     * Numbers the output file ab<slice>.pcm; PcmDenoiser later finds these files by the ab prefix
     * and orders them by that number.
     */
    private int slice;
    private CountDownLatch latch;
    private File workPath;
    private HuohuaMicrolectureRecord record;
    private Context context;

    private DataOutputStream pcmOutput = null;
    private AudioRecord audioRecord = null;
    private int bufferSize = 0;
    private short[] samples;

    public AudioRecorder(Context context, int slice, CountDownLatch latch, File workPath, HuohuaMicrolectureRecord record) {
        this.context = context;
        this.slice = slice;
        this.latch = latch;
        this.workPath = workPath;
        this.record = record;
    }

    private void startRecording() throws IOException {
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        samples = new short[bufferSize];
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        File soundFile = new File(workPath, "ab" + slice + ".pcm");
        // createNewFile only creates a missing file; the FileOutputStream below opens it without
        // append, so an existing file for the same slice is truncated.
        if (!soundFile.exists()) {
            soundFile.createNewFile();
        }
        audioRecord.startRecording();
        pcmOutput = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(soundFile)));
    }

    private void release() {
        if (audioRecord != null) {
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
            audioRecord.release();
        }
        if (pcmOutput != null) {
            try {
                pcmOutput.flush();
                pcmOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void readChunk() throws IOException, ResourceException {
        // read returns the count of shorts read or a negative code: ERROR_INVALID_OPERATION ends
        // the recording as invalid, ERROR_BAD_VALUE skips this chunk, and any other negative value
        // writes nothing because the loop does not run.
        int read = audioRecord.read(samples, 0, bufferSize);
        if (read == AudioRecord.ERROR_INVALID_OPERATION) {
            throw new ResourceException("AudioRecord.ERROR_INVALID_OPERATION");
        } else if (read != AudioRecord.ERROR_BAD_VALUE) {
            for (int i=0; i<read; i++) {
                pcmOutput.writeByte(samples[i] & 0xff);  // write 16bit little-endian pcm to buffer
                // Example: sample 0x1234 writes 0x34 then 0x12; sample -2 (0xFFFE) writes 0xFE
                // then 0xFF, because the sign-extending shift is masked down to one byte.
                pcmOutput.writeByte(samples[i] >> 8 & 0xff);
            }
        }
    }

    @Override
    public void run() {
        try {
            startRecording();
            int status = 0;
            while(true) {
                if (record == null) {
                    break;
                }
                status = record.getStatus();
                if (status == 1 || status == 2 || status == 4 || status == 5) {
                    break;
                }
                readChunk();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("com.garvebex.huohua", e.getMessage());
            Intent intent = new Intent("com.garvebex.huohua.helper.record.end");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent, "com.garvebex.huohua.permission.record");
        } catch (ResourceException | IllegalStateException e) {
            // IllegalStateException: the microphone failed to start (an AudioRecord that never
            // initialized). Both end the recording as invalid.
            e.printStackTrace();
            Logger.e("com.garvebex.huohua", e.getMessage());
            Intent intent = new Intent("com.garvebex.huohua.helper.record.INVALID");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent, "com.garvebex.huohua.permission.record");
        } finally {
            release();
            Logger.info("com.garvebex.huohua.helper.record", "录音 release");
            // Counted down only after release has flushed and closed this slice's PCM file, so the
            // merge task waiting on the latch finds it complete.
            latch.countDown();
            record = null;
            context = null;
        }
    }
}
