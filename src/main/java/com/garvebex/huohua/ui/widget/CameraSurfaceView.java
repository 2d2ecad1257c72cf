/*
 * As a SurfaceHolder callback, opens the front camera when its surface is created, shows the
 * preview on that surface, and releases the camera when the surface is destroyed. openCamera picks
 * a preview size through chooseOptimalSize using the view's current width and height. The chosen
 * size stays in a field that the size getters report, and they return 320x240 when none was
 * chosen. A failed open shows a toast and leaves the camera field null.
 */
package com.garvebex.huohua.ui.widget;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private Camera.Size optimalSize;

    // Picks from choices (or sizes when choices is null) a size that is also in sizes, preferring the
    // view's aspect ratio, with the height closest to the requested one.
    public static Camera.Size chooseOptimalSize(List<Camera.Size> choices, List<Camera.Size> sizes, int width, int height) {
        final double ASPECT_TOLERANCE = 0.1;
        // For example, a 640x480 request gives a target of 1.333: 640x480 passes with a height gap
        // of 0, while 1280x720 (ratio 1.78) is skipped in this first pass.
        double targetRatio = (double) width / height;
        List<Camera.Size> candidates = sizes;
        if (choices != null) {
            candidates = choices;
        }
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double minW = Double.MAX_VALUE;

        for (Camera.Size size : candidates) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // The strict < keeps the first of equal gaps. A size is taken only if it is also a
            // supported preview size, so null comes back when no candidate is in sizes.
            if (Math.abs(size.height - height) < minW && sizes.contains(size)) {
                minW = Math.abs(size.height - height);
                optimalSize = size;
            }
        }
        // No size was within the ratio tolerance, so this falls back to the closest height
        // regardless of shape.
        if (optimalSize == null) {
            for (Camera.Size size : candidates) {
                if (Math.abs(size.height - height) < minDiff && sizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("Camera","surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();

    }

    private void openCamera() {
        try {
            try {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } catch (RuntimeException ex) {
                // Camera.open throws when the camera can't be opened, and the null routes that
                // case to the toast below.
                camera = null;
            }
            if (camera == null) {
                Toast.makeText(getContext(), "前置摄像头打开失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

            optimalSize = chooseOptimalSize(parameters.getSupportedVideoSizes(), sizes, getWidth(), getHeight());
            // With no match, the camera keeps its default preview size.
            if (optimalSize != null) {
                parameters.setPreviewSize(optimalSize.width, optimalSize.height);
            }

            camera.enableShutterSound(false);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            camera.cancelAutoFocus();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public int getOptimalSizeHeight() {
        return optimalSize != null ? optimalSize.height : 240;
    }

    public int getOptimalSizeWidth() {
        return optimalSize != null ? optimalSize.width : 320;
    }

    protected CameraSurfaceView() {
        super(null);
    }
}
