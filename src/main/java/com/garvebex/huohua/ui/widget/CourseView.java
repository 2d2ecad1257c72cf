/*
 * Shows a single-choice row of checkable course labels in a flexbox, where the child at position i
 * stands for COURSES[i]. setSelect and CourseItemClickListener both move the selection the same
 * way: they toggle the old selectedView off, then record and toggle the new one, keeping
 * selectedView and selectedIndex in step.
 */
package com.garvebex.huohua.ui.widget;

import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

public class CourseView extends FlexboxLayout {

    private static final String[] COURSES = new String[] {"数学", "物理", "化学", "生物", "地理"};
    private int selectedIndex;
    private CheckedTextView selectedView;

    protected CourseView() {
        super(null);
    }

    /**
     * Returns the selected label's own text, or null before anything is selected.
     */
    public String getCourse() {
        TextView selectedView = this.selectedView;
        if (null == selectedView) {
            return null;
        }
        return selectedView.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Matches by equals, so a null or unknown name leaves the selection unchanged. Child i must be
     * a CheckedTextView; it is given its index as tag, which the click listener later reads back
     * as the selected index.
     */
    public void setSelect(String course) {
        for (int i = 0; i < COURSES.length; i ++) {
            if (COURSES[i].equals(course)) {
                selectedIndex = i;
                if (null != selectedView) {
                    selectedView.toggle();
                }
                selectedView = (CheckedTextView) getChildAt(i);
                selectedView.setTag(i);
                selectedView.toggle();
                break;
            }
        }
    }

    // Accessors used by CourseItemClickListener
    static CheckedTextView getSelectedView(CourseView view) {
        return view.selectedView;
    }

    static void setSelectedIndex(CourseView view, int selectedIndex) {
        view.selectedIndex = selectedIndex;
    }

    static void setSelectedView(CourseView view, CheckedTextView selectedView) {
        view.selectedView = selectedView;
    }

}
