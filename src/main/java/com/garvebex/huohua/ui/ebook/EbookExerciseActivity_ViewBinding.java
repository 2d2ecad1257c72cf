/*
 * ButterKnife binding for EbookExerciseActivity: the constructor finds the web view and close
 * button in source by id and assigns them to the activity's fields, failing if either view is
 * missing or of the wrong type. unbind clears the target and both fields. A second unbind call
 * throws because the target is already null.
 */
package com.garvebex.huohua.ui.ebook;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

import com.garvebex.huohua.R;

public final class EbookExerciseActivity_ViewBinding implements Unbinder {
    private EbookExerciseActivity target;

    @UiThread
    public EbookExerciseActivity_ViewBinding(EbookExerciseActivity target, View source) {
        this.target = target;

        target.webview = Utils.findRequiredViewAsType(source, R.id.color_picker_advanced, "field 'webview'", HuohuaWebView.class);
        target.exerciseClose = Utils.findRequiredViewAsType(source, R.id.exerciseClose, "field 'exerciseClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        EbookExerciseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.webview = null;
            target.exerciseClose = null;
        }
    }
}
