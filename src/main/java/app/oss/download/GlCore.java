/*
 * Builds one shader program for either an external OES texture or a 2D texture, chosen at
 * construction, and draws that texture over the whole viewport as a four-vertex triangle strip.
 * Texture coordinates go through a 4x4 matrix given on each draw. Every method issues GLES20
 * calls, so the constructor, createTexture, draw and release need the same GL context current on
 * the calling thread.
 */
package app.oss.download;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Draws an external (OES) or 2D texture over the whole surface with its texture matrix. */
public class GlCore {
    /**
     * Only two components per vertex are fed to aTextureCoord, so GL fills in z=0 and w=1, and
     * translations in uTexMatrix therefore take effect.
     */
    private static final String VERTEX = "uniform mat4 uTexMatrix;attribute vec4 aPosition;attribute vec4 aTextureCoord;"
            + "varying vec2 vTextureCoord;void main(){gl_Position=aPosition;vTextureCoord=(uTexMatrix*aTextureCoord).xy;}";
    private static final String FRAGMENT = "precision mediump float;uniform %s sTexture;varying vec2 vTextureCoord;"
            + "void main(){gl_FragColor=texture2D(sTexture,vTextureCoord);}";
    /**
     * Each texture pair is its vertex corner mapped from -1..1 to 0..1. For example, vertex
     * (-1,-1) gets (0,0) and vertex (1,1) gets (1,1).
     */
    private static final float[] VERTICES = {1, 1, -1, 1, 1, -1, -1, -1};
    private static final float[] TEXCOORDS = {1, 1, 0, 1, 1, 0, 0, 0};
    private final int target;
    private final int program;
    private final FloatBuffer vertices = buffer(VERTICES);
    private final FloatBuffer texCoords = buffer(TEXCOORDS);

    public GlCore(boolean isOES) {
        target = isOES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        String fragment = String.format(FRAGMENT, isOES ? "samplerExternalOES" : "sampler2D");
        program = GLES20.glCreateProgram();
        int vertexShader = shader(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fragmentShader = shader(GLES20.GL_FRAGMENT_SHADER, isOES ? "#extension GL_OES_EGL_image_external : require\n" + fragment : fragment);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Deleting the shaders after linking only flags them; GL frees them when the program is
        // deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
    }

    private static FloatBuffer buffer(float[] values) {
        // Uses 4 bytes per float in a direct, native-order buffer, as GL client arrays require.
        // position(0) rewinds after put so that GL reads from the first value.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public int createTexture() {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        return tex[0];
    }

    /**
     * offset is the index in texMatrix where the 16 column-major values start. Uniform and
     * attribute locations are looked up again on every draw.
     */
    public void draw(int textureId, float[] texMatrix, int offset) {
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, offset);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // Two floats per vertex with an 8-byte stride (2 × 4), which matches the packed arrays.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }
}
