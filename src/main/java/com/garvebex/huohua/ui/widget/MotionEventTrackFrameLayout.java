/*
 * Wraps a frame layout so that an optional listener sees every touch event that reaches this
 * layout, before the children do. The listener returns nothing, so it cannot stop or change
 * dispatch; normal dispatch always follows, whether or not a listener is set.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MotionEventTrackFrameLayout extends FrameLayout {

    public interface OnDispatchTouchEventListener {

        void onDispatchTouchEvent(MotionEvent event);
    }

    private OnDispatchTouchEventListener dispatchTouchEventListener;

    public MotionEventTrackFrameLayout(@NonNull Context context,
                                       @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchEventListener != null) {
            // Called for every event, including ones a child later consumes.
            dispatchTouchEventListener.onDispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        this.dispatchTouchEventListener = listener;
    }
}
