/*
 * Shows the front camera's preview on a TextureView and forwards the texture's lifecycle events to
 * an optional callback. The view is its own SurfaceTextureListener: when the texture becomes
 * available it is stored and the camera is opened onto it, and when it is destroyed the texture
 * and camera are both released. openCamera needs a parent, a stored texture and no open camera. If
 * opening or configuring throws, it releases the camera and retries every 50 ms through a posted
 * runnable until a budget runs out. When enabled, horizontal drags move the view between
 * translation 0 and the first translation ever set.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.List;

public class CameraTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private Camera camera;
    private Size optimalSize;

    /**
     * Optional. Each texture event is passed on to it after this view has handled the event.
     */
    private SurfaceTextureCallback listener;

    /**
     * 0 means unset, and openCamera then takes the view's size at that moment. Set values must be
     * in place before the camera opens to affect size selection.
     */
    private int previewWidth = 0, previewHeight = 0;
    private boolean acceptTouchEvent = false;
    private SurfaceTexture surfaceTexture;
    private boolean cameraOpened = false;
    /**
     * Grows by 50 per failed attempt and is reset to 0 by a successful start or a release. Retries
     * stop once it passes 2000.
     */
    private long retryDelay;
    /**
     * -1 until setTranslationX is first called; that first value becomes the right-hand drag
     * limit.
     */
    private int maxTranslationX = -1;
    private float lastX;
    /**
     * Reopens only while the view still has a parent; once detached, it cancels itself instead.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (getParent() != null) {
                openCamera();
            } else {
                removeCallbacks(this);
            }
        }
    };

    // Picks from choices (or sizes when choices is null) a size that is also in sizes, preferring the
    // view's aspect ratio, with the height closest to the requested one.
    public static Size chooseOptimalSize(List<Size> choices, List<Size> sizes, int width, int height) {
        final double ASPECT_TOLERANCE = 0.10;
        double targetRatio = (double) width / height;
        List<Size> candidates = sizes;
        if (choices != null) {
            candidates = choices;
        }
        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double minW = Double.MAX_VALUE;

        for (Size size : candidates) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - height) < minW && sizes.contains(size)) {
                minW = Math.abs(size.height - height);
                optimalSize = size;
            }
        }
        // The second pass runs only when no candidate matched the ratio, for example a 1080x1920
        // portrait request (0.5625) against landscape sizes only.
        if (optimalSize == null) {
            for (Size size : candidates) {
                if (Math.abs(size.height - height) < minDiff && sizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    public void openCamera() {
        if (getParent() == null) {
            return;
        }
        // Guards against opening twice and against opening before onSurfaceTextureAvailable has
        // stored a texture.
        if (cameraOpened || surfaceTexture == null) return;
        try {
            // A posted retry is dropped so it does not run again after this attempt.
            removeCallbacks(retryRunnable);

            // An existing camera is only restarted, not reconfigured.
            if (camera == null) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                // A null camera shows a toast and ends without any retry.
                if (camera == null) {
                    cameraOpened = false;
                    Toast.makeText(getContext(), "前置摄像头打开失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Marked open before configuration. If a later step throws, the catch resets the
                // flag and releases the camera.
                cameraOpened = true;

                Camera.Parameters parameters = camera.getParameters();
                List<Size> sizes = parameters.getSupportedPreviewSizes();
                List<Size> videoSizes = parameters.getSupportedVideoSizes();

                if (previewWidth == 0 || previewHeight == 0) {
                    previewHeight = getHeight();
                    previewWidth = getWidth();
                }
                optimalSize = chooseOptimalSize(videoSizes, sizes, previewWidth, previewHeight);
                if (optimalSize != null) {
                    parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                }
                camera.setParameters(parameters);
                camera.setPreviewTexture(surfaceTexture);
            }
            camera.startPreview();
            retryDelay = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            cameraOpened = false;
            if (camera != null) {
                camera.release();
                camera = null;
            }
            // Each failure adds 50 and posts another try after a fixed 50 ms. Starting from 0,
            // tries are posted at budgets 0, 50 … 2000, so at most 41 retries follow.
            if (retryDelay <= 2000) {
                retryDelay += 50;
                postDelayed(retryRunnable, 50);
            }
        }
    }

    public void releaseCamera() {
        try {
            // Does nothing unless openCamera marked the camera open. The preview callback is
            // cleared and the preview stopped before release.
            if (cameraOpened && camera != null) {
                cameraOpened = false;
                camera.setPreviewCallback(null);
                camera.stopPreview();

                camera.release();
                camera = null;
                retryDelay = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public int getDisplayOrientation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // For example, a sensor orientation of 270 gives (270-270+360)%360 = 0, and 90 gives 180.
        // The +360 keeps the result non-negative.
        Camera.getCameraInfo(1, info);
        return (info.orientation - 270 + 360) % 360;
    }

    public SurfaceTextureCallback getListener() {
        return listener;
    }

    public int getOptimalSizeHeight() {
        return optimalSize != null ? optimalSize.height : 240;
    }

    public int getOptimalSizeWidth() {
        return optimalSize != null ? optimalSize.width : 320;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a posted retry from running after the view leaves its window.
        removeCallbacks(retryRunnable);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        // A camera still open from an earlier texture is released first, so the reopen below binds
        // the preview to this new texture.
        if (camera != null && cameraOpened) {
            releaseCamera();
        }
        if (camera == null) {
            openCamera();
        }

        if (listener != null) {
            listener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (surfaceTexture != null) {
            // The view releases the texture itself. It always returns true, and the listener's
            // answer is ignored.
            surfaceTexture.release();
            surfaceTexture = null;
        }
        releaseCamera();
        if (listener != null) {
            listener.onSurfaceTextureDestroyed(surface);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (listener != null) {
            listener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (listener != null) {
            listener.onSurfaceTextureUpdated(surface);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled lets the touch pass to views beneath. Returning true
        // otherwise keeps the move events coming.
        if (!acceptTouchEvent) return false;
        // Masking with 255 leaves the action code: 0 is down, 1 is up and 2 is move.
        switch (event.getAction() & 255) {
            case 0:
                lastX = event.getRawX();
                break;
            case 1:
            default:
                break;
            case 2:
                // Drag distance since the last event. For example, with limit 300 and translation
                // 300, a move of -40 gives 260, and a move right past 300 is clamped to 300.
                float dx = event.getRawX() - lastX;
                lastX = event.getRawX();
                if (dx < 0) {//手指左滑
                    if (getTranslationX() + dx >= 0) {
                        setTranslationX(getTranslationX() + dx);
                    } else {
                        setTranslationX(0);
                    }
                } else {//手指右滑
                    if (getTranslationX() + dx <= maxTranslationX) {
                        setTranslationX(getTranslationX() + dx);
                    } else {
                        setTranslationX(maxTranslationX);
                    }
                }
                break;
        }
        return true;
    }

    public void setAcceptTouchEvent(boolean acceptTouchEvent) {
        this.acceptTouchEvent = acceptTouchEvent;
    }

    public void setListener(SurfaceTextureCallback callback) {
        listener = callback;
    }

    public void setPreviewHeight(int value) {
        previewHeight = value;
    }

    public void setPreviewWidth(int value) {
        previewWidth = value;
    }

    @Override
    public void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
        if (maxTranslationX == -1) {
            // Only the first value passed, from any caller including the drag code, is kept as the
            // drag limit.
            maxTranslationX = (int) translationX;
        }
    }

    public CameraTextureView(Context context) {
        this(context, null);
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Receives the surface texture events forwarded by this view.
     */
    public interface SurfaceTextureCallback {
        void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);

        boolean onSurfaceTextureDestroyed(SurfaceTexture surface);

        void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height);

        void onSurfaceTextureUpdated(SurfaceTexture surface);
    }
}
