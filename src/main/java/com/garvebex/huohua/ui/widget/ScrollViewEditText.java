/*
 * Keeps an edit text's touch gestures away from a scrolling parent, so the field can scroll its
 * own text inside a scroll view.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ScrollViewEditText extends AppCompatEditText {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The request is repeated on every event because the parent resets the disallow flag at
        // each ACTION_DOWN.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    protected ScrollViewEditText() {
        super(null);
    }

    public ScrollViewEditText(Context context) {
        super(context);
    }

    public ScrollViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
