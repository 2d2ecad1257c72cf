/*
 * Asks a yes/no question with a title and two buttons. Each button dismisses the dialog and then
 * reports NEGATIVE or POSITIVE to an optional listener. The three constructors differ only in how
 * the title and button labels are supplied. All texts are resolved to strings at construction and
 * applied to the layout in onCreate.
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

public class HuohuaConfirmDialog extends HuohuaDialog {

	private DialogResultListener listener;
	private String title;
	private String negativeText;
	private String positiveText;

	/**
	 * The title comes from a resource id, and the button labels default to the platform cancel and
	 * ok strings.
	 */
	public HuohuaConfirmDialog(@NonNull Context context, int titleResId, DialogResultListener listener) {
		super(context);
		this.title = getContext().getResources().getString(titleResId);
		this.listener = listener;

		this.negativeText = getContext().getResources().getString(android.R.string.cancel);
		this.positiveText = getContext().getResources().getString(android.R.string.ok);
	}

	/**
	 * Takes a ready-made title string, with the same default cancel and ok labels.
	 */
	public HuohuaConfirmDialog(@NonNull Context context, String title, DialogResultListener listener) {
		super(context);
		this.title = title;
		this.listener = listener;

		this.negativeText = getContext().getResources().getString(android.R.string.cancel);
		this.positiveText = getContext().getResources().getString(android.R.string.ok);
	}

	/**
	 * All three texts come from resource ids and are resolved here, so an invalid id throws
	 * Resources.NotFoundException at construction rather than when the dialog is shown.
	 */
	public HuohuaConfirmDialog(@NonNull Context context, int titleResId, int negativeTextResId, int positiveTextResId, DialogResultListener listener) {
		super(context);
		this.title = getContext().getResources().getString(titleResId);
		this.listener = listener;

		this.negativeText = getContext().getResources().getString(negativeTextResId);
		this.positiveText = getContext().getResources().getString(positiveTextResId);
	}

	/**
	 * Dismisses before notifying, so the listener runs with the dialog already closed; the
	 * positive handler follows the same order.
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
		setContentView(R.layout.dialog_confirm);
		TextView titleView = findViewById(R.id.dialog_title);
		TextView negativeView = findViewById(R.id.btn_negative);
		TextView positiveView = findViewById(R.id.btn_positive);
		titleView.setText(this.title);
		negativeView.setText(negativeText);
		positiveView.setText(positiveText);

		negativeView.setOnClickListener(v -> onNegativeClick(v));
		positiveView.setOnClickListener(v -> onPositiveClick(v));
	}
}
