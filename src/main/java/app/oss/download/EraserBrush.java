package app.oss.download;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/** A stroke that clears what lies under it, so the page beneath shows through again. */
public class EraserBrush extends StrokeBrush {
    public EraserBrush(int size, int color) {
        super(size, color);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
