/*
 * Implements ViewBinding for a layout rooted at a RelativeLayout, and getRoot returns that stored
 * root typed as RelativeLayout.
 */
package com.garvebex.huohua.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetPlayerActivityBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
