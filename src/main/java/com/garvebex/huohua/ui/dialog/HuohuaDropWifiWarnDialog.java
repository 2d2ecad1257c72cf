/*
 * Shows a blocking two-button prompt from the dialog_drop_wifi_warn layout. Each button dismisses
 * the dialog and reports NEGATIVE or POSITIVE to an optional listener. Every key is swallowed and
 * outside touches are ignored, so only the buttons close it. Its texts can be replaced through
 * resource ids.
 */
package com.garvebex.huohua.ui.dialog;

import com.garvebex.huohua.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.oss.download.DialogResult;
import app.oss.download.DialogResultListener;

public class HuohuaDropWifiWarnDialog extends com.garvebex.huohua.ui.dialog.HuohuaDialog {

	private DialogResultListener listener;

	/**
	 * 0 means "keep the layout's own text". The short constructor leaves the title at 0, so the
	 * layout's top text shows unchanged.
	 */
	private int titleResId;
	private int negativeResId;
	private int positiveResId;


	/**
	 * Uses the wifi_drop_dialog button strings and leaves the title at the layout default.
	 */
	public HuohuaDropWifiWarnDialog(@NonNull Context context, DialogResultListener listener) {
		super(context);
		this.listener = listener;

		negativeResId = R.string.wifi_drop_dialog_negative_string;
		positiveResId = R.string.wifi_drop_dialog_positive_string;
	}

	public HuohuaDropWifiWarnDialog(@NonNull Context context, int titleResId, int negativeResId, int positiveResId, DialogResultListener listener) {
		super(context);
		this.listener = listener;

		this.titleResId = titleResId;
		this.negativeResId = negativeResId;
		this.positiveResId = positiveResId;
	}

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

		setContentView(R.layout.dialog_drop_wifi_warn);

		// 拦截所有按键
		setOnKeyListener((dialog, keyCode, event) -> true);

		// Together with the key listener above, which returns true for every key including back,
		// this leaves the two buttons as the only way out.
		setCanceledOnTouchOutside(false);

		TextView topTextView = findViewById(R.id.drop_wifi_top_string);
		TextView negativeView = findViewById(R.id.btn_negative);
		TextView positiveView = findViewById(R.id.btn_positive);


		// Each id is applied only if non-zero. For example, passing 0 as negativeResId keeps the
		// label defined in the layout.
		if (titleResId != 0) {
			topTextView.setText(titleResId);
		}

		if (negativeResId != 0) {
			negativeView.setText(negativeResId);
		}
		if (positiveResId != 0) {
			positiveView.setText(positiveResId);
		}

		negativeView.setOnClickListener(v -> onNegativeClick(v));
		positiveView.setOnClickListener(v -> onPositiveClick(v));
	}
}
