/*
 * A horizontal seek bar view that draws a track, a coloured segment up to the thumb and a filled
 * circular thumb, and turns taps and drags into an integer progress within a min to max range. The
 * constructor reads the styled attributes and normalizes the range into mMin, mMax and mDelta.
 * onMeasure then fixes the pixel ends of the track and places the thumb from the progress. Touch
 * events move the thumb, clamp it to the track, convert its x back to progress and notify the
 * listener. mDelta must be nonzero before onMeasure, setProgress or a touch divides by it, which
 * the constructor ensures.
 */
package com.garvebex.huohua.ui.widget.media;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garvebex.huohua.R;

import java.math.BigDecimal;

public class SimpleSeekBar extends View {
    /**
     * Pixel geometry: mLeft and mRight are the x of the track ends, mTrackLength is their
     * distance, and mDelta is the value span mMax minus mMin.
     */
    private float mLeft, mRight, mDelta, mThumbCenterX, mTrackLength;
    private boolean isThumbOnDragging;
    private int mMin, mMax, mProgress, mSecondaryProgress, mTrackSize, mThumbRadius, mTrackColor, mSecondTrackColor, mThumbColor;
    private OnSeekBarChangeListener mProgressListener;
    private Paint mPaint;

    public SimpleSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Converts using the system display metrics and truncates, so at density 2.0, dp2px(2) gives
     * 4.
     */
    static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Rounds half up to one decimal, so 2.25 becomes 2.3; integer progress such as 42 just becomes
     * 42.0.
     */
    private float formatFloat(float f) {
        return BigDecimal.valueOf(f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * When min equals max the range resets to 0..1000 before the swap, so a reversed range like
     * 100..10 becomes 10..100 and the span is always positive. The progress is then clamped into
     * the range. mLeft is still 0 here, so the thumb position is only provisional until onMeasure.
     */
    private void initConfigByPriority() {
        if (mMin == mMax) {
            mMin = 0;
            mMax = 1000;
        }

        int min = mMin;
        int max = mMax;
        if (min > max) {
            mMax = min;
            mMin = max;
        }

        if (mProgress < mMin) {
            mProgress = mMin;
        }

        if (mProgress > mMax) {
            mProgress = mMax;
        }

        mDelta = mMax - mMin;
        mThumbCenterX = mLeft;
    }

    private boolean isThumbTouched(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The thumb x is recomputed from the progress. A hit is any point within a radius of mLeft
        // plus 8dp of that centre, compared as squared distances.
        float mThumbCurrentX = mLeft + mTrackLength / mDelta * (mProgress - mMin);
        float mThumbCurrentY = this.getMeasuredHeight() / 2f;
        return (event.getX() - mThumbCurrentX) * (event.getX() - mThumbCurrentX) + (event.getY() - mThumbCurrentY) * (event.getY() - mThumbCurrentY) <= (mLeft + dp2px(8)) * (mLeft + dp2px(8));
    }

    private boolean isTrackTouched(MotionEvent event) {
        // True only while enabled and inside the content area left after padding.
        return isEnabled() && event.getX() >= this.getPaddingLeft() && event.getX() <= this.getMeasuredWidth() - this.getPaddingRight() && event.getY() >= this.getPaddingTop() && event.getY() <= this.getMeasuredHeight() - this.getPaddingBottom();
    }

    public int getMax() {
        return mMax;
    }

    public float getMin() {
        return mMin;
    }

    public OnSeekBarChangeListener getOnProgressChangedListener() {
        return mProgressListener;
    }

    public int getProgress() {
        return mProgress;
    }

    public float getProgressFloat() {
        return formatFloat((float) mProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getHeight() / 2 is integer division, so the centre line sits on a whole pixel.
        float mCenterY = this.getHeight() / 2;
        // full track
        mPaint.setColor(mTrackColor);
        mPaint.setStrokeWidth(mTrackSize);
        canvas.drawLine(mLeft, mCenterY, mRight, mCenterY, mPaint);
        // progressed part of the track
        mPaint.setColor(mSecondTrackColor);
        mPaint.setStrokeWidth(mTrackSize);
        canvas.drawLine(mLeft, mCenterY, mThumbCenterX, mCenterY, mPaint);
        // thumb
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(mThumbCenterX, mCenterY, mThumbRadius, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int resolveSizeAndStateWidth = resolveSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        int resolveSizeAndStateHeight = resolveSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(resolveSizeAndStateWidth, resolveSizeAndStateHeight);
        // The thumb radius is inset from both ends so the circle is not clipped at 0 or max. For
        // example, width 200, no padding and radius 4 give a track from 4 to 196 of length 192.
        // Progress 500 of 0..1000 then puts the thumb at 100.
        mLeft = getPaddingLeft() + mThumbRadius;
        mRight = this.getMeasuredWidth() - this.getPaddingRight() - mThumbRadius;
        mTrackLength = mRight - mLeft;
        mThumbCenterX = (mProgress - mMin) * mTrackLength / mDelta + mLeft;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Even when disabled, UP and CANCEL are still handled so the parent's touch interception
        // is released and onStopTrackingTouch fires.
        if (!isEnabled() && event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mThumbCenterX = event.getX();
                if (mThumbCenterX < mLeft) {
                    mThumbCenterX = mLeft;
                }
                if (mThumbCenterX > mRight) {
                    mThumbCenterX = mRight;
                }
                // The clamped x maps back to progress with truncation. On the 4..196 track, x =
                // 101 gives 97 * 1000 / 192 = 505.2, so progress becomes 505.
                mProgress = (int) (((mThumbCenterX - mLeft) * mDelta) / mTrackLength + mMin);
                if (mProgressListener != null) {
                    // A tap only reports the start of tracking; onProgressChanged is sent by MOVE
                    // events.
                    mProgressListener.onStartTrackingTouch(this);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                mThumbCenterX = event.getX();
                if (mThumbCenterX < mLeft) {
                    mThumbCenterX = mLeft;
                }
                if (mThumbCenterX > mRight) {
                    mThumbCenterX = mRight;
                }
                mProgress = (int) (((mThumbCenterX - mLeft) * mDelta) / mTrackLength + mMin);
                invalidate();
                if (mProgressListener != null) {
                    mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // UP and CANCEL do not change the progress or redraw; they only end tracking.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mProgressListener != null) {
                    mProgressListener.onStopTrackingTouch(this);

                }
        }
        // Returning true consumes the gesture so the following MOVE and UP events are delivered
        // here.
        return true;
    }

    public void setMax(int max) {
        // Only the span is updated; the thumb keeps its current x until setProgress or the next
        // measure.
        mMax = max;
        mDelta = mMax - mMin;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mProgressChangedListener) {
        this.mProgressListener = mProgressChangedListener;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // Uses the same mapping as onMeasure. Before the first measure, mLeft and mTrackLength are
        // 0, so the thumb stays at 0 until onMeasure recomputes it.
        mThumbCenterX = (progress - mMin) * mTrackLength / mDelta + mLeft;
        invalidate();
    }

    public SimpleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are a 0..1000 range, progress equal to min, 2dp track and thumb radius, and a
        // thumb coloured like the progressed segment.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SimpleSeekBar, defStyleAttr, 0);
        mMin = attributes.getInt(R.styleable.SimpleSeekBar_cpb_min, 0);
        mMax = attributes.getInt(R.styleable.SimpleSeekBar_cpb_max, 1000);
        mProgress = attributes.getInt(R.styleable.SimpleSeekBar_cpb_progress, mMin);
        mTrackSize = attributes.getDimensionPixelSize(R.styleable.SimpleSeekBar_cpb_trackSize, dp2px(2));
        mThumbRadius = attributes.getDimensionPixelSize(R.styleable.SimpleSeekBar_cpb_thumbRadius, dp2px(2));
        mTrackColor = attributes.getColor(R.styleable.SimpleSeekBar_cpb_trackColor, ContextCompat.getColor(context, R.color.cpb_blue_track));
        mSecondTrackColor = attributes.getColor(R.styleable.SimpleSeekBar_cpb_secondTrackColor, ContextCompat.getColor(context, R.color.colorAccent));
        mThumbColor = attributes.getColor(R.styleable.SimpleSeekBar_cpb_thumbColor, mSecondTrackColor);
        // The TypedArray is recycled once all values have been read, since none are read after
        // this point.
        attributes.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Round caps give both drawn track lines rounded ends.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        initConfigByPriority();
    }

    public interface OnSeekBarChangeListener {
        /**
         * progressFloat is the integer progress passed through formatFloat, so it carries no extra
         * precision.
         */
        void onProgressChanged(SimpleSeekBar seekBar, int progress, float progressFloat);

        void onStartTrackingTouch(SimpleSeekBar seekBar);

        void onStopTrackingTouch(SimpleSeekBar seekBar);

    }

}
