/*
 * Shows a title and a horizontal progress bar with a percentage label. Touches and keys are
 * swallowed, so the caller drives it through setProgress and must close it from code.
 */
package com.garvebex.huohua.ui.dialog;

import com.garvebex.huohua.R;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvebex.huohua.ui.widget.LinearProgressBar;

import java.util.Locale;

public class HuohuaHorizontalProgressDialog extends HuohuaDialog {
	private String title;
	private TextView titleView;
	private LinearProgressBar progressBar;
	private TextView percentView;

	public HuohuaHorizontalProgressDialog(@NonNull Context context, String title) {
		super(context);

		this.title = title;
	}

	/**
	 * The views are assigned in onCreate, so call this only after the dialog has been created;
	 * earlier, progressBar is still null. The label renders 42 as "42%", using digits of the
	 * default locale.
	 */
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
		percentView.setText(String.format(Locale.getDefault(), "%d%%", progress));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_progress);
		titleView = findViewById(R.id.dialog_title);
		progressBar = findViewById(R.id.progress);
		percentView = findViewById(R.id.progress_percent);
		titleView.setText(title);

        setCanceledOnTouchOutside(false);
        // 拦截所有按键
        setOnKeyListener((dialog, keyCode, event) -> true);
	}
}
