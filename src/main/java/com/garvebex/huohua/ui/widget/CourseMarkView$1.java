package com.garvebex.huohua.ui.widget;

import android.view.View;

/**
 * Click listener that opens the tag input dialog for owner. owner must be set before the first
 * click.
 */
class CourseMarkView$1 implements View.OnClickListener {
    CourseMarkView owner;

    @Override
    public void onClick(View view) {
        CourseMarkView.showTagDialog(owner);
    }
}
