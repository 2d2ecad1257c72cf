package app.oss.download;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.garvebex.huohua.ui.widget.handwriter.HandWriterBrush;

/** First entry of every page's strokes: wipes the surface to transparent before the strokes draw. */
public class ClearBrush extends HandWriterBrush {
    @Override
    public void draw(Canvas c) {
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public void shift(float dx, float dy) {
        lastX += dx;
        lastY += dy;
    }

    @Override
    public void onDown(float x, float y) {
    }

    @Override
    public void onMove(float x, float y) {
    }

    @Override
    public void onUp(float x, float y) {
    }

    @Override
    public void onHold(float x, float y) {
    }
}
