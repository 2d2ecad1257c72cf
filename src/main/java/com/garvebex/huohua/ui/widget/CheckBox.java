/*
 * Draws a round check box: a ring whose stroke is 7% of the width, and a filled dot that grows to
 * 22% of the width when checked and shrinks to nothing when unchecked. setChecked flips the state
 * and either runs a 300 ms animation that drives the dot's radius frame by frame or sets the
 * radius at once. onSizeChanged rebuilds the paints and puts the radius back to match the state.
 */
package com.garvebex.huohua.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.garvebex.huohua.R;

public class CheckBox extends View {
    private boolean checked;
    private Paint strokePaint;
    private Paint fillPaint;
    private float strokeWidth;
    /**
     * The fill dot's current radius: onDraw reads it, and the animators and setChecked write it.
     */
    private float radius;

    public CheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        checked = false;
        initPaints();
    }

    private void startShowAnimation() {
        // Reads the width when started, so an animation before layout runs from 0 to 0.
        // onSizeChanged later sets the right radius for the state.
        ValueAnimator va = ValueAnimator.ofFloat(0, getWidth() * 0.22f);
        va.addUpdateListener(this::onShowAnimationUpdate);
        va.setDuration(300);
        va.start();
    }

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(getContext().getResources().getColor(R.color.appTheme));
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(getContext().getResources().getColor(R.color.appTheme));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    private void onShowAnimationUpdate(ValueAnimator animator) {
        radius = (float) animator.getAnimatedValue();
        invalidate();
    }

    private void onHideAnimationUpdate(ValueAnimator animator) {
        radius = (float) animator.getAnimatedValue();
        invalidate();
    }

    private void startHideAnimation() {
        ValueAnimator va = ValueAnimator.ofFloat(getWidth() * 0.22f, 0);
        va.addUpdateListener(this::onHideAnimationUpdate);
        va.setDuration(300);
        va.start();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring radius is half the width less half the stroke, so the stroke stays inside the
        // view. For example, width 100 gives stroke 7, ring radius 46.5 and a checked dot of 22.
        canvas.drawCircle((getWidth() >> 1), (getHeight() >> 1), (getWidth() >> 1) - (strokeWidth / 2f), strokePaint);
        canvas.drawCircle((getWidth() >> 1), (getHeight() >> 1), radius, fillPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initPaints();
        strokeWidth = w * 0.07f;
        strokePaint.setStrokeWidth(strokeWidth);
        if (checked) {
            radius = w * 0.22f;
        } else {
            radius = 0;
        }
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean animation) {
        // An unchanged state causes no redraw or animation.
        if (this.checked == checked) return;
        this.checked = checked;
        if (animation) {
            if (checked) startShowAnimation();
            else startHideAnimation();
        } else {
            radius = checked ? getWidth() * 0.22f : 0;
            invalidate();
        }
    }
}
