/*
 * Horizontal bar that fills a rounded background rectangle and then a rounded progress rectangle
 * whose width is the given percentage of the view width. Colours and corner radius come from
 * styled attributes. onMeasure takes the size from its measure specs and allocates both
 * rectangles, so it must run before onDraw. setProgress stores the value and requests a redraw.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.garvebex.huohua.R;

public class LinearProgressBar extends View {
    private Paint backgroundPaint, progressPaint;

    private int cornerRadius;
    private int backgroundColor;
    private int progressColor;
    private int progress;

    private RectF backgroundRect;
    private RectF progressRect;

    public LinearProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.linear_progress_bar, 0, 0);
        try {
            int indexCount = a.getIndexCount();
            int index;
            // Only attributes present in the set are visited, so a missing one leaves its field at
            // 0 instead of taking the Color.RED fallback.
            for (int i = 0; i < indexCount; i++) {
                index = a.getIndex(i);
                switch (index) {
                    case 0: {
                        backgroundColor = a.getColor(index, Color.RED);
                        break;
                    }
                    case 1: {
                        cornerRadius = a.getDimensionPixelSize(index, 0);
                        break;
                    }
                    case 2: {
                        progressColor = a.getColor(index, Color.RED);
                        break;
                    }
                }
            }
        } finally {
            a.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
    }

    /**
     * Every mode returns the spec size unchanged, so the view has no intrinsic size of its own.
     */
    private int measureSize(int spec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        switch (specMode) {
            case MeasureSpec.EXACTLY: {
                result = specSize;
                break;
            }
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = Math.max(0, specSize);
                break;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
        // Progress is a percentage applied in integer arithmetic with the multiply first: width
        // 250 and progress 33 give 8250 / 100 = 82 pixels, whereas dividing 33 by 100 first would
        // give 0.
        progressRect.set(0, 0, getWidth() * progress / 100, getHeight());
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        // Rebuilt on each measure pass so the background matches the measured size; progressRect
        // is filled in at draw time.
        backgroundRect = new RectF(0, 0, width, height);
        progressRect = new RectF();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }
}
