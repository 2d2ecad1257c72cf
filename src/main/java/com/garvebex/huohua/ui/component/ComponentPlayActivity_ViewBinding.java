/*
 * Binds the views of ComponentPlayActivity's layout into its fields and later clears them. The
 * constructor looks up each id under the given root view and assigns each typed result straight
 * into a field of the target, so the layout must already be attached to that root. unbind nulls
 * the same ten fields and drops its own reference to the target.
 */
package com.garvebex.huohua.ui.component;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;

public class ComponentPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; a null value marks the bindings as already cleared.
   */
  private ComponentPlayActivity target;

  @UiThread
  public ComponentPlayActivity_ViewBinding(ComponentPlayActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing under source or the view is not of the given
    // class. The quoted field name only feeds that error message.
    target.btnHandwriter = Utils.findRequiredViewAsType(source, R.id.btn_handwriter, "field 'btnHandwriter'", ImageView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.handwriterStub = Utils.findRequiredViewAsType(source, R.id.stub_handwriter, "field 'handwriterStub'", ViewStub.class);
    target.componentRecord = Utils.findRequiredViewAsType(source, R.id.component_record, "field 'componentRecord'", RelativeLayout.class);
    target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btnRecord'", ImageView.class);
    target.textCountDown = Utils.findRequiredViewAsType(source, R.id.text_count_down, "field 'textCountDown'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.btnRecordPause = Utils.findRequiredViewAsType(source, R.id.btn_record_pause, "field 'btnRecordPause'", ImageView.class);
    target.btnRecordStart = Utils.findRequiredViewAsType(source, R.id.btn_record_start, "field 'btnRecordStart'", ImageView.class);
    target.btnRecordStop = Utils.findRequiredViewAsType(source, R.id.btn_record_stop, "field 'btnRecordStop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComponentPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a second unbind call fails at the
    // check above instead of repeating the work.
    this.target = null;

    target.btnHandwriter = null;
    target.btnBack = null;
    target.handwriterStub = null;
    target.componentRecord = null;
    target.btnRecord = null;
    target.textCountDown = null;
    target.textTime = null;
    target.btnRecordPause = null;
    target.btnRecordStart = null;
    target.btnRecordStop = null;
  }
}
