/*
 * Binds the views of the card-redeem layout to CreditCardFragment's fields and sends clicks on the
 * captcha image and the pay button to its onClick. Lookups by id fail if a view is missing or has
 * the wrong type. The two clicked views are kept so that unbind can detach their listeners, and
 * unbind can run only once.
 */
package com.garvebex.huohua.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.garvebex.huohua.R;

public class CreditCardFragment_ViewBinding implements Unbinder {
  private CreditCardFragment target;

  private View viewImgIdentifyCode;

  private View viewBtnPay;

  @UiThread
  public CreditCardFragment_ViewBinding(final CreditCardFragment target, View source) {
    this.target = target;

    View view;
    // Each view is looked up by id in source; the string only labels the failure message.
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txtBalance, "field 'txtBalance'", TextView.class);
    target.editNumInputLayout = Utils.findRequiredViewAsType(source, R.id.editNumInputLayout, "field 'editNumInputLayout'", TextInputLayout.class);
    target.editNum = Utils.findRequiredViewAsType(source, R.id.editNum, "field 'editNum'", TextInputEditText.class);
    target.editCorrecteCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.editCorrecteCodeInputLayout, "field 'editCorrecteCodeInputLayout'", TextInputLayout.class);
    target.editCorrecteCode = Utils.findRequiredViewAsType(source, R.id.editCorrecteCode, "field 'editCorrecteCode'", TextInputEditText.class);
    target.editIdentifyCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.editIdentifyCodeInputLayout, "field 'editIdentifyCodeInputLayout'", TextInputLayout.class);
    target.editIdentifyCode = Utils.findRequiredViewAsType(source, R.id.editIdentifyCode, "field 'editIdentifyCode'", TextInputEditText.class);
    // imgIdentifyCode is both a field and a click target, so it is found once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.imgIdentifyCode, "field 'imgIdentifyCode' and method 'onClick'");
    target.imgIdentifyCode = Utils.castView(view, R.id.imgIdentifyCode, "field 'imgIdentifyCode'", ImageView.class);
    viewImgIdentifyCode = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPay, "method 'onClick'");
    viewBtnPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is set to null before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of clearing them again.
    CreditCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBalance = null;
    target.editNumInputLayout = null;
    target.editNum = null;
    target.editCorrecteCodeInputLayout = null;
    target.editCorrecteCode = null;
    target.editIdentifyCodeInputLayout = null;
    target.editIdentifyCode = null;
    target.imgIdentifyCode = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the fragment.
    viewImgIdentifyCode.setOnClickListener(null);
    viewImgIdentifyCode = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
  }
}
