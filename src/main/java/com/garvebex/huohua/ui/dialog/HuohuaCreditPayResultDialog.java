/*
 * Shows one of three fixed layouts for a credit payment outcome, and the dialog can be closed by
 * touching outside it.
 */
package com.garvebex.huohua.ui.dialog;

import com.garvebex.huohua.R;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class HuohuaCreditPayResultDialog extends com.garvebex.huohua.ui.dialog.HuohuaDialog {

	private int payResult;

	public HuohuaCreditPayResultDialog(@NonNull Context context, int payResult) {
		super(context);
		this.payResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Maps 0 to the cancel layout, 1 to failure and 3 to success. Any other value, including
		// 2, sets no content view and leaves the dialog empty.
		switch (payResult) {
			case 0:
				setContentView(R.layout.dialog_credit_pay_result_cancel);
				break;
			case 1:
				setContentView(R.layout.dialog_credit_pay_result_failure);
				break;
			case 3:
				setContentView(R.layout.dialog_credit_pay_result_success);
				break;
		}

		setCanceledOnTouchOutside(true);
	}
}
