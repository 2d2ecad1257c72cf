/*
 * Shows a blocking circular progress indicator with a maximum of 100, updated through setProgress.
 * It closes only from code, because outside touches and all keys are swallowed.
 */
package com.garvebex.huohua.ui.dialog;

import com.garvebex.huohua.R;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.garvebex.huohua.ui.views.CircleProgressBar;

public class HuohuaLoadingDialog extends HuohuaDialog {
	private CircleProgressBar progressBar;

	public HuohuaLoadingDialog(@NonNull Context context) {
		super(context);
	}

	/**
	 * progressBar is assigned in onCreate, so calling this before the dialog is created
	 * dereferences null. Values are read against the maximum of 100 set there.
	 */
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		progressBar = findViewById(R.id.dialog_progress);
		progressBar.setMax(100);
        setCanceledOnTouchOutside(false);
        // 拦截所有按键
        setOnKeyListener((dialog, keyCode, event) -> true);
	}
}
