/*
 * Connects WalletActivity's @BindView fields and @OnClick handler to the inflated layout. The
 * constructor looks up each view and routes clicks on the back, pay and trade buttons to
 * onViewClick. unbind reverses each step so the views no longer refer to the activity.
 */
package com.garvebex.huohua.ui.usercenter.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * Holds the btn_back view so unbind can detach its listener. The next two fields do the same for
   * btn_pay and btn_trade.
   */
  private View view2131296394;

  private View view2131296403;

  private View view2131296398;

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The string
    // names the field in that error message.
    target.text_balance = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'text_balance'", TextView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClick'");
    view2131296394 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // cannot open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClick'");
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trade, "method 'onViewClick'");
    view2131296398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_balance = null;
    target.text_title = null;
    target.swipeRefreshLayout = null;

    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
  }
}
