/*
 * Shows an image with a rectangular stroke around its bounds and dims the image while it is
 * pressed. The stroke width, stroke colour, shadow radius and shadow colour are read once from XML
 * attributes, at construction, into the single paint that onDraw uses.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.garvebex.huohua.R;

public class BorderImageView extends AppCompatImageView {
    private Paint borderPaint;

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attributeSet) {
        TypedArray arr = context.obtainStyledAttributes(attributeSet, R.styleable.BorderImageView, 0, 0);
        // Attributes are read by their index in the BorderImageView styleable array, so that
        // array's order decides which value each index gets. Missing attributes default to 0 or
        // transparent.
        int borderSize = (int) arr.getDimension(1, 0);
        int colorBorder = arr.getColor(0, Color.TRANSPARENT);
        int shadowRadius = (int) arr.getDimension(3, 0);
        int shadowColor = arr.getColor(2, Color.TRANSPARENT);
        arr.recycle();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(colorBorder);
        borderPaint.setStrokeWidth(borderSize);
        borderPaint.setShadowLayer(shadowRadius,0,0,shadowColor);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (pressed) {
            final Drawable d = getDrawable();
            // Alpha 200 of 255 dims the drawable while pressed, and releasing restores full
            // opacity.
            if (d != null) d.setAlpha(200);
        } else {
            final Drawable d = getDrawable();
            if (d != null) d.setAlpha(255);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        // Drawn after the image so the border lies on top of it. The stroke is centred on the
        // view's edges.
        canvas.drawRect(rect, borderPaint);
    }
}
