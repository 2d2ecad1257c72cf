package app.oss.download;

/** A quarter-turn rotation of a picture, as camera orientations are given. */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** 0, 90, 180, 270 or 360 degrees. */
    public static Rotation fromInt(int degrees) {
        switch (degrees) {
            case 0:
            case 360:
                return NORMAL;
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                throw new IllegalArgumentException(degrees + " is not a quarter turn");
        }
    }
}
