/*
 * Extends RoundedImageView to dim its image while pressed and restore full opacity on release,
 * giving touch feedback only when the view is clickable.
 */
package com.garvebex.huohua.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class RoundedImageTouchView extends RoundedImageView {

    public RoundedImageTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // A non-clickable view returns before super, so its pressed state is not dispatched and it
        // never dims.
        if (!isClickable()){
            return;
        }

        super.dispatchSetPressed(pressed);
        if (pressed){
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // An alpha of 200 out of 255 shows the image at about 78% opacity.
                drawable.setAlpha(200);
            }
        }else {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setAlpha(255);
            }
        }
        // Redraws so the new alpha shows at once.
        invalidate();
    }

    public RoundedImageTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
