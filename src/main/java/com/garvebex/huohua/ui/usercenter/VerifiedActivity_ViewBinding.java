/*
 * Finds the required webView inside the given view and assigns it to the activity's field; unbind
 * clears that field.
 */
package com.garvebex.huohua.ui.usercenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

public class VerifiedActivity_ViewBinding implements Unbinder {
  private VerifiedActivity target;

  @UiThread
  public VerifiedActivity_ViewBinding(VerifiedActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", HuohuaWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifiedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field is cleared, so a second unbind hits the check above and throws
    // IllegalStateException.
    this.target = null;

    target.webView = null;
  }
}
