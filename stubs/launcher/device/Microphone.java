/*
 * Stand-in for the device's microphone (AudioRecord; Robolectric's sizes its buffer in part
 * frames for stereo and refuses the app's size): it records silence at the pace of 44.1 kHz
 * stereo.
 */
package launcher.device;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AudioRecord.class)
public class Microphone {
    @Implementation
    protected static int getMinBufferSize(int sampleRate, int channelConfig, int audioFormat) { return 3528; }

    @Implementation
    protected int native_read_in_short_array(short[] data, int offset, int size, boolean blocking) throws InterruptedException {
        Thread.sleep(size * 1000L / 88200);
        return size;
    }
}
