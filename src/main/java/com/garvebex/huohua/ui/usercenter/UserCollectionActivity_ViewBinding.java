/*
 * Looks up the seven views UserCollectionActivity needs by id in the given root and stores them in
 * its package-visible fields; unbind sets all seven back to null. Each lookup goes through
 * findRequiredViewAsType, so a missing id or a view of the wrong class throws an error naming the
 * field. The constructor is marked for the UI thread, and unbind can run only once.
 */
package com.garvebex.huohua.ui.usercenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.BorderImageView;

public class UserCollectionActivity_ViewBinding implements Unbinder {
  private UserCollectionActivity target;

  @UiThread
  public UserCollectionActivity_ViewBinding(UserCollectionActivity target, View source) {
    this.target = target;

    // The lookups run in field order, so the first missing or mistyped view stops binding, and any
    // fields after it stay unset.
    target.layout_delete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'layout_delete'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", BorderImageView.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", BorderImageView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCollectionActivity target = this.target;
    // After the first unbind, target is null, so a second call throws here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity's click handlers and showNormalToolbar would hit null
    // views if they ran after unbind.
    target.layout_delete = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btn_back = null;
    target.btn_edit = null;
    target.btn_delete = null;
    target.btnCancel = null;
  }
}
