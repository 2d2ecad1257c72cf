/*
 * Connects UserTradeActivity's annotated view fields and its click handler to the views inside a
 * source view, and later detaches them. The constructor looks up each required view by id with a
 * type check, and routes both the back and filter buttons through debouncing listeners to the same
 * onViewClick. Those two button views are kept so unbind can remove their listeners. unbind first
 * clears target, so a second call throws instead of running twice.
 */
package com.garvebex.huohua.ui.usercenter.transaction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;

public class UserTradeActivity_ViewBinding implements Unbinder {
    private UserTradeActivity target;

    private View backView;
    private View filterView;

    @UiThread
    public UserTradeActivity_ViewBinding(final UserTradeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the quoted field if the id is missing or the
        // view has a different type, so a layout mismatch shows up at bind time rather than as a
        // later null.
        target.trade_root = Utils.findRequiredViewAsType(source, R.id.trade_root, "field 'trade_root'", RelativeLayout.class);
        target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.lcFilter = Utils.findRequiredViewAsType(source, R.id.lc_filter, "field 'lcFilter'", LinearLayout.class);
        target.textFilterAll = Utils.findRequiredViewAsType(source, R.id.text_filter_all, "field 'textFilterAll'", TextView.class);
        target.textFilterConsume = Utils.findRequiredViewAsType(source, R.id.text_filter_consume, "field 'textFilterConsume'", TextView.class);
        target.textFilterRecharge = Utils.findRequiredViewAsType(source, R.id.text_filter_recharge, "field 'textFilterRecharge'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_button, "method 'onViewClick'");
        backView = view;
        // The debouncing listener drops rapid repeat clicks before doClick runs, so a double tap
        // cannot call onViewClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_button, "method 'onViewClick'");
        filterView = view;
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
        // Reading into a local and then nulling the field makes the null check detect a repeated
        // unbind.
        UserTradeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.trade_root = null;
        target.text_title = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.lcFilter = null;
        target.textFilterAll = null;
        target.textFilterConsume = null;
        target.textFilterRecharge = null;

        // Listeners are removed before the references are dropped so the views no longer hold this
        // binding or the activity.
        backView.setOnClickListener(null);
        backView = null;
        filterView.setOnClickListener(null);
        filterView = null;
    }
}
