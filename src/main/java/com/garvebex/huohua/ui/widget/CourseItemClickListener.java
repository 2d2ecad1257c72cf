/*
 * Handles a click on one course label: it unchecks the previously selected view, records the
 * clicked view as the selection with its Integer tag as the index, then toggles checkedView.
 */
package com.garvebex.huohua.ui.widget;

import android.view.View;
import android.widget.CheckedTextView;

class CourseItemClickListener implements View.OnClickListener {

    CheckedTextView checkedView;

    CourseView courseView;

    @Override
    public void onClick(View v) {
        if (null != CourseView.getSelectedView(courseView)) {
            CourseView.getSelectedView(courseView).toggle();
        }
        CourseView.setSelectedView(courseView, (CheckedTextView) v);
        checkedView.toggle();
        CourseView.setSelectedIndex(courseView, (Integer) v.getTag());
    }
}
