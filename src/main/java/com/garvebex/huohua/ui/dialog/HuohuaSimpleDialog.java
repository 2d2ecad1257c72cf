/*
 * Displays a message dialog 300dp wide with a single positive button. The message goes into the
 * title view, and an optional string resource replaces the button's default label. Back and other
 * keys are consumed and outside touches do nothing, so the button is the only built-in way to
 * close it. A click reports POSITIVE to the listener before the dialog dismisses.
 */
package com.garvebex.huohua.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.oss.download.DialogResult;
import app.oss.download.DialogResultListener;
import com.garvebex.huohua.R;

public class HuohuaSimpleDialog extends HuohuaDialog {

    private String message;
    private String positiveText;
    private DialogResultListener listener;

    public HuohuaSimpleDialog(@NonNull Context context, String message, DialogResultListener listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    /**
     * positiveBtnText is a string resource id resolved at construction. The other constructor
     * leaves positiveText null, so the layout's own button label stays.
     */
    public HuohuaSimpleDialog(@NonNull Context context, String message, int positiveBtnText, DialogResultListener listener) {
        super(context);
        this.message = message;
        this.positiveText = context.getResources().getString(positiveBtnText);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Converts 300dp to pixels for the display density, so a 2.0 density gives 600 pixels. The
        // width is written back to the window before the content view is set.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                300, getContext().getResources().getDisplayMetrics());
        getWindow().setAttributes(params);

        setContentView(R.layout.dialog_simple_message);

        TextView dialogTitle = findViewById(R.id.dialog_title);
        dialogTitle.setText(message);

        TextView btnPositive = findViewById(R.id.btn_positive);
        if (!TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
        }

        btnPositive.setOnClickListener(this::onPositiveClick);
        setOnKeyListener((dialog, keyCode, event) -> true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null listener is skipped, so the click then only dismisses.
     */
    private void onPositiveClick(View v) {
        if (listener != null) {
            listener.onResult(DialogResult.POSITIVE);
        }
        dismiss();
    }
}
