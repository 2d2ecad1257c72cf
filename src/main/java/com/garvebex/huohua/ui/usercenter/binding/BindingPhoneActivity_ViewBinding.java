/*
 * Looks up each required view of the phone-binding form by id and assigns it directly into the
 * target activity's fields. It then puts a debouncing click listener on the back view, the
 * verify-code request view and the submit button, and each listener forwards to target.onClick.
 * unbind may run only once: it drops the target and detaches those listeners.
 */
package com.garvebex.huohua.ui.usercenter.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;

/** Binds the phone form's views and routes back, request code and submit to onClick. */
public class BindingPhoneActivity_ViewBinding implements Unbinder {
    private BindingPhoneActivity target;
    private View[] clickViews;

    @UiThread
    public BindingPhoneActivity_ViewBinding(final BindingPhoneActivity target, View source) {
        this.target = target;
        // findRequiredView fails with a message naming the field when the layout lacks the id, so
        // a renamed view id shows up as soon as the screen opens.
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
        target.linePhone = Utils.findRequiredView(source, R.id.linePhone, "field 'linePhone'");
        target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", EditText.class);
        target.lineVerifycode = Utils.findRequiredView(source, R.id.lineVerifycode, "field 'lineVerifycode'");
        target.requestVerifyCode = Utils.findRequiredViewAsType(source, R.id.requestVerifyCode, "field 'requestVerifyCode'", TextView.class);
        target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
        // The back view is not stored on the target, so this array is the only place unbind can
        // reach it.
        clickViews = new View[]{Utils.findRequiredView(source, R.id.back, "method 'onClick'"), target.requestVerifyCode, target.btnSubmit};
        for (View v : clickViews) {
            // The debouncing listener ignores further clicks until the main thread has handled the
            // current one, so a quick double tap on submit reaches onClick once.
            v.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails at once instead of passing unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        // Each listener captures the target, so removing them stops the views from holding the
        // activity.
        for (View v : clickViews) v.setOnClickListener(null);
        clickViews = null;
    }
}
