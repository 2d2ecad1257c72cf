/*
 * Lets the user redeem a 12-digit card number together with a 4-character correction code and a
 * 4-character image verification code, and shows the account's coin balance. Taps on the pay
 * button go through onClick, which checks the three fields in order and gives up at the first bad
 * one. Only when all three pass are the values handed to CreditCardViewModel.redeemCode. The view
 * model answers through LiveData: an error becomes a toast, account info fills the balance line, a
 * bitmap fills the captcha image, and success closes the host activity with RESULT_OK.
 */
package com.garvebex.huohua.ui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.garvebex.huohua.R;
import com.garvebex.huohua.entities.AccountInfo;
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment;
import com.garvebex.huohua.viewmodel.CreditCardViewModel;

import app.oss.download.CoinFormatter;
import app.oss.download.ToastUtil;

public class CreditCardFragment extends HuohuaBaseFragment {

    @BindView(R.id.txtBalance)
    TextView txtBalance;
    @BindView(R.id.editNumInputLayout)
    TextInputLayout editNumInputLayout;
    @BindView(R.id.editNum)
    TextInputEditText editNum;
    @BindView(R.id.editCorrecteCodeInputLayout)
    TextInputLayout editCorrecteCodeInputLayout;
    @BindView(R.id.editCorrecteCode)
    TextInputEditText editCorrecteCode;
    @BindView(R.id.editIdentifyCodeInputLayout)
    TextInputLayout editIdentifyCodeInputLayout;
    @BindView(R.id.editIdentifyCode)
    TextInputEditText editIdentifyCode;
    @BindView(R.id.imgIdentifyCode)
    ImageView imgIdentifyCode;

    private CreditCardViewModel viewModel;

    /**
     * Text is trimmed before matching, so " 123456789012 " passes but "12345678901" (11 digits)
     * fails, and a code like "ab-1" fails. Only the first failing field gets an error. Tapping the
     * captcha image asks for a new one instead.
     */
    @OnClick({R.id.btnPay, R.id.imgIdentifyCode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPay:
                final String num = editNum.getText().toString().trim();
                if (!num.matches("^[0-9]{12}$")) {
                    editNumInputLayout.setError(getString(R.string.toast_credit_card));
                    return;
                }
                final String correcteCode = editCorrecteCode.getText().toString().trim();
                if (!correcteCode.matches("^[0-9a-zA-Z]{4}$")) {
                    editCorrecteCodeInputLayout.setError(getString(R.string.hint_input_correct_code));
                    return;
                }
                final String identifyCode = editIdentifyCode.getText().toString().trim();
                if (!identifyCode.matches("^[0-9a-zA-Z]{4}$")) {
                    editIdentifyCodeInputLayout.setError(getString(R.string.hint_input_verify_code));
                    return;
                }
                viewModel.redeemCode(num, correcteCode, identifyCode);
                break;
            case R.id.imgIdentifyCode:
                viewModel.requestVerifyCode();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_credit_card, container, false);
        ButterKnife.bind(this, root);

        // The view model is scoped to this fragment. The observers use the view's lifecycle owner,
        // so they stop when the view is destroyed.
        viewModel = new ViewModelProvider(this).get(CreditCardViewModel.class);
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), ToastUtil::show);
        viewModel.getAccountInfo().observe(getViewLifecycleOwner(), this::showBalance);
        viewModel.getVerifyCodeImage().observe(getViewLifecycleOwner(), this::showIdentifyCode);
        viewModel.getRedeemSuccess().observe(getViewLifecycleOwner(), this::finishWithSuccess);
        // Editing a field clears its error, so an error set by onClick lasts only until that
        // field's text changes.
        RxTextView.textChanges(editNum).subscribe(this::clearNumError);
        RxTextView.textChanges(editCorrecteCode).subscribe(this::clearCorrectCodeError);
        RxTextView.textChanges(editIdentifyCode).subscribe(this::clearIdentifyCodeError);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so viewModel is already set when the first captcha is
        // requested.
        viewModel.requestVerifyCode();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A new captcha and the balance are requested on every visibility change, hidden or shown.
        // On hiding, the image is set to a placeholder color so the old captcha is not shown again
        // before the new bitmap arrives. The null check covers calls made while no views are
        // bound.
        viewModel.requestVerifyCode();
        viewModel.loadAccountInfo();
        if (hidden) {
            if (imgIdentifyCode != null) {
                imgIdentifyCode.setImageResource(R.color.color_code_placeholder);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadAccountInfo();
    }

    /**
     * The txt_assets_num label keeps its default color. The span runs from the end of the label to
     * the end of the text, so the formatted coin amount and the txt_UI_coins unit are drawn in
     * color_666666.
     */
    private void showBalance(AccountInfo accountInfo) {
        String num = getResources().getString(R.string.txt_assets_num);
        ForegroundColorSpan custom = new ForegroundColorSpan(
                getResources().getColor(R.color.color_666666));
        SpannableStringBuilder spanStr = new SpannableStringBuilder(num);
        spanStr.append(CoinFormatter.formatter.format(accountInfo.getCoin()))
                .append(getResources().getString(R.string.txt_UI_coins));
        // 在这里添加颜色部分
        spanStr.setSpan(custom, num.length(), spanStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txtBalance.setText(spanStr);
    }

    private void showIdentifyCode(Bitmap bitmap) {
        imgIdentifyCode.setImageBitmap(bitmap);
    }

    /**
     * The Boolean is not read: any emitted value sets RESULT_OK on the host activity and finishes
     * it.
     */
    private void finishWithSuccess(Boolean success) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The three clear methods take the changed text only to match the RxJava consumer signature,
     * and the throws clause matches Consumer.accept.
     */
    private void clearNumError(CharSequence it) throws Exception {
        editNumInputLayout.setError(null);
    }

    private void clearCorrectCodeError(CharSequence it) throws Exception {
        editCorrecteCodeInputLayout.setError(null);
    }

    private void clearIdentifyCodeError(CharSequence it) throws Exception {
        editIdentifyCodeInputLayout.setError(null);
    }
}
