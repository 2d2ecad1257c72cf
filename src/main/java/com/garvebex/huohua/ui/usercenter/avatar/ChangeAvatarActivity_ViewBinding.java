/*
 * Connects the album and camera buttons to ChangeAvatarActivity.onClick and later disconnects
 * them. The constructor finds both views, failing if either is missing, and attaches debouncing
 * listeners that pass on the clicked view. Unbind removes the listeners and clears the references.
 */
package com.garvebex.huohua.ui.usercenter.avatar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;

public class ChangeAvatarActivity_ViewBinding implements Unbinder {
	private ChangeAvatarActivity activity;

	private View albumView;
	private View cameraView;
	@UiThread
	public ChangeAvatarActivity_ViewBinding(final ChangeAvatarActivity activity, View source) {
		this.activity = activity;
		View albumView;

		this.albumView = albumView= Utils.findRequiredView(source, R.id.album, "method 'onClick'");
		albumView.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				activity.onClick(view);
			}
		});
		this.cameraView =  Utils.findRequiredView(source, R.id.camera, "method 'onClick'");
		cameraView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				activity.onClick(view);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Only one unbind is allowed: a second call finds the activity reference already cleared
		// and throws IllegalStateException.
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.activity = null;
		this.albumView.setOnClickListener(null);
		this.albumView = null;
		this.cameraView.setOnClickListener(null);
		this.cameraView = null;

	}
}
