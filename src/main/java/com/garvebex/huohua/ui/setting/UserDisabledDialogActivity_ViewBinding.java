/*
 * ButterKnife binder for UserDisabledDialogActivity. It assigns the single button field on
 * construction, and unbind clears that field and the activity reference.
 */
package com.garvebex.huohua.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;

public class UserDisabledDialogActivity_ViewBinding implements Unbinder {
  private UserDisabledDialogActivity target;

  @UiThread
  public UserDisabledDialogActivity_ViewBinding(UserDisabledDialogActivity target, View source) {
    this.target = target;

    // Fails with an error naming negativeBtn if tv_negative is missing or is not a TextView.
    target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'negativeBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDisabledDialogActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.negativeBtn = null;
  }
}
