/*
 * Shows a guide with two buttons. One dismisses the dialog and clears the first-player-courseware
 * flag in UserSession; the other only dismisses.
 */
package com.garvebex.huohua.ui.dialog;

import com.garvebex.huohua.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.oss.download.UserSession;

public class HuohuaGuidePlayerCoursewareDialog extends com.garvebex.huohua.ui.dialog.HuohuaDialog {

	public HuohuaGuidePlayerCoursewareDialog(@NonNull Context context) {
		super(context);
	}

	/**
	 * Wired to btn_negative, this writes false to the flag after dismissing. Closing through
	 * btn_positive leaves the flag unchanged.
	 */
	private void onDontRemindClick(View v) {
		dismiss();
		UserSession.setFirstPlayerCourseware(false);
	}

	private void onCloseClick(View v) {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_guide_player_courseware);
		findViewById(R.id.btn_negative).setOnClickListener(v -> onDontRemindClick(v));
		findViewById(R.id.btn_positive).setOnClickListener(v -> onCloseClick(v));
	}
}
