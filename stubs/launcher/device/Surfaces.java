/*
 * Stand-in for the surface of a SurfaceView (Robolectric's holder never reports a surface and its
 * lockCanvas gives none): while the view is shown in its window with a size, it has a surface of
 * that size, which its holder's callbacks hear of (surfaceCreated, surfaceChanged,
 * surfaceDestroyed) as the platform's updateSurface tells them; lockCanvas draws on a picture of
 * that size, which stays as last posted. The start command lays the pictures over its screen
 * image. Shadows: Surfaces and Surfaces.Video. Robolectric needs the shadow of a subclass to extend
 * its superclass's shadow, so this one extends Robolectric's VideoView shadow (unused by other
 * views) and Video puts it on VideoView as it was; GLSurfaceView's is CameraSurface.Surface.
 */
package launcher.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

@Implements(SurfaceView.class)
public class Surfaces extends ShadowVideoView {
    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();
    private Bitmap picture;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void updateSurface() {
        boolean shown = view.isAttachedToWindow() && view.getWindowVisibility() == View.VISIBLE && view.getVisibility() == View.VISIBLE
                && view.getWidth() > 0 && view.getHeight() > 0;
        if (picture != null && (!shown || picture.getWidth() != view.getWidth() || picture.getHeight() != view.getHeight())) {
            for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceDestroyed(holder);
            picture = null;
        }
        if (shown && picture == null) {
            picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
            for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
                c.surfaceChanged(holder, PixelFormat.RGBA_8888, picture.getWidth(), picture.getHeight());
            }
        }
    }

    /** What the view's surface shows, for the view tree's line ("": no surface). */
    public static String describe(SurfaceView v) {
        Bitmap picture = Shadow.extract(v) instanceof Surfaces ? ((Surfaces) Shadow.extract(v)).picture : null;
        if (picture == null) return "";
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        java.util.Map<Integer, Integer> colours = new java.util.HashMap<>();
        for (int p : pixels) if (p >>> 24 != 0) colours.merge(p, 1, Integer::sum);
        StringBuilder s = new StringBuilder(" (surface ").append(picture.getWidth()).append('x').append(picture.getHeight());
        int painted = colours.values().stream().mapToInt(Integer::intValue).sum();
        s.append(", ").append(painted).append(" px painted");
        colours.entrySet().stream().max(java.util.Map.Entry.comparingByValue())
                .ifPresent(e -> s.append(", mostly #").append(String.format("%08X", e.getKey())));
        return s.append(')').toString();
    }

    /** Lays the surfaces of the window's shown SurfaceViews over its picture, where they are. */
    public static void drawOver(View window, Canvas canvas) {
        if (window instanceof SurfaceView && window.isShown() && Shadow.extract(window) instanceof Surfaces) {
            Bitmap picture = ((Surfaces) Shadow.extract(window)).picture;
            int[] at = new int[2];
            window.getLocationInWindow(at);
            if (picture != null) canvas.drawBitmap(picture, at[0], at[1], null);
        }
        if (window instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) window).getChildCount(); i++) drawOver(((ViewGroup) window).getChildAt(i), canvas);
        }
    }

    /** VideoView's shadow, Robolectric's as before, with a surface. */
    @Implements(VideoView.class)
    public static class Video extends Surfaces {
    }

    private final class Holder extends FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas() {
            return picture == null ? null : new Canvas(picture);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return picture == null ? new Rect() : new Rect(0, 0, picture.getWidth(), picture.getHeight());
        }
    }
}
