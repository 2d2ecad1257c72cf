/*
 * Fills each view field of PrivateMsgActivity by looking up its id in the given source view and
 * checking its type, and unbind later nulls them all. The field names used here must match the
 * activity's fields exactly, since they are assigned directly.
 */
package com.garvebex.huohua.ui.share;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.ClearEditText;

public class PrivateMsgActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null state is what detects a second unbind.
   */
  private PrivateMsgActivity target;

  @UiThread
  public PrivateMsgActivity_ViewBinding(PrivateMsgActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted field name goes into that failure message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.clearEditText, "field 'clearEditText'", ClearEditText.class);
    target.contactLayout = Utils.findRequiredViewAsType(source, R.id.contactLayout, "field 'contactLayout'", LinearLayoutCompat.class);
    target.friends = Utils.findRequiredViewAsType(source, R.id.friends, "field 'friends'", RelativeLayout.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", RelativeLayout.class);
    target.currentContactListView = Utils.findRequiredViewAsType(source, R.id.currentContactListView, "field 'currentContactListView'", ListView.class);
    target.searchContacts = Utils.findRequiredViewAsType(source, R.id.search_contacts, "field 'searchContacts'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateMsgActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Detached before the fields are cleared, so a repeated call fails at the check above.
    this.target = null;

    target.back = null;
    target.send = null;
    target.clearEditText = null;
    target.contactLayout = null;
    target.friends = null;
    target.group = null;
    target.currentContactListView = null;
    target.searchContacts = null;
  }
}
