/*
 * Wraps one OpenGL ES 2.0 shader program built from vertex and fragment source, along with direct
 * buffers holding quad vertices and texture coordinates. init runs onInit, which compiles the
 * program and looks up the position, inputImageTexture and inputTextureCoordinate locations, then
 * marks the filter initialized and calls the onInitialized hook. Uniform setters make no GL call
 * at once; they queue Runnables that runPendingOnDrawTasks later executes in order, and since GL
 * calls need a current context, the drain has to run on the GL thread.
 */
package app.oss.download;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GlFilter {
    private final String vs;
    private final String fs;
    protected int program;
    protected int textureUniform;
    protected int positionAttribute;
    protected int textureCoordAttribute;
    protected int outputWidth;
    protected int outputHeight;
    /**
     * Both runOnDraw and runPendingOnDrawTasks synchronize on this list itself.
     */
    private final LinkedList<Runnable> runOnDrawTasks;
    protected FloatBuffer glCubeBuffer;
    protected boolean initialized;
    protected FloatBuffer glTextureBuffer;

    public GlFilter(String vs, String fs) {
        this.runOnDrawTasks = new LinkedList();
        this.vs = vs;
        this.fs = fs;
        // GL reads from a direct buffer in native byte order; at 4 bytes per float, 8 vertex
        // floats would take 32 bytes.
        this.glCubeBuffer = ByteBuffer.allocateDirect(GlCoordinates.VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 after put is needed, otherwise the read position sits at the end of the
        // data.
        this.glCubeBuffer.put(GlCoordinates.VERTICES).position(0);
        this.glTextureBuffer = ByteBuffer.allocateDirect(GlCoordinates.TEXTURE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The buffer is sized from TEXTURE, so the array from getRotatedTexture must not be
        // longer, or put throws.
        this.glTextureBuffer.put(GlCoordinates.getRotatedTexture(Rotation.NORMAL, false, true)).position(0);
    }

    public int getProgram() {
        return this.program;
    }

    /**
     * onInit runs before initialized is set and onInitialized after it, so subclasses can hook
     * into either stage.
     */
    public void init() {
        this.onInit();
        this.initialized = true;
        this.onInitialized();
    }

    protected void onInit() {
        this.program = GlTextureUtils.loadProgram(this.vs, this.fs);
        // These lookups return -1 when the name is not an active variable in the linked program.
        this.positionAttribute = GLES20.glGetAttribLocation(this.program, "position");
        this.textureUniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.textureCoordAttribute = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.initialized = true;
    }

    protected void onInitialized() {
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void onOutputSizeChanged(int width, int height) {
        // Only records the size; no GL call is made here.
        this.outputWidth = width;
        this.outputHeight = height;
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (this.runOnDrawTasks) {
            this.runOnDrawTasks.addLast(runnable);
        }
    }

    /**
     * Runs tasks in FIFO order while holding the lock, so runOnDraw from another thread blocks
     * until the drain ends; a task queued by a running task on this thread is drained in the same
     * pass, because the lock is reentrant.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (this.runOnDrawTasks) {
            while (!this.runOnDrawTasks.isEmpty()) {
                this.runOnDrawTasks.removeFirst().run();
            }
        }
    }

    /**
     * The value is captured now and applied to whichever program is in use when the queue is
     * drained.
     */
    protected void setFloat(final int location, final float floatValue) {
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    protected void setFloatVec2(final int location, final float[] arrayValue) {
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Uploads one vec2; wrap does not copy, so changes made to arrayValue before the
                // drain show up in the uploaded value.
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }
}
