/*
 * Returns the resource id of an Android Icon through the platform getResId accessor.
 */
package app.oss.download;

import android.graphics.drawable.Icon;

public final class IconHelper {

    public static int getResourceId(Icon icon) {
        return icon.getResId();
    }
}
