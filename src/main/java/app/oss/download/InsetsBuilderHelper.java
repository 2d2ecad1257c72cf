/*
 * Static helper that forwards a visibility change to a WindowInsets builder and returns what the
 * builder returns.
 */
package app.oss.download;

import android.view.WindowInsets;

public final class InsetsBuilderHelper {

    public static WindowInsets.Builder setVisible(WindowInsets.Builder builder, int types, boolean visible) {
        return builder.setVisible(types, visible);
    }
}
