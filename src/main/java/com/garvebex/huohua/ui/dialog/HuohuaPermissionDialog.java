/*
 * Explains a permission request by showing the permission name, an optional name title and an
 * optional subtitle. Cancel and ok buttons dismiss the dialog and report NEGATIVE or POSITIVE to
 * an optional listener. Outside touches and every key are ignored, so the user has to pick one of
 * the buttons.
 */
package com.garvebex.huohua.ui.dialog;

import com.garvebex.huohua.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.oss.download.DialogResult;
import app.oss.download.DialogResultListener;

public class HuohuaPermissionDialog extends HuohuaDialog {

	private DialogResultListener listener;
	private String permissionName;
	private String permissionNameTitle;
	private String subTitle;
	private String negativeText;
	private String positiveText;

	public HuohuaPermissionDialog(@NonNull Context context, String permissionName, String permissionNameTitle, String subTitle, DialogResultListener listener) {
		super(context);
		this.permissionName = permissionName;
		this.permissionNameTitle = permissionNameTitle;
		this.subTitle = subTitle;
		this.listener = listener;

		// The button labels are always the platform cancel and ok strings, and no constructor
		// accepts other labels.
		this.negativeText = getContext().getResources().getString(android.R.string.cancel);
		this.positiveText = getContext().getResources().getString(android.R.string.ok);
	}

	private void onNegativeClick(View v) {
		dismiss();
		if (listener != null) {
			listener.onResult(DialogResult.NEGATIVE);
		}
	}

	/**
	 * Dismisses first and only then notifies the listener, if one was given.
	 */
	private void onPositiveClick(View v) {
		dismiss();

		if (listener != null) {
			listener.onResult(DialogResult.POSITIVE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_permission);

		//不能取消
		setCanceledOnTouchOutside(false);
		//按返回键也不能取消
		setOnKeyListener((dialog, keyCode, event) -> true);

		TextView nameView = findViewById(R.id.dialog_permission_name);
		TextView nameTitleView = findViewById(R.id.dialog_permission_name_title);
		TextView titleView = findViewById(R.id.dialog_sub_title);
		TextView negativeView = findViewById(R.id.btn_negative);
		TextView positiveView = findViewById(R.id.btn_positive);
		nameView.setText(permissionName);

		// TextUtils.isEmpty treats null and "" alike, so a missing subtitle hides its view instead
		// of leaving a blank line. The name title below follows the same rule.
		if (TextUtils.isEmpty(subTitle)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(subTitle);
		}

		if (TextUtils.isEmpty(permissionNameTitle)) {
			nameTitleView.setVisibility(View.GONE);
		} else {
			nameTitleView.setText(permissionNameTitle);
		}

		negativeView.setText(this.negativeText);
		positiveView.setText(this.positiveText);

		negativeView.setOnClickListener(v -> onNegativeClick(v));
		positiveView.setOnClickListener(v -> onPositiveClick(v));
	}
}
