/*
 * Binds the bottomTabLayout and bottomLineView fields of a MainActivity to views under the source
 * view, and clears them on unbind.
 */
package com.garvebex.huohua.ui.activities;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.views.MainBottomTabLayout;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.bottomTabLayout = Utils.findRequiredViewAsType(source, R.id.bottomTabLayout, "field 'bottomTabLayout'", MainBottomTabLayout.class);
    // This lookup is untyped: it checks only that the view is present and assigns a plain View.
    target.bottomLineView = Utils.findRequiredView(source, R.id.bottomLineView, "field 'bottomLineView'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomTabLayout = null;
    target.bottomLineView = null;
  }
}
