/*
 * Shows the platform clear-cancel drawable, sized to 18 dp, as the right compound drawable
 * whenever the text is not empty. A TextWatcher updates it after every change. Lifting a finger
 * inside the right padding while the icon shows empties the text, and that same watcher then hides
 * the icon.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/** A search box with a clear icon at its end while it holds text; tapping the icon empties it. */
public class ClearEditText extends AppCompatEditText {
    private final Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be set
        // before the icon is ever shown.
        clear.setBounds(0, 0, size, size);
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                showClear(s.length() > 0);
            }
        });
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Keeps any left, top and bottom drawables from the layout and swaps only the right one.
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the drawable's width and padding, so the hit area is the
        // icon column at the right edge. The non-null check keeps taps there from clearing the
        // text while the icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            // The tap is consumed here and not passed on to the base class.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
