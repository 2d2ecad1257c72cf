/*
 * Fits the view inside the space its parent offers while keeping a width-to-height ratio, or takes
 * the whole space when no ratio is set.
 */
package com.garvebex.huohua.ui.widget;

import android.view.TextureView;

/**
 * A {@link TextureView} that measures itself to the aspect ratio given by ratioWidth and ratioHeight.
 */
public class AutoFitTextureView extends TextureView {

    private int ratioWidth;
    private int ratioHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // The math is integer. For example, 1080x1920 with ratio 3:4 gives 1920*3/4=1440 >
            // 1080, so the view is 1080 wide and 1080*4/3=1440 tall.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }

    protected AutoFitTextureView() {
        super(null);
    }
}
