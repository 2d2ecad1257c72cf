/*
 * Exercises the handwriting view on its own. stroke feeds it a down, move, move, up gesture, and
 * strokes counts a page's entries by reading the private normalStrokes map. The test draws on
 * pages 0 and 1, switches back, undoes, resets and then draws a flat line, checking the counts
 * after each step.
 */
package com.garvebex.huohua.courseware;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.handwriter.HandWriterView;

import java.util.ArrayDeque;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The handwriting layer: strokes are kept per page, undo takes the last one back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HandWriterTest {
    /**
     * Four events share one down time and are 20 ms apart; stroke(view, 100, 400) runs from
     * 100,100 through 250,140 to 400,180 and lifts there.
     */
    static void stroke(HandWriterView view, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 140, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, 180, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, 180, 0));
    }

    /** Strokes on the page, less the clearing brush every page starts with. */
    static int strokes(HandWriterView view, int page) {
        // Keyed by page index; if the map has no entry for page, get returns null and size()
        // throws.
        Map<Integer, ArrayDeque<?>> pages = ReflectionHelpers.getField(view, "normalStrokes");
        return pages.get(page).size() - 1;
    }

    @Test
    public void strokesStayOnTheirPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HandWriterView view = (HandWriterView) LayoutInflater.from(activity).inflate(R.layout.widget_handwriter_layout, null);
        view.showTools();
        stroke(view, 100, 300);
        stroke(view, 300, 500);
        assertEquals(2, strokes(view, 0));
        // Page 1 keeps its own count, and the two strokes on page 0 do not carry over.
        view.setPageIndex(1);
        stroke(view, 50, 250);
        assertEquals(1, strokes(view, 1));
        view.setPageIndex(0);
        // Back on page 0, undo takes away only that page's last stroke, going from 2 to 1.
        view.undo();
        assertEquals(1, strokes(view, 0));
        // After reset, page 0 has no counted strokes.
        view.reset();
        assertEquals(0, strokes(view, 0));
        // A level line keeps the touch-down y on every move.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 100, 0));
        assertEquals(1, strokes(view, 0));
    }
}
