/*
 * Stand-in for the device's screen capture (MediaProjectionManager and MediaProjection): the
 * user's consent (RESULT_OK) yields a projection without the system dialog; its virtual display is
 * one the display manager makes, and stopping it does nothing.
 */
package launcher.device;

import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public final class ScreenCapture {
    private ScreenCapture() {
    }

    @Implements(MediaProjectionManager.class)
    public static class Manager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            return resultCode == -1 ? Shadow.newInstanceOf(MediaProjection.class) : null;
        }
    }

    @Implements(MediaProjection.class)
    public static class Projection {
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
                                                      VirtualDisplay.Callback callback, Handler handler) {
            return RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                    .createVirtualDisplay(name, width, height, dpi, surface, flags, callback, handler);
        }

        @Implementation
        protected void stop() {
        }
    }
}
