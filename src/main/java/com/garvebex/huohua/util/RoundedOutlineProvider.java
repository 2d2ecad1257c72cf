/*
 * Gives a view an outline that covers its full width and height, with corners rounded by radius.
 * The radius is given in dp and converted to pixels on each getOutline call. It starts at 0, which
 * gives square corners until a caller sets it.
 */
package com.garvebex.huohua.util;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

import app.oss.download.DensityUtils;

class RoundedOutlineProvider extends ViewOutlineProvider {
    int radius;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void getOutline(View view, Outline outline) {
        int margin = DensityUtils.dp2px(radius);

        int left = 0;
        int top = 0;
        int right = view.getWidth();
        int bottom = view.getHeight();

        outline.setRoundRect(left, top, right, bottom, margin);
    }
}
