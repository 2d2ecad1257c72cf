/*
 * Stand-in for the camera's preview and the GL thread of a GLSurfaceView (Robolectric's GL surface
 * never gets a surface, and its camera sends no frames): the view's renderer hears
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame on a thread of its own, as from the GL thread,
 * once the view is shown with a size, and a frame each time one is asked for (requestRender, or
 * all along when it renders continuously); GL itself draws nothing. The camera (Robolectric's,
 * 320x240 and 640x480 previews) sends a preview frame to the texture it previews to 30 times a
 * second. Shadows: Surface (a Surfaces, as GLSurfaceView is a SurfaceView) and Camera.
 */
package launcher.device;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.ref.WeakReference;

import static org.robolectric.util.reflector.Reflector.reflector;

public final class CameraSurface {
    private static volatile Camera previewing;

    private CameraSurface() {
    }

    /** What the GL thread of a GLSurfaceView has done, for the view tree's line (null: no GLSurfaceView). */
    public static String describe(View v) {
        if (!(v instanceof GLSurfaceView)) return null;
        Surface s = Shadow.extract(v);
        return s.width == 0 ? " (no GL surface yet)" : " (GL surface " + s.width + "x" + s.height + ", " + s.frames + " frames drawn)";
    }

    /** The camera's state while one is open: its id, preview size and the frames sent. */
    public static String camera() {
        Camera c = previewing;
        return c == null ? null : "camera " + ShadowCamera.getLastOpenedCameraId() + " previewing " + c.size + ", " + c.sent + " frames sent";
    }

    @Implements(GLSurfaceView.class)
    public static class Surface extends Surfaces {
        @RealObject
        private GLSurfaceView view;
        private volatile boolean requested;
        private volatile int width;
        private volatile int height;
        private volatile int frames;

        @Implementation
        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            reflector(Real.class, view).setRenderer(renderer);
            WeakReference<GLSurfaceView> ref = new WeakReference<>(view);
            Thread gl = new Thread(() -> run(ref, renderer), "GLThread (stand-in)");
            gl.setDaemon(true);
            gl.start();
        }

        @Implementation
        protected void requestRender() {
            requested = true;
        }

        /** The GL thread below plays the surface; the platform's GL thread waits for none. */
        @Implementation
        @Override
        protected void updateSurface() {
        }

        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }

        /** The GL thread: a surface while the view is attached, shown and sized; frames as asked. */
        private static void run(WeakReference<GLSurfaceView> ref, GLSurfaceView.Renderer renderer) {
            boolean created = false, attached = false;
            try {
                while (true) {
                    GLSurfaceView v = ref.get();
                    if (v == null || attached && !v.isAttachedToWindow()) return; // the surface is gone with the window
                    attached = v.isAttachedToWindow();
                    Surface s = Shadow.extract(v);
                    if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) {
                        if (!created) renderer.onSurfaceCreated(null, null);
                        if (!created || v.getWidth() != s.width || v.getHeight() != s.height) {
                            created = true;
                            s.width = v.getWidth();
                            s.height = v.getHeight();
                            renderer.onSurfaceChanged(null, s.width, s.height);
                            s.requested = true;
                        }
                        if (s.requested || v.getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                            s.requested = false;
                            renderer.onDrawFrame(null);
                            s.frames++;
                        }
                    }
                    v = null;
                    Thread.sleep(16);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (RuntimeException e) {
                System.out.println("== the GL thread's renderer threw " + e);
            }
        }
    }

    @Implements(android.hardware.Camera.class)
    public static class Camera extends ShadowCamera {
        private volatile SurfaceTexture texture;
        private volatile Thread preview;
        private volatile String size;
        private volatile int sent;

        @Implementation
        protected void setPreviewTexture(SurfaceTexture texture) {
            this.texture = texture;
        }

        @Implementation
        @Override
        protected void startPreview() {
            super.startPreview();
            if (preview != null) return;
            android.hardware.Camera.Size chosen = getParameters().getPreviewSize();
            size = chosen.width + "x" + chosen.height;
            previewing = this;
            preview = new Thread(() -> {
                while (Thread.currentThread() == preview) {
                    if (texture != null) {
                        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                                ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
                        sent++;
                    }
                    try {
                        Thread.sleep(33);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "camera preview (stand-in)");
            preview.setDaemon(true);
            preview.start();
        }

        @Implementation
        @Override
        protected void stopPreview() {
            super.stopPreview();
            preview = null;
            if (previewing == this) previewing = null;
        }

        @Implementation
        @Override
        protected void release() {
            stopPreview();
            super.release();
        }
    }

    @ForType(GLSurfaceView.class)
    interface Real {
        @Direct
        void setRenderer(GLSurfaceView.Renderer renderer);
    }
}
