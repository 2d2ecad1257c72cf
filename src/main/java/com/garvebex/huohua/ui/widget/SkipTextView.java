/*
 * Adds a white ring to a TextView that empties clockwise from the top as a countdown runs.
 * startCountdown animates the remaining time from the given duration down to zero, each tick turns
 * it into angle and invalidates, and dispatchDraw draws the remaining arc inside bounds computed
 * in onLayout.
 */
package com.garvebex.huohua.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.oss.download.AnimatorHelper;

public class SkipTextView extends TextView {

    /**
     * Degrees already used up, 0 to 360; at 0 a full ring is drawn.
     */
    private float angle = 0;

    private float strokeWidth;

    private Paint arcPaint;

    private RectF arcBounds;

    private ValueAnimator countdownAnimator;

    public SkipTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(Color.WHITE);
    }

    private void updateAngle(long millisecond, ValueAnimator animator) {
        // With 3000 ms total and 750 left, angle = 360 − 750 × 360 / 3000 = 270, so the arc starts
        // at 180 (left) and sweeps 90 up to the top.
        angle = 360 - ((float) animator.getAnimatedValue()) * 360 / millisecond;
        invalidate();
    }

    public void startCountdown(long millisecond) {
        // A zero or negative duration leaves any running countdown untouched.
        if (millisecond <= 0) {
            return;
        }

        // Cancelling first keeps two animators from writing angle at once.
        if (countdownAnimator != null && countdownAnimator.isRunning()) {
            countdownAnimator.cancel();
        }

        countdownAnimator =
                ValueAnimator.ofFloat(millisecond, 0);
        countdownAnimator.setDuration(millisecond);
        AnimatorHelper.INSTANCE.prepare();
        countdownAnimator.addUpdateListener(animator -> updateAngle(millisecond, animator));
        countdownAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super so the ring sits over the text; the arc always ends at 270, the top.
        canvas.drawArc(arcBounds, angle - 90, 360f - angle, false, arcPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Insetting by half the stroke keeps the stroke inside the padded area.
        float halfStrokeWidth = strokeWidth / 2;
        arcBounds = new RectF(getPaddingLeft() + halfStrokeWidth, getPaddingTop() + halfStrokeWidth,
                getWidth() - getPaddingRight() - halfStrokeWidth, getHeight() - getPaddingBottom() - halfStrokeWidth);
    }
}
