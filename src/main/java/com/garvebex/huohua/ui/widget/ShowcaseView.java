/*
 * Dims the whole view, cuts a transparent circle out of the dimming and outlines it with a colored
 * ring, with a line of white hint text centered below. onMeasure sets the radius from the measured
 * width and onDraw reads it, so drawing relies on measurement having run. The hole sits at the
 * horizontal center, one third of the way down.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import app.oss.download.DensityUtils;

public class ShowcaseView extends View {

    /**
     * Circle radius in pixels, set in onMeasure and 0 until then.
     */
    private int radius;
    private int strokeWidth;
    private int maskColor;
    private int highlightColor;

    private Paint ringPaint, clearPaint;
    private TextPaint textPaint;

    public ShowcaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowcaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // software layer so the CLEAR xfermode punches a hole through the mask
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskColor = Color.parseColor("#B2000000");
        highlightColor = Color.parseColor("#FF00AAFF");

        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(highlightColor);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#FFFFFFFF"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    /**
     * EXACTLY passes the size through and UNSPECIFIED floors it at 0, while AT_MOST and any other
     * mode give 0.
     */
    private int resolveSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.UNSPECIFIED:
                return Math.max(0, size);
            case MeasureSpec.AT_MOST:
            default:
                return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(maskColor);

        int centerX = getWidth() / 2;
        int centerY = (int) (getHeight() * 0.33333f);

        // CLEAR erases the mask inside the circle so what lies under the view shows through.
        canvas.drawCircle(centerX, centerY, radius, clearPaint);
        // Adding half the stroke puts the ring's inner edge on the hole's edge: radius 300 with a
        // 12 px stroke centers the ring at 306, covering 300 to 312.
        canvas.drawCircle(centerX, centerY, radius + strokeWidth / 2, ringPaint);

        canvas.drawText("左右滑动调整画面", centerX, centerY + radius + DensityUtils.dpToPx(50), textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = resolveSize(widthMeasureSpec);
        int measuredHeight = resolveSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);

        // A width of 1080 gives 1080 × 0.277778 = 300.0002, truncated to 300.
        radius = (int) (measuredWidth * 0.277778f);
    }
}
