/*
 * Implements ViewBinding for a layout whose root is a plain View, which getRoot returns as stored.
 */
package com.garvebex.huohua.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WebviewIncludeLayoutBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
