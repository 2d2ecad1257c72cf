/*
 * Draws a rounded coloured frame over its area. onDraw fills a rounded rectangle over the whole
 * view, then erases a smaller rounded rectangle inside it with a CLEAR paint, leaving only the
 * ring. Sizes are dp values converted with the display density. setBorderVisibility switches
 * drawing on or off, and onMeasure only takes sizes the parent fixes exactly.
 */
package com.garvebex.huohua.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class CoursewareLocalPreViewBorderView extends View {

    private boolean borderVisible = true;

    private Paint fillPaint;
    private Paint clearPaint;

    private int borderColor = Color.parseColor("#0199ff");
    /**
     * 6dp at density 2.0 gives 12 px, and the int cast truncates any fractional pixel.
     */
    private int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    private int outerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    private int innerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

    public CoursewareLocalPreViewBorderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoursewareLocalPreViewBorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fillPaint = new Paint();
        fillPaint.setColor(borderColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(borderWidth);

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // A software layer gives the view its own bitmap, so the CLEAR pass erases only the fill
        // this view drew and leaves a transparent hole.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private int measureSize(int measureSpec) {
        // 父View的测量模式
        int specMode = MeasureSpec.getMode(measureSpec);
        // 父View建议的大小
        int specSize = MeasureSpec.getSize(measureSpec);
        // 最终返回给父布局的尺寸大小
        int result = 0;
        switch (specMode) {
        // 自身指定的dp或match_parent，取父View给出的大小
        case MeasureSpec.EXACTLY:
            result = specSize;
            break;
        // 对应wrap_content，返回0
        case MeasureSpec.AT_MOST:
            result = 0;
            break;
        // UNSPECIFIED, 不指定测量模式（有一些比如ListView在Measure的时候，会需要子View不对自己进行约束）
        case MeasureSpec.UNSPECIFIED:
            // specSize is never negative, so this equals specSize. The case then falls through to
            // default and its break.
            result = Math.max(0, specSize);
        default:
            break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!borderVisible) {
            return;
        }
        RectF outerRoundRectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(outerRoundRectF, outerRadius, outerRadius, fillPaint);
        // The inner rectangle is inset one pixel more than the border width. With a 12 px border
        // on a 200 x 100 view it spans 13,13 to 187,87, leaving a 13 px ring.
        RectF innerRoundRectF = new RectF(borderWidth + 1, borderWidth + 1, getWidth() - borderWidth - 1, getHeight() - borderWidth - 1);
        canvas.drawRoundRect(innerRoundRectF, innerRadius, innerRadius, clearPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置实际宽高
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    public void setBorderVisibility(boolean visibility) {
        borderVisible = visibility;
        // invalidate makes onDraw run again so the change shows at once.
        invalidate();
    }

}
