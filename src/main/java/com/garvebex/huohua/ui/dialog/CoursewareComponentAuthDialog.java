/*
 * Shows a fixed authorization prompt from a layout and reports the user's choice to a
 * DialogResultListener. Confirm sends POSITIVE, while cancel first dismisses and then sends
 * NEGATIVE. Outside touches are ignored and every key is swallowed, so only the two buttons act on
 * the dialog.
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

public class CoursewareComponentAuthDialog extends com.garvebex.huohua.ui.dialog.HuohuaDialog {
	/**
	 * Used by both buttons without a null check, so the constructor must receive a non-null
	 * listener.
	 */
	private DialogResultListener listener;

	public CoursewareComponentAuthDialog(@NonNull Context context, DialogResultListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * Unlike cancel, this reports POSITIVE without dismissing, so the dialog stays on screen after
	 * confirm.
	 */
	private void onConfirmClick(View v) {
		listener.onResult(DialogResult.POSITIVE);
	}

	private void onCancelClick(View v) {
		dismiss();
		listener.onResult(DialogResult.NEGATIVE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_courseware_component_auth);

		TextView confirmView = findViewById(R.id.dialog_confirm);
		TextView cancelView = findViewById(R.id.dialog_cancel);

		confirmView.setOnClickListener(v -> onConfirmClick(v));
		cancelView.setOnClickListener(v -> onCancelClick(v));


		//不能取消
		setCanceledOnTouchOutside(false);
		//按返回键也不能取消
		setOnKeyListener((dialog, keyCode, event) -> true);

	}
}
