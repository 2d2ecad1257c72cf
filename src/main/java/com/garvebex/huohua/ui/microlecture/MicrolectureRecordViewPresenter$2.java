package com.garvebex.huohua.ui.microlecture;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

class MicrolectureRecordViewPresenter$2 extends ViewOutlineProvider {
    int inset;
    RelativeLayout.LayoutParams layoutParams;

    @Override
    public void getOutline(View view, Outline outline) {
        // The outline spans from layoutParams.width - inset to the view's right edge. With a width
        // of 300 and an inset of 20, it starts at x = 280. A radius of 0 makes it a plain
        // rectangle.
        outline.setRoundRect(this.layoutParams.width - this.inset, 0, view.getWidth(), view.getHeight(), 0.0F);
    }
}
