/*
 * Lecture activity that receives hand-writer visibility callbacks; both callbacks have empty
 * bodies, so whiteboard and tool changes are ignored.
 */
package com.garvebex.huohua.ui.lecture;

import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.widget.handwriter.HandWriterView;

public class LectureActivity extends HuohuaBaseActivity implements HandWriterView.HandWriterVisibilityListener {

    @Override
    public void onWhiteBoardChanged(boolean showWhiteHandWriter) {

    }

    @Override
    public void onToolsVisibilityChanged(boolean show) {

    }
}
