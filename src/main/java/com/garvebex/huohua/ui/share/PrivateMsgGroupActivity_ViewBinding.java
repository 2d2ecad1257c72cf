/*
 * Looks up seven views of a PrivateMsgGroupActivity layout by id and stores them in the activity's
 * fields, then clears those fields again in unbind. The constructor must run on the UI thread with
 * the inflated root as source, and unbind must come after it, once.
 */
package com.garvebex.huohua.ui.share;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.ui.widget.ClearEditText;
import com.garvebex.huohua.ui.widget.SideBar;
import com.garvebex.huohua.R;

public class PrivateMsgGroupActivity_ViewBinding implements Unbinder {
  private PrivateMsgGroupActivity target;

  @UiThread
  public PrivateMsgGroupActivity_ViewBinding(PrivateMsgGroupActivity target, View source) {
    // The target is kept so unbind can reach the same activity later; its null state is also what
    // unbind checks.
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent or the view has
    // another class, so a failing lookup leaves the fields after it unset.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.search, "field 'clearEditText'", ClearEditText.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rel, "field 'relativeLayout'", RelativeLayout.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'group'", ListView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sideBar'", SideBar.class);
    target.noResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateMsgGroupActivity target = this.target;
    // A second call throws here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.send = null;
    target.clearEditText = null;
    target.relativeLayout = null;
    target.group = null;
    target.sideBar = null;
    target.noResult = null;
  }
}
