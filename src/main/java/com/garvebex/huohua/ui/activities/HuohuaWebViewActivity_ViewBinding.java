/*
 * Binds the webview field of a HuohuaWebViewActivity to the view with id webView under the source
 * view, and clears it on unbind. A second unbind throws.
 */
package com.garvebex.huohua.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

public class HuohuaWebViewActivity_ViewBinding implements Unbinder {
  private HuohuaWebViewActivity target;

  @UiThread
  public HuohuaWebViewActivity_ViewBinding(HuohuaWebViewActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a HuohuaWebView.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webview'", HuohuaWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuohuaWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
