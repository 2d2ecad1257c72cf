package app.oss.download;

/**
 * Corners of a full-surface quad for a triangle strip (bottom left, bottom right, top left, top
 * right) and the texture coordinates that map a picture onto it, turned and flipped as asked.
 */
public final class GlCoordinates {
    public static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEXTURE = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] TEXTURE_90 = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    private static final float[] TEXTURE_180 = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};
    private static final float[] TEXTURE_270 = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    private GlCoordinates() {
    }

    public static float[] getRotatedTexture(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] base = rotation == Rotation.ROTATION_90 ? TEXTURE_90
                : rotation == Rotation.ROTATION_180 ? TEXTURE_180 : rotation == Rotation.ROTATION_270 ? TEXTURE_270 : TEXTURE;
        float[] coords = base.clone();
        for (int i = 0; i < coords.length; i++) {
            if (i % 2 == 0 ? flipHorizontal : flipVertical) coords[i] = 1f - coords[i];
        }
        return coords;
    }
}
