/*
 * Reads the display metrics for the pixel size and classes the ratio of the long side to the short
 * side as 16:9, 4:3 or other, within 0.05.
 */
package app.oss.download;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels and its aspect ratio class. */
public final class ScreenUtils {
    public enum ScreenRatio { RATIO16TO9, RATIO4TO3, OTHER }

    private ScreenUtils() {
    }

    /** Width, then height, in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return new int[]{m.widthPixels, m.heightPixels};
    }

    public static ScreenRatio getScreenRatio(Context context) {
        int[] size = getScreenSize(context);
        // The ratio does not depend on orientation: 1080x1920 gives 1.778, within 0.05 of 16/9.
        // Math.max(1, …) keeps a zero side from dividing by zero.
        float ratio = Math.max(size[0], size[1]) / (float) Math.max(1, Math.min(size[0], size[1]));
        if (Math.abs(ratio - 16f / 9) < 0.05f) return ScreenRatio.RATIO16TO9;
        // 4:3 is tried only when 16:9 fails, and the two windows do not overlap (1.333 against
        // 1.778).
        return Math.abs(ratio - 4f / 3) < 0.05f ? ScreenRatio.RATIO4TO3 : ScreenRatio.OTHER;
    }
}
