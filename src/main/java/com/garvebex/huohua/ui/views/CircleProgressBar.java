/*
 * Draws a track ring, then an arc in the huohuaOrange colour that sweeps clockwise from twelve
 * o'clock through progress/max of 360 degrees, and the integer percent in the centre. The setters
 * clamp progress into 0..max and max to at least 1, then call invalidate so that the next onDraw
 * shows the new values.
 */
package com.garvebex.huohua.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garvebex.huohua.R;

/** A ring that fills clockwise from the top as progress rises towards max. */
public class CircleProgressBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, shared by track and arc so the arc lies exactly over the track.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(0xFFE0E0E0);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setColor(getResources().getColor(R.color.huohuaOrange));
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** Colour of the percent drawn in the middle. */
    public void setProgressTextColor(int color) {
        text.setColor(color);
        invalidate();
    }

    public void setMax(int max) {
        // A floor of 1 keeps the divisions in onDraw away from zero; lowering max also pulls
        // progress down to the new max.
        this.max = Math.max(1, max);
        this.progress = Math.min(progress, this.max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: with max 100, -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so an inset of half the stroke on each side keeps the
        // outer half of the ring from being clipped at the view edges.
        float inset = arc.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, track);
        canvas.drawArc(bounds, -90, 360f * progress / max, false, arc);
        text.setTextSize(getHeight() / 4f);
        // Integer division truncates, so progress 2 of max 3 gives 200 / 3 = 66%. Because ascent
        // is negative, (height - ascent - descent) / 2 places the baseline so the glyphs sit
        // centred vertically.
        canvas.drawText(100 * progress / max + "%", getWidth() / 2f, (getHeight() - text.ascent() - text.descent()) / 2, text);
    }
}
