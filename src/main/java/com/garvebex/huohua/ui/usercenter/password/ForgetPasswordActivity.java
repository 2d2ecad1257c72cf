/*
 * Recovers a forgotten password in two steps. First an SMS code is requested for a phone number;
 * then that code is verified, and ModifyPasswordActivity is opened with the resulting Sms. Click
 * handlers trim and check the inputs locally before calling ForgetPasswordViewModel, whose
 * LiveData streams drive field errors, toasts, the resend countdown and navigation. The activity
 * also listens on EventBus for LogoutEvent, so it closes when ModifyPasswordActivity logs the user
 * out after a password change.
 */
package com.garvebex.huohua.ui.usercenter.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.garvebex.huohua.entities.ForgetPasswordErrorType;
import com.garvebex.huohua.entities.PasswordErrorTip;
import com.garvebex.huohua.entities.Sms;
import com.garvebex.huohua.entities.TimeCount;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.widget.AutoCompleteTextView;
import com.garvebex.huohua.ui.widget.MaterialEditText;
import com.garvebex.huohua.viewmodel.ForgetPasswordViewModel;
import com.garvebex.huohua.R;

import app.oss.download.InputValidator;
import app.oss.download.KeyboardUtils;
import app.oss.download.LogoutEvent;
import app.oss.download.ToastUtil;
import app.oss.download.UserSession;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 找回密碼
 */
public final class ForgetPasswordActivity extends HuohuaBaseActivity {

    /**
     * Holder with a private constructor and no members, so it exposes nothing beyond this single
     * instance.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    private @Nullable AutoCompleteTextView phoneInput;
    private @Nullable MaterialEditText codeInput;

    private @Nullable TextView countdownButton;
    private @Nullable ForgetPasswordViewModel viewModel;

    @Override
    public void finish() {
        super.finish();
        KeyboardUtils.hideKeyboard(this);
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onEventLogout can only be delivered while
        // this activity instance exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_forget_password);
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(view -> onBackClick(this, view));
        ((TextView) findViewById(R.id.text_title)).setText(this.getIntent().getStringExtra("title"));
        this.phoneInput = (AutoCompleteTextView) findViewById(R.id.edit_phone);
        this.codeInput = (MaterialEditText) findViewById(R.id.verify_code);
        this.countdownButton = (TextView) findViewById(R.id.request_verifycode);
        // Prefills the box with the phone stored in the session and puts the cursor after the last
        // character.
        String phone = UserSession.getPhone();
        this.phoneInput.setText(phone);
        this.phoneInput.setSelection(phone.length());
        this.viewModel = new ViewModelProvider(this).get(ForgetPasswordViewModel.class);
        this.viewModel.getPasswordErrorTip().observe(this, errorTip -> onErrorTip(this, errorTip));
        this.viewModel.getMessage().observe(this, message -> showMessage(message));
        this.viewModel.getTimeCount().observe(this, timeCount -> onTimeCount(this, timeCount));
        // A verified Sms arriving from the view model is what moves the flow on to the password
        // change screen.
        this.viewModel.getSms().observe(this, sms -> onSmsVerified(this, sms));
        ((TextView) this.findViewById(R.id.request_verifycode)).setOnClickListener(view -> onSendCodeClick(this, view));
        ((TextView) this.findViewById(R.id.find_pwd_btn)).setOnClickListener(view -> onSubmitClick(this, view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish() runs there no matter
     * which thread posted the LogoutEvent.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventLogout(@NotNull LogoutEvent action) {
        this.finish();
    }

    /**
     * Trims and checks the phone. On failure the validator's message goes on the phone field;
     * otherwise the view model is asked to check auth and send the SMS, and countdown updates then
     * arrive through getTimeCount.
     */
    private static void onSendCodeClick(ForgetPasswordActivity activity, View view) {
        CharSequence phoneRaw = String.valueOf(activity.phoneInput.getText());
        // Strip leading and trailing characters <= ' '
        int phoneStart = 0;
        int phoneEnd = phoneRaw.length() - 1;
        boolean phoneStartFound = false;
        // Scans forward to the first character above ' ', then backward to the last one. For "
        // 138 " the scan stops at start 2 and end 4, giving "138". An empty or all-blank box
        // leaves start past end, so the result is an empty string, which checkPhone then judges.
        while (phoneStart <= phoneEnd) {
            boolean isBlank = phoneRaw.charAt(!phoneStartFound ? phoneStart : phoneEnd) <= ' ';
            if (!phoneStartFound) {
                if (!isBlank) {
                    phoneStartFound = true;
                } else {
                    phoneStart++;
                }
            } else {
                if (!isBlank) {
                    break;
                }

                phoneEnd--;
            }
        }

        String phoneText = phoneRaw.subSequence(phoneStart, phoneEnd + 1).toString();
        String errorMsg = InputValidator.INSTANCE.checkPhone(phoneText);
        if (errorMsg != null) {
            activity.phoneInput.setError(errorMsg);
        } else {
            activity.viewModel.checkAuthAndSendSms(phoneText);
        }

    }

    /**
     * Checks short-circuit: the code box is read only after the phone passes, so at most one field
     * gets an error per click.
     */
    private static void onSubmitClick(ForgetPasswordActivity activity, View view) {
        CharSequence phoneRaw = String.valueOf(activity.phoneInput.getText());
        // Strip leading and trailing characters <= ' '
        int phoneStart = 0;
        int phoneEnd = phoneRaw.length() - 1;
        boolean phoneStartFound = false;
        while (phoneStart <= phoneEnd) {
            boolean isBlank = phoneRaw.charAt(!phoneStartFound ? phoneStart : phoneEnd) <= ' ';
            if (!phoneStartFound) {
                if (!isBlank) {
                    phoneStartFound = true;
                } else {
                    phoneStart++;
                }
            } else {
                if (!isBlank) {
                    break;
                }

                phoneEnd--;
            }
        }

        String phoneText = phoneRaw.subSequence(phoneStart, phoneEnd + 1).toString();
        String phoneErrorMsg = InputValidator.INSTANCE.checkPhone(phoneText);
        if (phoneErrorMsg != null) {
            activity.phoneInput.setError(phoneErrorMsg);
        } else {
            // Same trim loop as for the phone, applied to the verification code.
            CharSequence codeRaw = String.valueOf(activity.codeInput.getText());
            int codeStart = 0;
            int codeEnd = codeRaw.length() - 1;
            boolean codeStartFound = false;
            while (codeStart <= codeEnd) {
                boolean isBlank = codeRaw.charAt(!codeStartFound ? codeStart : codeEnd) <= ' ';
                if (!codeStartFound) {
                    if (!isBlank) {
                        codeStartFound = true;
                    } else {
                        codeStart++;
                    }
                } else {
                    if (!isBlank) {
                        break;
                    }

                    codeEnd--;
                }
            }

            String codeText = codeRaw.subSequence(codeStart, codeEnd + 1).toString();
            // An empty code is caught here without any request. A non-empty code is sent together
            // with the phone and the sms id read from UserSession.
            if (!TextUtils.isEmpty(codeText)) {
                String smsId = UserSession.getSmsId();
                activity.viewModel.validateSmsCode(phoneText, smsId, codeText, "1");
            } else {
                activity.codeInput.setError("请输入验证码");
            }

        }
    }

    private static void onBackClick(ForgetPasswordActivity activity, View view) {
        activity.finish();
    }

    /**
     * Sends the error text to the field named by the tip's type. A null tip, or any other type,
     * changes nothing.
     */
    private static void onErrorTip(ForgetPasswordActivity activity, PasswordErrorTip errorTip) {
        if ((errorTip != null ? errorTip.getType() : null) == ForgetPasswordErrorType.PHONE) {
            activity.phoneInput.setError(errorTip.getError());
        } else if ((errorTip != null ? errorTip.getType() : null) == ForgetPasswordErrorType.VERIFYCODE) {
            activity.codeInput.setError(errorTip.getError());
        }

    }

    private static void showMessage(String message) {
        ToastUtil.show(message);
    }

    /**
     * The Sms is stored under the key exposed by ModifyPasswordActivity.Companion, which is the
     * same key that activity reads back in onCreate.
     */
    private static void onSmsVerified(ForgetPasswordActivity activity, Sms sms) {
        Intent intent = new Intent();
        intent.putExtra(ModifyPasswordActivity.Companion.getSmsExtraKey(), sms);
        intent.setClass(activity, ModifyPasswordActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    /**
     * The two flags are checked separately. While counting, the button is disabled and shows the
     * remaining count; on completion it is re-enabled and gets its original label back. If both
     * flags were set at once, the completion branch runs last and its state wins.
     */
    private static void onTimeCount(ForgetPasswordActivity activity, TimeCount timeCount) {
        if (timeCount.getStart()) {
            activity.countdownButton.setEnabled(false);
            // Uses the default locale to format the integer count into the button label.
            String text = String.format(Locale.getDefault(), "%ds后重试", timeCount.getCount());
            activity.countdownButton.setText(text);
        }

        if (timeCount.getComplete()) {
            activity.countdownButton.setEnabled(true);
            activity.countdownButton.setText(R.string.get_verify_code);
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }
}
