package com.garvebex.huohua.ui.microlecture;

import android.view.View;
import android.view.ViewTreeObserver;

class MicrolectureRecordViewPresenter$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    View view;

    @Override
    public void onGlobalLayout() {
        // The listener removes itself on its first layout pass, so it runs at most once.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        throw null;
    }
}
