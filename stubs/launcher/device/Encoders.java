/*
 * Stand-in for the device's H.264 and AAC encoders (Robolectric has none the app can use; its
 * default buffers are 512 bytes): an encoded video frame is the first 16 bytes of its input, an
 * AAC frame is its PCM.
 */
package launcher.device;

import org.robolectric.shadows.ShadowMediaCodec;

public final class Encoders {
    private Encoders() {
    }

    /** Registers both encoders; Robolectric forgets them after each run. */
    public static void install() {
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(3 << 20, 64, (in, out) -> {
            byte[] b = new byte[Math.min(16, in.remaining())];
            in.get(b);
            out.put(b);
        }));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
    }
}
