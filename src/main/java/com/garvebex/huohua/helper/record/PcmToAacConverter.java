/*
 * Runs one blocking loop that alternates between feeding file chunks into the encoder and draining
 * encoded frames to the output file, each prefixed with its ADTS header. Input ends at end of file
 * with an empty end-of-stream buffer, and convert returns only when that flag comes back on an
 * output buffer. The listener gets each chunk's byte count, not a running total.
 */
package com.garvebex.huohua.helper.record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes 44.1 kHz mono 16-bit PCM to AAC-LC with the platform encoder and writes it as an ADTS
 * stream (a 7-byte header before each frame), reporting the PCM bytes consumed as it goes.
 */
public class PcmToAacConverter {
    public interface ProgressListener {
        void onProgress(long bytes);
    }

    private static final int SAMPLE_RATE = 44100;
    /**
     * Index 4 in the ADTS sampling-frequency table is 44100 Hz, so this must change together with
     * SAMPLE_RATE.
     */
    private static final int FREQ_INDEX = 4;
    private final String pcmPath;
    private final ProgressListener listener;

    public PcmToAacConverter(String pcmPath, ProgressListener listener) {
        this.pcmPath = pcmPath;
        this.listener = listener;
    }

    /** Returns false when the encoder or a file fails. */
    public boolean convert(String aacPath) {
        MediaCodec codec = null;
        // The streams close through try-with-resources; the codec is released separately in
        // finally, on success and on error.
        try (FileInputStream in = new FileInputStream(pcmPath); FileOutputStream out = new FileOutputStream(aacPath)) {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] chunk = new byte[4096];
            long samples = 0;
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    // Waits up to 10 ms for a free input buffer; a negative index skips feeding
                    // this round so draining output can free buffers.
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inIndex);
                        input.clear();
                        // Reads at most 4096 bytes or what the buffer can hold; n is -1 at end of
                        // file, which takes the end-of-stream branch.
                        int n = in.read(chunk, 0, Math.min(chunk.length, input.remaining()));
                        // Timestamp comes from samples queued so far: after 88200 bytes, samples
                        // is 44100 and ptsUs is 1000000.
                        long ptsUs = samples * 1000000L / SAMPLE_RATE;
                        if (n <= 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            input.put(chunk, 0, n);
                            codec.queueInputBuffer(inIndex, 0, n, ptsUs, 0);
                            // Two bytes per 16-bit mono sample.
                            samples += n / 2;
                            if (listener != null) listener.onProgress(n);
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    // Codec-config output is skipped because each ADTS header already carries
                    // profile, rate and channels.
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        ByteBuffer output = codec.getOutputBuffer(outIndex);
                        // Seven extra bytes up front for the header; adtsHeader takes the total
                        // length from frame.length, so it must run on the full-size array.
                        byte[] frame = new byte[info.size + 7];
                        adtsHeader(frame);
                        output.position(info.offset);
                        output.get(frame, 7, info.size);
                        out.write(frame);
                    }
                    // Every dequeued output buffer goes back to the codec, skipped ones too, or
                    // the encoder runs out of output buffers.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return true;
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e("PcmToAacConverter", "convert:", e);
            return false;
        } finally {
            if (codec != null) {
                codec.release();
            }
        }
    }

    /** ADTS header for an AAC-LC (profile 2) mono frame of frame.length bytes, header included. */
    private static void adtsHeader(byte[] frame) {
        // Worked example for a 300-byte frame: byte 3 is 64, byte 4 is 300 & 0x7FF >> 3 = 37, byte
        // 5 is (4 << 5) + 31 = 159, so 37 * 8 + 4 = 300.
        int length = frame.length;
        // 0xFFF sync word, then MPEG-4 ID, layer 0 and protection_absent set, so no CRC follows.
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        // Object type minus one (LC gives 1) in the top two bits, frequency index in the next
        // four, then the private bit and the high bit of channel config 1, giving 0x50.
        frame[2] = (byte) (((2 - 1) << 6) + (FREQ_INDEX << 2) + (1 >> 2));
        // Low two bits of the channel config, then the top two bits of the 13-bit frame length.
        frame[3] = (byte) (((1 & 3) << 6) + (length >> 11));
        frame[4] = (byte) ((length & 0x7FF) >> 3);
        // Low three length bits, then buffer fullness 0x7FF (variable bit rate) across this byte
        // and the next, and 0 meaning one raw data block per frame.
        frame[5] = (byte) (((length & 7) << 5) + 0x1F);
        frame[6] = (byte) 0xFC;
    }
}
