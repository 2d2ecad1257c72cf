/*
 * Implements ViewBinding for a layout rooted at a LinearLayout, so getRoot returns that type
 * without a cast.
 */
package com.garvebex.huohua.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VideoTrimmerViewBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
