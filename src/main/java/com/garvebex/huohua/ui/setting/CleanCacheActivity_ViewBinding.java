/*
 * ButterKnife binder for CleanCacheActivity. The constructor looks up the three TextView fields in
 * the inflated view tree and assigns them, and unbind sets them back to null and drops the
 * activity reference.
 */
package com.garvebex.huohua.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;

public class CleanCacheActivity_ViewBinding implements Unbinder {
  private CleanCacheActivity target;

  @UiThread
  public CleanCacheActivity_ViewBinding(CleanCacheActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or not a TextView, and the quoted field
    // name appears in that error.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'textView'", TextView.class);
    target.positiveBtn = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'positiveBtn'", TextView.class);
    target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'negativeBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanCacheActivity target = this.target;
    // target is nulled on the first call, so a second unbind always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.positiveBtn = null;
    target.negativeBtn = null;
  }
}
