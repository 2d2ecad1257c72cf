/*
 * Edit text that asks for the soft keyboard when a finger lifts from it while its text is
 * selectable. It then hands the event to the normal edit-text handling, so the return value still
 * reflects that handling.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.oss.download.KeyboardUtils;

public class HuohuaEditTextView extends AppCompatEditText {
    public HuohuaEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuohuaEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTextSelectable() && MotionEvent.ACTION_UP == event.getAction()) {
            KeyboardUtils.showSoftInput(this.getContext(), this);
        }
        return super.onTouchEvent(event);
    }
}
