/*
 * Shows the release notes of an AppVersion with update, decline and ignore buttons. Each button
 * dismisses the dialog and reports POSITIVE, NEGATIVE or IGNORE to an optional listener. For a
 * required version, the decline and ignore buttons are hidden and outside touches no longer
 * cancel. Those two handlers also exit the process instead of reporting.
 */
package com.garvebex.huohua.ui.dialog;

import com.garvebex.huohua.R;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvebex.huohua.entities.AppVersion;

import app.oss.download.DialogResult;
import app.oss.download.DialogResultListener;

public class HuohuaAppUpdateDialog extends com.garvebex.huohua.ui.dialog.HuohuaDialog {

	private AppVersion appVersion;
	private DialogResultListener listener;

	public HuohuaAppUpdateDialog(@NonNull Context context, AppVersion appVersion, DialogResultListener listener) {
		super(context);
		this.appVersion = appVersion;
		this.listener = listener;
	}

	/**
	 * For a required version, System.exit(0) ends the process at once, with no dismiss and no
	 * listener call.
	 */
	private void onNegativeClick(View v) {

		if (appVersion.isRequired()) {
			// 如果是必要更新的，则退出App
			System.exit(0);
		} else {
			dismiss();
			if (listener != null) {
				listener.onResult(DialogResult.NEGATIVE);
			}
		}
	}

	private void onIgnoreClick(View v) {
		if (appVersion.isRequired()) {
			// 如果是必要更新的，点击忽略则退出App
			System.exit(0);
		} else {
			dismiss();
			if (listener != null) {
				listener.onResult(DialogResult.IGNORE);
			}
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

		setContentView(R.layout.dialog_app_update);

		TextView versionName = findViewById(R.id.version_name);
		TextView body = findViewById(R.id.body);
		body.setMovementMethod(new ScrollingMovementMethod());
		// This second call replaces the first one. Because LinkMovementMethod extends
		// ScrollingMovementMethod, the body still scrolls and its links become clickable.
		body.setMovementMethod(LinkMovementMethod.getInstance());

		if (appVersion.isRequired()) {
			findViewById(R.id.negative).setVisibility(View.GONE);
			// The ignore button's id is taken from the Material library's R class, not the app's
			// own R.
			findViewById(com.google.android.material.R.id.ignore).setVisibility(View.GONE);
		}

		findViewById(R.id.negative).setOnClickListener(v -> onNegativeClick(v));
		findViewById(com.google.android.material.R.id.ignore).setOnClickListener(v -> onIgnoreClick(v));
		findViewById(R.id.positive).setOnClickListener(v -> onPositiveClick(v));

		if (appVersion.isRequired()) {
			setCanceledOnTouchOutside(false);
		}


		versionName.setText("新版本 " + appVersion.getVersion() + " 中的新功能");
		// Turns literal backslash-n pairs in the version text into real line breaks, so "a\\nb"
		// shows on two lines.
		body.setText(appVersion.getDescription().replace("\\n", "\n"));
	}
}
