/*
 * Fills PrivateMsgFriendActivity's view fields by looking up each id in the source view with a
 * type check, and unbind nulls them again. The list field friends is bound to the friend_list id,
 * so the id and field name differ here.
 */
package com.garvebex.huohua.ui.share;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.SideBar;

public class PrivateMsgFriendActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is caught.
   */
  private PrivateMsgFriendActivity target;

  @UiThread
  public PrivateMsgFriendActivity_ViewBinding(PrivateMsgFriendActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    // The search box is bound as a plain EditText here; the type passed in must match the declared
    // field type.
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.clearEditText, "field 'clearEditText'", EditText.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.friends = Utils.findRequiredViewAsType(source, R.id.friend_list, "field 'friends'", ListView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
    target.noResult = Utils.findRequiredViewAsType(source, R.id.noResult, "field 'noResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateMsgFriendActivity target = this.target;
    // Fails on a second unbind instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.send = null;
    target.clearEditText = null;
    target.relativeLayout = null;
    target.friends = null;
    target.sideBar = null;
    target.noResult = null;
  }
}
