/*
 * Fills MicrolectureActivity's webView field from the view tree passed in, and empties that field
 * when unbind is called.
 */
package com.garvebex.huohua.ui.usercenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

public class MicrolectureActivity_ViewBinding implements Unbinder {
  private MicrolectureActivity target;

  @UiThread
  public MicrolectureActivity_ViewBinding(MicrolectureActivity target, View source) {
    this.target = target;

    // The lookup throws if R.id.webView is absent from source or is not a HuohuaWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", HuohuaWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicrolectureActivity target = this.target;
    // Guards against a second unbind: target is null after the first, so a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
