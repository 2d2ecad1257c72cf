/*
 * Converts dp to pixels by multiplying by the display density.
 */
package app.oss.download;

import android.content.Context;
import android.content.res.Resources;

/** dp to pixels, from the system's display metrics or a given context's. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        // Uses the system resources' density and rounds to whole pixels: 10 dp at density 2.75
        // gives 27.5, rounded to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float dpToPx(Context context, float dp) {
        // Reads the given context's density and returns the unrounded value, so 10 dp at density
        // 2.75 stays 27.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPxF(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
