/*
 * Implements ViewBinding for a layout whose root is a HandWriterView, so callers reach that widget
 * through getRoot without a cast.
 */
package com.garvebex.huohua.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garvebex.huohua.ui.widget.handwriter.HandWriterView;

public final class WidgetHandwriterLayoutBinding implements ViewBinding {
  @NonNull
  private HandWriterView rootView;

  @Override
  @NonNull
  public HandWriterView getRoot() {
    return rootView;
  }
}
