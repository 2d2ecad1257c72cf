/*
 * Shows a count as a badge: above 99 it reads "99+", 1 to 99 shows the number, and zero or
 * negative hides the view without keeping its space.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BadgeView extends AppCompatTextView {
    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBadgeCount(int count) {
        if (count > 99) {
            setVisibility(VISIBLE);
            setText("99+");
        } else {
            if (count > 0) {
                setVisibility(VISIBLE);
                setText(count + "");
            } else {
                setVisibility(GONE);
            }
        }
    }
}
