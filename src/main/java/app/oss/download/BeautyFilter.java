/*
 * Runs a GL program that samples the camera's external OES texture through a transform matrix and
 * blends each pixel toward a colour-weighted average of its 5x5 neighbourhood. onInit looks up the
 * uniform locations, and onInitialized then re-sends the stored level now that its location is
 * known. setInputSize sets the one-texel step, and setTransformMatrix replaces the matrix that
 * draw uploads every frame.
 */
package app.oss.download;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws the camera's external texture with skin smoothing: each pixel is averaged with the
 * neighbours whose colour is close to it, so edges stay sharp. Level 0 is off, 5 the strongest.
 */
public class BeautyFilter extends GlFilter {
    private static final String VERTEX = "attribute vec4 position;attribute vec4 inputTextureCoordinate;"
            + "uniform mat4 textureTransform;varying vec2 textureCoordinate;"
            + "void main(){gl_Position=position;textureCoordinate=(textureTransform*inputTextureCoordinate).xy;}";
    /**
     * A neighbour's weight is 1 minus four times its RGB distance from the centre, floored at 0: a
     * sample at distance 0.1 weighs 0.6, any at 0.25 or more weighs 0. The centre is one of the 25
     * samples and always weighs 1, so n is never zero.
     */
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;uniform samplerExternalOES inputImageTexture;uniform vec2 singleStepOffset;"
            + "uniform float smoothing;varying vec2 textureCoordinate;"
            + "void main(){vec4 c=texture2D(inputImageTexture,textureCoordinate);vec3 sum=vec3(0.0);float n=0.0;"
            + "for(int x=-2;x<=2;x++){for(int y=-2;y<=2;y++){"
            + "vec3 s=texture2D(inputImageTexture,textureCoordinate+vec2(float(x),float(y))*singleStepOffset).rgb;"
            + "float w=1.0-min(distance(s,c.rgb)*4.0,1.0);sum+=s*w;n+=w;}}"
            + "gl_FragColor=vec4(mix(c.rgb,sum/n,smoothing),c.a);}";
    private int transformLocation;
    private int stepLocation;
    private int smoothingLocation;
    private int beautyLevel;
    /**
     * Starts as identity, so draw has a valid matrix before the first setTransformMatrix call.
     */
    private float[] transform = new float[16];

    public BeautyFilter() {
        super(VERTEX, FRAGMENT);
        android.opengl.Matrix.setIdentityM(transform, 0);
    }

    @Override
    protected void onInit() {
        super.onInit();
        transformLocation = GLES20.glGetUniformLocation(program, "textureTransform");
        stepLocation = GLES20.glGetUniformLocation(program, "singleStepOffset");
        smoothingLocation = GLES20.glGetUniformLocation(program, "smoothing");
    }

    @Override
    protected void onInitialized() {
        setBeautyLevel(beautyLevel);
    }

    /** The camera frame's size: neighbours are taken one texel apart. */
    public void setInputSize(int width, int height) {
        // For a 1280x720 frame the step is (1/1280, 1/720), so the shader's -2..2 loop reaches two
        // texels in each direction.
        setFloatVec2(stepLocation, new float[]{1f / width, 1f / height});
    }

    public void setTransformMatrix(float[] matrix) {
        // Keeps the caller's array rather than a copy, so later writes to that array show up in
        // the next draw.
        transform = matrix;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
        // Clamped to 0..5 and scaled by 0.16, so level 3 gives a mix of 0.48 and level 5 gives
        // 0.8; the unclamped value is what gets stored.
        setFloat(smoothingLocation, Math.max(0, Math.min(level, 5)) * 0.16f);
    }

    public void draw(int textureId, FloatBuffer vertices, FloatBuffer texCoords) {
        GLES20.glUseProgram(program);
        runPendingOnDrawTasks();
        vertices.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        texCoords.position(0);
        GLES20.glVertexAttribPointer(textureCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(textureCoordAttribute);
        GLES20.glUniformMatrix4fv(transformLocation, 1, false, transform, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(textureUniform, 0);
        // Four vertices as a triangle strip, so the vertex and texture-coordinate buffers each
        // need at least four 2D points.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes and the texture binding are undone after drawing, so later GL work starts
        // without them.
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureCoordAttribute);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }
}
