/*
 * Fills thirteen view fields of ShareActivity from the inflated layout, one lookup per field, and
 * clears the same thirteen in unbind. Construction must happen on the UI thread after the layout
 * is set. unbind may run only once, because it nulls target and a second call throws.
 */
package com.garvebex.huohua.ui.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is not found or the view
    // is not of the given class. Since the lookups run in order, an earlier failure leaves every
    // later field unset.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.privateMsg = Utils.findRequiredViewAsType(source, R.id.private_msg, "field 'privateMsg'", LinearLayout.class);
    target.wxcircle = Utils.findRequiredViewAsType(source, R.id.wxcircle, "field 'wxcircle'", LinearLayout.class);
    target.weChat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'weChat'", LinearLayout.class);
    target.qZone = Utils.findRequiredViewAsType(source, R.id.qzone, "field 'qZone'", LinearLayout.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", LinearLayout.class);
    target.sina = Utils.findRequiredViewAsType(source, R.id.sina, "field 'sina'", LinearLayout.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", LinearLayout.class);
    target.copyLink = Utils.findRequiredViewAsType(source, R.id.copy_link, "field 'copyLink'", LinearLayout.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.textShareType = Utils.findRequiredViewAsType(source, R.id.text_share_type, "field 'textShareType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so the check above catches any repeat call.
    this.target = null;

    // Clearing the fields drops the activity's references to its views after unbinding.
    target.image = null;
    target.title = null;
    target.textDesc = null;
    target.privateMsg = null;
    target.wxcircle = null;
    target.weChat = null;
    target.qZone = null;
    target.qq = null;
    target.sina = null;
    target.qrCode = null;
    target.copyLink = null;
    target.cancel = null;
    target.textShareType = null;
  }
}
