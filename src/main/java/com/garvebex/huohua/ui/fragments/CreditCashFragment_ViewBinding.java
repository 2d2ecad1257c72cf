/*
 * Binds the credit-cash fragment's views with ButterKnife. The constructor looks up each required
 * view by id and stores it on the fragment, then routes clicks, focus changes and text edits to
 * the fragment's onClick, onFocusChange and afterTextChanged. The binding also keeps its own
 * reference to every view that got a listener, and to the text watcher. That lets unbind detach
 * exactly those listeners after it has nulled the fragment's fields. The constructor needs the
 * inflated layout, and unbind may be called only once.
 */
package com.garvebex.huohua.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;

public class CreditCashFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind nulls it; a null target is how a second unbind call is detected.
   */
  private CreditCashFragment target;

  private View viewBtnPriceSmall;

  private View viewBtnPriceMiddle;

  private View viewBtnPriceLarge;

  private View viewEditCustomPrice;

  /**
   * Kept so unbind can hand removeTextChangedListener the same watcher instance that was added.
   */
  private TextWatcher editCustomPriceTextWatcher;

  private View viewBtnAliPay;

  private View viewBtnWeixinPay;

  @UiThread
  public CreditCashFragment_ViewBinding(final CreditCashFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source, naming the field and methods in the
    // message, so a layout missing any of these views fails at bind time.
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txtBalance, "field 'txtBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPriceSmall, "field 'btnPriceSmall' and method 'onClick'");
    // castView fails with a similar message if the found view is not a LinearLayout.
    target.btnPriceSmall = Utils.castView(view, R.id.btnPriceSmall, "field 'btnPriceSmall'", LinearLayout.class);
    viewBtnPriceSmall = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding them. All five buttons
    // and the edit field share the one target.onClick, which must tell them apart by the view it
    // is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPriceMiddle, "field 'btnPriceMiddle' and method 'onClick'");
    target.btnPriceMiddle = Utils.castView(view, R.id.btnPriceMiddle, "field 'btnPriceMiddle'", LinearLayout.class);
    viewBtnPriceMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPriceLarge, "field 'btnPriceLarge' and method 'onClick'");
    target.btnPriceLarge = Utils.castView(view, R.id.btnPriceLarge, "field 'btnPriceLarge'", LinearLayout.class);
    viewBtnPriceLarge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editCustomPrice, "field 'editCustomPrice', method 'onClick', method 'onFocusChange', and method 'afterTextChanged'");
    target.editCustomPrice = Utils.castView(view, R.id.editCustomPrice, "field 'editCustomPrice'", EditText.class);
    viewEditCustomPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the edit field also gets focus and text listeners; of the watcher's callbacks, only
    // afterTextChanged is forwarded.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    editCustomPriceTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editCustomPriceTextWatcher);
    // txtPayPrice and btnPay get no listeners, so unbind only has to null their fields.
    target.txtPayPrice = Utils.findRequiredViewAsType(source, R.id.txtPayPrice, "field 'txtPayPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAliPay, "field 'btnAliPay' and method 'onClick'");
    target.btnAliPay = Utils.castView(view, R.id.btnAliPay, "field 'btnAliPay'", LinearLayout.class);
    viewBtnAliPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWeixinPay, "field 'btnWeixinPay' and method 'onClick'");
    target.btnWeixinPay = Utils.castView(view, R.id.btnWeixinPay, "field 'btnWeixinPay'", LinearLayout.class);
    viewBtnWeixinPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btnPay, "field 'btnPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCashFragment target = this.target;
    // Target is cleared before anything else, so a repeat call fails here even if a later step
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBalance = null;
    target.btnPriceSmall = null;
    target.btnPriceMiddle = null;
    target.btnPriceLarge = null;
    target.editCustomPrice = null;
    target.txtPayPrice = null;
    target.btnAliPay = null;
    target.btnWeixinPay = null;
    target.btnPay = null;

    // Listeners are removed through the binding's own view references, because the fragment's
    // fields were nulled just above; this drops the views' references back to the fragment.
    viewBtnPriceSmall.setOnClickListener(null);
    viewBtnPriceSmall = null;
    viewBtnPriceMiddle.setOnClickListener(null);
    viewBtnPriceMiddle = null;
    viewBtnPriceLarge.setOnClickListener(null);
    viewBtnPriceLarge = null;
    viewEditCustomPrice.setOnClickListener(null);
    viewEditCustomPrice.setOnFocusChangeListener(null);
    ((TextView) viewEditCustomPrice).removeTextChangedListener(editCustomPriceTextWatcher);
    editCustomPriceTextWatcher = null;
    viewEditCustomPrice = null;
    viewBtnAliPay.setOnClickListener(null);
    viewBtnAliPay = null;
    viewBtnWeixinPay.setOnClickListener(null);
    viewBtnWeixinPay = null;
  }
}
