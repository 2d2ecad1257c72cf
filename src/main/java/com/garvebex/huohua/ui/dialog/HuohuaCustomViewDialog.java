/*
 * Shows either a caller-built view or a layout resource as dialog content; the constructor chooses
 * which, and it is applied in onCreate.
 */
package com.garvebex.huohua.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class HuohuaCustomViewDialog extends com.garvebex.huohua.ui.dialog.HuohuaDialog {

	private View customView;
	/**
	 * -1 means "no layout". Only the int constructor changes it and only the View constructor sets
	 * customView, so at most one branch in onCreate applies.
	 */
	private int layoutResId = -1;

	public HuohuaCustomViewDialog(Context context, View customView) {
		super(context);
		this.customView = customView;
	}

	public HuohuaCustomViewDialog(Context context, int layoutResId) {
		super(context);
		this.layoutResId = layoutResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (customView != null) {
			setContentView(customView);
		}

		if (layoutResId != -1) {
			setContentView(layoutResId);
		}
	}
}
