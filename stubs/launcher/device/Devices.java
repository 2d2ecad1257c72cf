/*
 * The device's stand-ins in one place, for the start command's launcher and the tests alike. Their
 * shadows go in @Config(shadows = ...): Muxer, Microphone, Retriever, ScreenCapture.Manager,
 * ScreenCapture.Projection, CameraSurface.Surface, CameraSurface.Camera, Surfaces and
 * Surfaces.Video. install() sets up what Robolectric clears after each run: the encoders, the
 * media player's knowledge of a file, whose duration it reads from the MP4 itself as the retriever
 * does, and the device's memory (4 GB, less what this process holds, available).
 */
package launcher.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;

import com.coremedia.iso.IsoFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

public final class Devices {
    private Devices() {
    }

    public static void install() {
        Encoders.install();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = Uri.parse(ReflectionHelpers.getField(source, "dataSource")).getPath();
            try (IsoFile mp4 = new IsoFile(path)) {
                return new ShadowMediaPlayer.MediaInfo((int) Retriever.durationMs(mp4), 0);
            } catch (IOException e) {
                return null; // not a readable MP4: the player refuses it
            }
        });
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = memory.totalMem - Runtime.getRuntime().totalMemory();
        memory.threshold = 256L << 20;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }
}
