/*
 * Holds one trim bar handle: a fixed index and bitmap, plus a track position and last touch
 * coordinates that are changed only through its setters. initThumbs builds the pair from the left
 * and right mipmaps. The static size getters measure only the first bitmap, so both handles are
 * taken to share its size.
 */
package app.oss.download;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvebex.huohua.R;

import java.util.Arrays;
import java.util.List;

/** One handle of the trim bar: index 0 is the left thumb, 1 the right; its track position and last touch point. */
public class RangeSeekBarThumb {
    private final int index;
    private final Bitmap bitmap;
    private float position;
    private float lastTouchX;
    private float lastTouchY;

    private RangeSeekBarThumb(int index, Bitmap bitmap) {
        this.index = index;
        this.bitmap = bitmap;
    }

    public static List<RangeSeekBarThumb> initThumbs(Resources res) {
        // The list position equals the index, so get(0) is the left thumb and get(1) the right;
        // Arrays.asList gives a fixed-size list.
        return Arrays.asList(new RangeSeekBarThumb(0, BitmapFactory.decodeResource(res, R.mipmap.ic_trimmer_thumb_left)),
                new RangeSeekBarThumb(1, BitmapFactory.decodeResource(res, R.mipmap.ic_trimmer_thumb_right)));
    }

    public static float getThumbWidth(List<RangeSeekBarThumb> thumbs) {
        // Only the first thumb is measured, so the list must not be empty.
        return thumbs.get(0).bitmap.getWidth();
    }

    public static float getThumbHeight(List<RangeSeekBarThumb> thumbs) {
        return thumbs.get(0).bitmap.getHeight();
    }

    public int getIndex() {
        return index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public float getLastTouchX() {
        return lastTouchX;
    }

    public void setLastTouchX(float x) {
        lastTouchX = x;
    }

    public float getLastTouchY() {
        return lastTouchY;
    }

    public void setLastTouchY(float y) {
        lastTouchY = y;
    }
}
