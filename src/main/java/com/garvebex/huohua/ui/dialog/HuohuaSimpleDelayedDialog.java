/*
 * Shows a title-only dialog that closes itself about 1.4 seconds after its content is created.
 * Keys are consumed and outside touches are ignored, so only the timer closes it.
 */
package com.garvebex.huohua.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvebex.huohua.R;

public class HuohuaSimpleDelayedDialog extends HuohuaDialog {

    private String title;

    public HuohuaSimpleDelayedDialog(@NonNull Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple_delayed);
        TextView dialog_title = findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        setCanceledOnTouchOutside(false);
        // The 1400 ms delay runs on the title view's handler. The isShowing check means a dialog
        // that has already been dismissed is not dismissed again.
        dialog_title.postDelayed(HuohuaSimpleDelayedDialog.this::dismissIfShowing, 1400);
        setOnKeyListener((dialog, keyCode, event) -> true);
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
