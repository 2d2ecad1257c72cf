/*
 * Binds the web view of ExercisePlayerActivity's layout into its field and clears it on unbind.
 * The lookup throws if the id is missing or the view is not a HuohuaWebView, and a second unbind
 * throws because the target is cleared first.
 */
package com.garvebex.huohua.ui.component;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

public class ExercisePlayerActivity_ViewBinding implements Unbinder {
  private ExercisePlayerActivity target;

  @UiThread
  public ExercisePlayerActivity_ViewBinding(ExercisePlayerActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webview'", HuohuaWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExercisePlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
