/*
 * Image view that draws a translucent tint over the image while it is pressed and clickable, and
 * can outline its padded content area with an anti-aliased stroke. The pressed-state override
 * triggers a redraw so the tint appears and disappears with touch, and onSizeChanged keeps the
 * outline rectangle in step with the view size before onDraw uses it.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

public class GalleryImageView extends AppCompatImageView {
    private boolean showBorder = false;

    private Paint paint;
    /**
     * Given in dp here; initPaint replaces it with the pixel value, so 10 becomes 30 on a screen
     * with density 3.0.
     */
    private float strokeWidth = 10f;
    private Rect bounds;

    public GalleryImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        bounds = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FFE500"));
        paint.setStyle(Paint.Style.STROKE);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                strokeWidth,
                getResources().getDisplayMetrics());
        paint.setStrokeWidth(strokeWidth);
    }


    /**
     * Redraw so the pressed overlay follows the pressed state.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed() && isClickable()) {
            // Drawn after super.onDraw, so the tint covers the image rather than sitting under it.
            canvas.drawColor(0x3327F11D);
        }

        if (showBorder)
            canvas.drawRect(bounds, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = w - getPaddingRight();
        bounds.bottom = h - getPaddingBottom();
    }
}
