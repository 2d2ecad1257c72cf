/*
 * Implements ViewBinding for a layout whose root view is itself a HuohuaWebView, so getRoot hands
 * back that widget directly.
 */
package com.garvebex.huohua.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

public final class WebviewLayoutBinding implements ViewBinding {
  @NonNull
  private HuohuaWebView rootView;

  @Override
  @NonNull
  public HuohuaWebView getRoot() {
    return rootView;
  }
}
