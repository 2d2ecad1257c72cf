/*
 * Shows a two-button confirmation dialog with a title, an optional message and Cancel/OK labels.
 * Either constructor resolves all texts up front, and onCreate binds them to the layout. Each
 * button dismisses the dialog first and then reports NEGATIVE or POSITIVE to an optional listener.
 * Keys are consumed and outside touches ignored, so a button press is the only built-in way out.
 */
package com.garvebex.huohua.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.oss.download.DialogResult;
import app.oss.download.DialogResultListener;
import com.garvebex.huohua.R;

public class HuohuaWarnDialog extends HuohuaDialog {

    private String title;
    private String message;
    private DialogResultListener listener;
    private String negativeText;
    private String positiveText;

    /**
     * title and message are string resource ids, turned into strings immediately through the
     * dialog's context.
     */
    public HuohuaWarnDialog(@NonNull Context context, int title, int message, DialogResultListener listener) {
        super(context);
        this.title = getContext().getResources().getString(title);
        this.message = getContext().getResources().getString(message);
        this.listener = listener;
        // The button labels come from android.R.string, the platform's own cancel and ok strings,
        // not from the app's resources.
        negativeText = getContext().getResources().getString(android.R.string.cancel);
        positiveText = getContext().getResources().getString(android.R.string.ok);
    }

    public HuohuaWarnDialog(@NonNull Context context, String title, String message, DialogResultListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.listener = listener;
        negativeText = getContext().getResources().getString(android.R.string.cancel);
        positiveText = getContext().getResources().getString(android.R.string.ok);
    }

    /**
     * Dismissing before the callback means the listener runs with the dialog already closed. A
     * null listener is simply skipped.
     */
    private void onNegativeClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onResult(DialogResult.NEGATIVE);
        }
    }

    private void onPositiveClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onResult(DialogResult.POSITIVE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warn);

        TextView dialogTitle = findViewById(R.id.dialog_title);
        TextView dialogContent = findViewById(R.id.dialog_sub_title);
        TextView btnNegative = findViewById(R.id.btn_negative);
        TextView btnPositive = findViewById(R.id.btn_positive);

        dialogTitle.setText(title);
        // A null or empty message hides the subtitle view completely instead of leaving a blank
        // row.
        if (TextUtils.isEmpty(message)) {
            dialogContent.setVisibility(View.GONE);
        } else {
            dialogContent.setText(message);
        }
        btnNegative.setText(negativeText);
        btnPositive.setText(positiveText);

        btnNegative.setOnClickListener(this::onNegativeClick);
        btnPositive.setOnClickListener(this::onPositiveClick);
        setCanceledOnTouchOutside(false);

        // Returning true for every key marks it handled, so the back key cannot cancel the dialog.
        setOnKeyListener((dialog, keyCode, event) -> true);
    }
}
