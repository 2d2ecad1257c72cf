/*
 * Subclasses call createEncoder from prepare to get the Surface they render into; the codec it
 * stores is the one MediaEncoder's worker drains. stopEncoding signals end of input on that
 * surface before the base class marks the stream as ending.
 */
package com.garvebex.huohua.helper.screenrecord.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;

/** A video encoder fed through an input surface, of the given size. */
public abstract class BaseScreenEncoder extends MediaEncoder {
    protected final int width;
    protected final int height;

    public BaseScreenEncoder(ScreenMuxer muxer, EncoderCallback listener, int width, int height) {
        super(muxer, listener);
        this.width = width;
        this.height = height;
    }

    /** 0.25 bits per pixel per frame, e.g. 1280x720 at 25 fps gives 5,760,000. */
    protected int defaultBitrate(int fps) {
        return (int) (0.25f * fps * width * height);
    }

    protected Surface createEncoder(String mime, int fps, int bitrate) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
        // Surface color format, so frames arrive through the input surface rather than through
        // input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        // A key frame every 10 seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        codec = MediaCodec.createEncoderByType(mime);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // createInputSurface must come after configure and before start, as MediaCodec requires.
        Surface surface = codec.createInputSurface();
        codec.start();
        return surface;
    }

    @Override
    void stopEncoding() {
        if (codec != null) {
            // A surface-fed codec ends its input with signalEndOfInputStream, not with an empty
            // end-of-stream buffer.
            codec.signalEndOfInputStream();
        }
        super.stopEncoding();
    }
}
