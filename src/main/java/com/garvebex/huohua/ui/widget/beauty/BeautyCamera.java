/*
 * Shows the front camera's preview through a BeautyFilter on an OpenGL ES 2.0 surface and lets the
 * user drag the view sideways. onSurfaceCreated sets up the filter and a texture wrapped in a
 * SurfaceTexture; onSurfaceChanged records the surface size and calls openCamera, which picks a
 * preview size, fills the vertex and texture buffers and starts the preview into that
 * SurfaceTexture. Each new frame triggers requestRender, and onDrawFrame latches it and has the
 * filter draw it. Failed opens are retried through postDelayed, and surfaceDestroyed releases the
 * camera.
 */
package com.garvebex.huohua.ui.widget.beauty;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import app.oss.download.BeautyFilter;
import app.oss.download.GlCoordinates;
import app.oss.download.GlTextureUtils;
import app.oss.download.Logger;
import app.oss.download.Rotation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BeautyCamera extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * GL texture receiving camera frames; -1 means none was created.
     */
    protected int textureId = -1;
    /**
     * Surface size from onSurfaceChanged; updateBuffers divides by these.
     */
    protected int viewWidth;
    protected int viewHeight;

    private Camera camera;
    private boolean cameraOpened = false;
    /**
     * Retry delay used up so far; each failed open adds 50, and success or releaseCamera resets it
     * to 0.
     */
    private long retryDelay;
    private SurfaceTexture cameraTexture;
    /**
     * Preferred preview size given to chooseOptimalSize and used in the crop math; openCamera
     * swaps in the view size only if either is 0.
     */
    private int previewWidth = 1280;
    private int previewHeight = 960;
    private int beautyLevel;

    /**
     * The constructor replaces this FIT_XY default with CENTER_CROP.
     */
    protected ScaleType scaleType = ScaleType.FIT_XY;
    private BeautyFilter renderer;
    private Camera.Size previewSize;

    /**
     * Direct, native-order buffers as GL requires, rewritten in place by updateBuffers.
     */
    protected final FloatBuffer vertexBuffer;
    protected final FloatBuffer textureBuffer;

    /**
     * Run through postDelayed, so retried opens happen on the UI thread, not the GL thread.
     */
    private Runnable openCameraRunnable = new Runnable() {
        @Override
        public void run() {
            openCamera();
        }
    };

    /**
     * In WHEN_DIRTY mode nothing is drawn unless requested, so this listener makes each camera
     * frame render.
     */
    private SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            requestRender();
        }
    };

    private float lastTouchX = 0;
    private boolean acceptTouchEvent = true;
    /**
     * Right-hand drag limit; -1 until setTranslationX first runs.
     */
    private int maxTranslationX = -1;

    public BeautyCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 bytes per float.
        FloatBuffer vBuffer = ByteBuffer.allocateDirect(GlCoordinates.VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vBuffer.put(GlCoordinates.VERTICES).position(0);
        vertexBuffer = vBuffer;

        FloatBuffer tBuffer = ByteBuffer.allocateDirect(GlCoordinates.TEXTURE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        tBuffer.put(GlCoordinates.TEXTURE).position(0);
        textureBuffer = tBuffer;

        setEGLContextClientVersion(2);

        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        getHolder().addCallback(this);

        scaleType = ScaleType.CENTER_CROP;
    }

    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP,
        FIT_XY,
    }

    /**
     * Picks a size close to the preferred aspect ratio and height that is also a supported preview size,
     * falling back to the closest height only.
     */
    public static Camera.Size chooseOptimalSize(List<Camera.Size> videoSizes, List<Camera.Size> previewSizes, int preferWidth, int preferHeight) {
        Camera.Size optimalSize = null;

        double minDiff = Double.MAX_VALUE;

        List<Camera.Size> targetVideoSizes = videoSizes;

        // For 1280 × 960 the ratio is 1.333: 1440 × 1080 (height off by 120) beats 1024 × 768 (off
        // by 192), and 1280 × 720 (1.778) misses the 0.1 tolerance.
        double ratio = (double) preferWidth / preferHeight;
        if (targetVideoSizes == null)
            targetVideoSizes = previewSizes;

        for (Camera.Size size : targetVideoSizes) {
            if (Math.abs((size.width / (double) size.height) - ratio) <= 0.1) {
                // Only sizes also in previewSizes count, since the result becomes the preview
                // size; strict < keeps the first of equally close heights.
                if (Math.abs(size.height - preferHeight) < minDiff && previewSizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - preferHeight);
                }
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : targetVideoSizes) {
                if (Math.abs(size.height - preferHeight) < minDiff && previewSizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - preferHeight);
                }
            }
        }
        // Null when no candidate is among previewSizes.
        return optimalSize;
    }

    protected void updateBuffers(int angle, boolean flipHorizontal, boolean flipVertical) {
        // Rotation and flips act on the texture coordinates only.
        float[] textureCords = GlCoordinates.getRotatedTexture(Rotation.fromInt(angle), flipHorizontal, flipVertical);

        float[] adjustedVertices = GlCoordinates.VERTICES;

        // The larger scale makes the preview cover the view: a 1080 × 1920 view and 1280 × 960
        // preview give max(0.844, 2.0) = 2.0, so 2560 × 1920, wRatio ≈ 2.370 and hRatio = 1.0.
        float scaleSquare = Math.max((float) viewWidth / previewWidth, (float) viewHeight / (float) previewHeight);
        int realWidth = Math.round(previewWidth * scaleSquare);
        int realHeight = Math.round(previewHeight * scaleSquare);

        float wRatio = (float) realWidth / viewWidth;
        float hRatio = (float) realHeight / viewHeight;

        // Shrinks the quad, dividing each vertex's first component by hRatio and its second by
        // wRatio; FIT_XY changes neither array.
        if (scaleType == ScaleType.CENTER_INSIDE) {
            adjustedVertices = new float[]{
                    adjustedVertices[0] / hRatio, adjustedVertices[1] / wRatio,
                    adjustedVertices[2] / hRatio, adjustedVertices[3] / wRatio,
                    adjustedVertices[4] / hRatio, adjustedVertices[5] / wRatio,
                    adjustedVertices[6] / hRatio, adjustedVertices[7] / wRatio,
            };
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // With wRatio 2.370, wStart ≈ 0.289, so odd-indexed texture components span 0.289 to
            // 0.711; hStart 0 leaves the even ones at 0 to 1.
            float wStart = (1 - 1 / wRatio) / 2;
            float hStart = (1 - 1 / hRatio) / 2;

            textureCords = new float[]{
                adjustCoordinate(textureCords[0], hStart), adjustCoordinate(textureCords[1], wStart),
                    adjustCoordinate(textureCords[2], hStart), adjustCoordinate(textureCords[3], wStart),
                    adjustCoordinate(textureCords[4], hStart), adjustCoordinate(textureCords[5], wStart),
                    adjustCoordinate(textureCords[6], hStart), adjustCoordinate(textureCords[7], wStart),
            };
        }

        // clear then position(0) so GL reads from the start.
        vertexBuffer.clear();
        vertexBuffer.put(adjustedVertices).position(0);

        textureBuffer.clear();
        textureBuffer.put(textureCords).position(0);
    }

    private float adjustCoordinate(float coordinate, float start) {
        // Assumes each coordinate is 0 or 1: 0 maps to start, anything else to 1 − start.
        return coordinate == 0.0f ? start : 1 - start;
    }

    public void openCamera() {
        // Releasing first means each call opens the camera from scratch.
        releaseCamera();

        // Nothing happens while detached or before onSurfaceCreated has made the texture.
        if (getParent() == null)
            return;

        if (cameraOpened || cameraTexture == null)
            return;

        try {
            // Drops any pending retry so this call is not followed by a duplicate attempt.
            removeCallbacks(openCameraRunnable);
            if (camera == null) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                if (camera == null) {
                    cameraOpened = false;
                    Toast.makeText(getContext(), "前置摄像头打开失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                cameraOpened = true;

                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();

                if (previewWidth == 0 || previewHeight == 0) {
                    previewHeight = getHeight();
                    previewWidth = getWidth();
                }

                // A null result makes the next line throw, which lands in the catch and schedules
                // a retry.
                previewSize = chooseOptimalSize(videoSizes, previewSizes, previewWidth, previewHeight);

                parameters.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);

                renderer.setInputSize(previewWidth, previewHeight);
                // Angle 0 with a vertical flip, sized from viewWidth and viewHeight, which
                // onSurfaceChanged sets before its call here.
                updateBuffers(0, false, true);

                camera.setPreviewTexture(cameraTexture);
            }
            camera.startPreview();
            retryDelay = 0L;
        } catch (Exception e) {
            e.printStackTrace();
            // The retry's releaseCamera releases a camera that is already open, and the retry
            // opens and sets it up again.
            cameraOpened = false;

            // retry every 50 ms for up to about 5 seconds
            if (retryDelay <= 5000L) {
                retryDelay += 50;
                postDelayed(openCameraRunnable, 50);
            } else
                Logger.log("com.garvebex.huohua", "摄像头打开失败");
        }
    }

    public void releaseCamera() {
        try {
            // Releases whenever a camera is held, also one whose setup or preview start failed.
            if (camera != null) {
                cameraOpened = false;

                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                // Nulling the field is what lets openCamera open again.
                camera = null;
                retryDelay = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Without a texture only the cleared frame shows.
        if (cameraTexture == null)
            return;

        // Must run on the GL thread owning the texture, as here; it latches the newest camera
        // frame.
        cameraTexture.updateTexImage();
        float[] texMatrix = new float[16];
        // The per-frame matrix from SurfaceTexture maps texture coordinates onto this frame.
        cameraTexture.getTransformMatrix(texMatrix);

        renderer.setTransformMatrix(texMatrix);

        renderer.draw(textureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        viewWidth = width;
        viewHeight = height;

        // Here openCamera runs on the GL thread.
        openCamera();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // The filter object is kept across contexts, but init runs for each new one.
        if (renderer == null) {
            renderer = new BeautyFilter();
        }
        renderer.init();

        // Each call comes with a new GL context, in which an earlier texture no longer exists, so
        // the texture is created again. If creation fails, cameraTexture stays null, so openCamera
        // and onDrawFrame do nothing.
        if (cameraTexture != null) {
            cameraTexture.release();
            cameraTexture = null;
        }
        textureId = GlTextureUtils.createTexture();
        if (textureId == -1) return;
        cameraTexture = new SurfaceTexture(textureId);
        cameraTexture.setOnFrameAvailableListener(frameListener);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        releaseCamera();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets others handle the touch; returning true below keeps the gesture so
        // MOVE events follow DOWN.
        if (!acceptTouchEvent)
            return false;

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates, since view-relative ones would shift as the view moves
                // under the finger.
                lastTouchX = event.getRawX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - lastTouchX;
                lastTouchX = event.getRawX();

                // Leftward drags stop at 0 and rightward ones at maxTranslationX: with a limit of
                // 300, at 280 plus 40 gives 320, clamped to 300.
                if (dx < 0) {
                    if (getTranslationX() + dx >= 0)
                        setTranslationX(getTranslationX() + dx);
                    else {
                        setTranslationX(0);
                    }
                } else {
                    if (getTranslationX() + dx <= maxTranslationX) {
                        setTranslationX(getTranslationX() + dx);
                    } else {
                        setTranslationX(maxTranslationX);
                    }
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    public boolean isCameraOpen() {
        return cameraOpened;
    }

    public boolean isBeautyEnabled() {
        return beautyLevel > 0;
    }

    public void setAcceptTouchEvent(boolean acceptTouchEvent) {
        this.acceptTouchEvent = acceptTouchEvent;
    }

    public void setBeautyLevel(int level) {
        // While the camera is closed the level is dropped, not kept for later.
        if (!cameraOpened) {
            return;
        }
        beautyLevel = level;
        renderer.setBeautyLevel(level);
    }

    @Override
    public void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
        // the first translation set becomes the right-hand drag limit
        if (maxTranslationX == -1) {
            maxTranslationX = (int) translationX;
        }
    }
}
