/*
 * Fills MicrolectureVideoEditFragment's four view fields from a root view and clears them again.
 * The constructor looks up each id with Utils.findRequiredViewAsType, which fails when the view is
 * missing or has another type. unbind nulls those fields and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.garvebex.huohua.ui.fragments.microlecture;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.videotrimmer.VideoTrimmerView;

public class MicrolectureVideoEditFragment_ViewBinding implements Unbinder {
    /**
     * Not null while bound; unbind uses a null value here to detect a repeated call.
     */
    private MicrolectureVideoEditFragment target;

    @UiThread
    public MicrolectureVideoEditFragment_ViewBinding(MicrolectureVideoEditFragment target,
                                                     View source) {
        this.target = target;

        // The quoted field name is used in the error message when the lookup fails.
        target.videoTrimmerView = Utils.findRequiredViewAsType(source,
                R.id.video_trimmer_view, "field 'videoTrimmerView'",
                VideoTrimmerView.class);
        target.title_view = Utils.findRequiredViewAsType(source,
                R.id.title_view, "field 'title_view'", RelativeLayout.class);
        target.btn_save_record = Utils.findRequiredViewAsType(source,
                R.id.btn_save_record, "field 'btn_save_record'", TextView.class);
        target.btn_back_microlecture = Utils.findRequiredViewAsType(source,
                R.id.btn_back_microlecture, "field 'btn_back_microlecture'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MicrolectureVideoEditFragment binding = target;
        if (binding == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a second unbind is caught by the check above.
        target = null;

        binding.videoTrimmerView = null;
        binding.title_view = null;
        binding.btn_save_record = null;
        binding.btn_back_microlecture = null;
    }
}
