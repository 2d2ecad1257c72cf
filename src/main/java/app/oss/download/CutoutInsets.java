/*
 * Returns a display cutout's waterfall insets through one static helper call.
 */
package app.oss.download;

import android.graphics.Insets;
import android.view.DisplayCutout;

public final class CutoutInsets {

  public static Insets waterfallInsets(DisplayCutout disCutout) {
    return disCutout.getWaterfallInsets();
  }
}
