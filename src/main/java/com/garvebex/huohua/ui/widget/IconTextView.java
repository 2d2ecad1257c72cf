/*
 * Text view that sizes its compound drawables from styled attributes. When gravity is exactly
 * CENTER, it also moves the left icon so the icon and the text sit together as one centred group.
 * Sizes are read once in the constructor and applied whenever the view size changes, and the left
 * icon's bounds are shifted again before every draw.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.garvebex.huohua.R;

public class IconTextView extends AppCompatTextView {
    private int iconWidth, iconHeight, startIconWidth, startIconHeight, endIconWidth, endIconHeight;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
        // Indices 0 and 5 give the shared icon size; the start and end sizes at indices 1 to 4
        // fall back to it when absent.
        iconWidth = a.getDimensionPixelSize(0, 0);
        iconHeight = a.getDimensionPixelSize(5, 0);
        startIconWidth = a.getDimensionPixelSize(1, iconWidth);
        startIconHeight = a.getDimensionPixelSize(2, iconHeight);
        endIconWidth = a.getDimensionPixelSize(3, iconWidth);
        endIconHeight = a.getDimensionPixelSize(4, iconHeight);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null && getGravity() == Gravity.CENTER) {
            int bodyWidth = (int) getPaint().measureText(getText().toString().trim());
            int totalWidth = drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding() + bodyWidth;
            // Example: width 300, icon 40, padding 8 and text 100 give a total of 148 and dx of
            // 76; the subtraction and halving are done in ints before widening to float.
            float dx = (getWidth() - totalWidth) / 2;
            // Centre gravity already puts the text where the centred group has it; only the icon,
            // drawn at the left padding, moves, so its bounds are offset.
            Rect bounds = drawableLeft.copyBounds();
            bounds.offsetTo((int) dx - getPaddingLeft(), bounds.top);
            drawableLeft.setBounds(bounds);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without both shared dimensions no bounds are set at all, even if start or end sizes were
        // given.
        if (iconWidth == 0 || iconHeight == 0)
            return;

        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] != null) {
            drawables[0].setBounds(0, 0, startIconWidth, startIconHeight);
        }
        if (drawables[1] != null) {
            drawables[1].setBounds(0, 0, iconWidth, iconHeight);
        }
        if (drawables[2] != null) {
            drawables[2].setBounds(0, 0, endIconWidth, endIconHeight);
        }
        if (drawables[3] != null) {
            drawables[3].setBounds(0, 0, iconWidth, iconHeight);
        }
        // setCompoundDrawables keeps the bounds just set; the top and bottom drawables use the
        // shared size.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        invalidate();
    }
}
