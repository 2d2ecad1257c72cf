/*
 * Draws a round check box as three filled concentric circles and animates between two sizes when
 * its checked state changes. The constructor reads sizes and colours from styled attributes and
 * sets the unchecked radii. setChecked either snaps dotRadius and borderRadius to their end values
 * or starts a 300 ms pair of animators whose listeners update them and call invalidate. onDraw
 * paints the circles from those fields, and because bounds is only created in onMeasure, drawing
 * depends on a measure pass having run first.
 */
package com.garvebex.huohua.ui.widget.handwriter;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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

public class CircleCheckBox extends View {

    // 未选中时空心圈半径
    private float baseRadius;

    // view 内容区
    private RectF bounds;

    // 中心圆
    private float dotRadius;
    // 选中时中心圆半径
    private float fullRadius;
    // 中心圆颜色
    private int dotColor;
    private Paint dotPaint;

    // 中间空心圆
    private float borderRadius;
    // 线宽
    private float ringWidth;

    // 外部圆环
    private int ringColor;
    private Paint ringPaint;

    private Paint borderPaint;

    private float innerInset;

    private boolean checked;

    public CircleCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        // Attributes are read by index from the circle_check_box styleable, and the defaults apply
        // when an attribute is absent; getDimension returns sizes already converted to pixels.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.circle_check_box, 0, 0);

        baseRadius = typedArray.getDimension(1, 10.0f);
        fullRadius = typedArray.getDimension(3, 8.0f);  // 勾上-中圆半径
        ringWidth = typedArray.getDimension(2, 3.0f);  // 勾上-外圈宽度
        innerInset = typedArray.getDimension(4, 2.0f);  // 勾上-空心圈内距

        innerInset = typedArray.getDimension(4, 2.0f);
        dotColor = typedArray.getColor(0, 0);
        ringColor = typedArray.getColor(5, 0);

        typedArray.recycle();

        // In the unchecked state the dot is one unit wider than the dark border circle, so it
        // hides that circle completely; with the defaults (base 10, ring 3) the dot covers 0–11
        // and the coloured ring shows from 11 to 13.
        dotRadius = (baseRadius + 1);
        borderRadius = baseRadius;

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.parseColor("#333333"));
        borderPaint.setStyle(Paint.Style.FILL);
    }

    /*--------------------选中时动画-----------------------*/
    // 中心圆半径过渡到选中值，空心圈向外扩大
    private void animateChecked() {
        // Both animators run together for 300 ms, but only the border listener calls invalidate,
        // so its updates also redraw the new dot value.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);

        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(baseRadius, fullRadius);
        valueAnimator1.addUpdateListener(valueAnimator -> applyDotRadius(valueAnimator));

        // This value is an offset that applyBorderRadius adds to baseRadius; with the defaults it
        // runs from 0 to 3 - 2 = 1, so the dark circle grows from radius 10 to 11.
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0, ringWidth-innerInset);
        valueAnimator2.addUpdateListener(valueAnimator -> applyBorderRadius(valueAnimator));

        animatorSet.playTogether(valueAnimator1, valueAnimator2);
        animatorSet.start();
    }

    private void applyDotRadius(ValueAnimator valueAnimator) {
        dotRadius = (float) valueAnimator.getAnimatedValue();
    }

    private void applyBorderRadius(ValueAnimator valueAnimator){
        borderRadius = (float) valueAnimator.getAnimatedValue() + baseRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circles are painted largest first, each fill covering the centre of the one before:
        // the coloured disc of radius baseRadius + ringWidth, then the dark circle, then the dot.
        // When checked with the defaults, the dot fills 0–8, the dark band shows from 8 to 11 and
        // the ring from 11 to 13.
        canvas.drawCircle(bounds.centerX(),bounds.centerY(),baseRadius+ringWidth, ringPaint);
        canvas.drawCircle(bounds.centerX(),bounds.centerY(),borderRadius, borderPaint);
        canvas.drawCircle(bounds.centerX(),bounds.centerY(),dotRadius, dotPaint);
    }

    /*-------------------------------取消选中时动画-------------------------------*/
    // 中心圆与空心圈恢复到未选中时的大小
    private void animateUnchecked() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);

        // This reverses animateChecked and ends at the same radii that the no-animation branch of
        // setChecked uses for unchecked; here both listeners invalidate.
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(fullRadius, baseRadius + 1);
        valueAnimator1.addUpdateListener(valueAnimator -> applyDotRadiusAndRedraw(valueAnimator));

        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(ringWidth-innerInset, 0);
        valueAnimator2.addUpdateListener(valueAnimator -> applyBorderRadiusAndRedraw(valueAnimator));

        animatorSet.playTogether(valueAnimator1, valueAnimator2);
        animatorSet.start();
    }

    private void applyDotRadiusAndRedraw(ValueAnimator valueAnimator){
        dotRadius = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    private void applyBorderRadiusAndRedraw(ValueAnimator valueAnimator){
        borderRadius = (float) valueAnimator.getAnimatedValue() + baseRadius;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides use twice the outer ring radius, truncated to int before doubling, so the
        // content is square before padding; with the defaults that is (int)13 * 2 = 26.
        int specWidthSize_L = measureDimension(((int) (baseRadius+ringWidth))*2);
        int width = specWidthSize_L + getPaddingRight() + getPaddingLeft();

        int specWidthSize_H = measureDimension(((int) (baseRadius+ringWidth)) *2);
        int height = specWidthSize_H + getPaddingBottom() + getPaddingTop();

       setMeasuredDimension(width, height);
       bounds = new RectF(getPaddingLeft(), getPaddingTop(), width-getPaddingRight(), height - getPaddingBottom());
    }

    private int measureDimension(int desiredSize){
        int result = 0;
        // Base on the mode for the dimension, one of MeasureSpec.AT_MOST,
        // MeasureSpec.EXACTLY or MeasureSpec.UNSPECIFIED, figure out
        // what result should be.
        int widthSpecMode = MeasureSpec.getMode(desiredSize);
        // The argument is read as a MeasureSpec. A plain pixel size small enough to leave the mode
        // bits clear reads as UNSPECIFIED, so it comes back unchanged, e.g. 26 stays 26.
        int widthSpecSize = MeasureSpec.getSize(desiredSize);
        switch (widthSpecMode) {
            case MeasureSpec.UNSPECIFIED:
                result =  Math.max(0, widthSpecSize);
                break;
            case MeasureSpec.AT_MOST:
                result = 0;
                break;
            case MeasureSpec.EXACTLY:
                result =  widthSpecSize;
                break;
        }
        return result;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean animation) {
        // Asking for the current state returns early, so an animation already running is not
        // restarted and no redraw happens.
        if (this.checked == checked) {
            return;
        }

        this.checked = checked;
        if (animation) {
            //判断是勾选还是取消勾选
            if (checked) {
                animateChecked();
            } else {
                animateUnchecked();
            }
        } else {
            // Without animation the radii jump straight to their end values and a single
            // invalidate redraws them.
            if (checked) {
                // 粗线
                dotRadius = fullRadius;
                borderRadius = baseRadius + ringWidth - innerInset;
                invalidate();
            } else {
                // 细线
                dotRadius = (baseRadius + 1);
                borderRadius = baseRadius;
                invalidate();
            }
        }
    }
}
