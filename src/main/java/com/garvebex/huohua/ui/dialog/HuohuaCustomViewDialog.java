package com.garvebex.huohua.ui.dialog;

import android.os.Bundle;
import android.view.View;

public class HuohuaCustomViewDialog extends com.garvebex.huohua.ui.dialog.HuohuaDialog {

	private View customView;
	private int layoutResId = -1;

	protected HuohuaCustomViewDialog() {
		super(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (customView != null) {
			setContentView(customView);
		}

		// -1 means no layout. If both are set, layoutResId wins because it is applied last.
		if (layoutResId != -1) {
			setContentView(layoutResId);
		}
	}
}
