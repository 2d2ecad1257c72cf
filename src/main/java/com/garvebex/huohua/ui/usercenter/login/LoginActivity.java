/*
 * Runs the account-and-password login screen. onCreate binds the views, then loadAccounts fills
 * account suggestions from the local account table, observeViewModel reacts to LoginViewModel
 * results, and bindListeners wires the buttons and the login-enable state. submitLogin trims and
 * checks the input before calling LoginViewModel.login, and sends a captcha only while its
 * container is visible. The view model's LiveData decides what happens next: a captcha image,
 * FavoriteActivity, BindingPhoneActivity, a toast, or closing with a result. Editing the account
 * hides any shown captcha, and a LoginEvent or a 306 result with -1 closes the screen.
 */
package com.garvebex.huohua.ui.usercenter.login;
import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Account;
import com.garvebex.huohua.entities.UserFavorite;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.activities.HuohuaWebViewHasTitleBarActivity;
import com.garvebex.huohua.ui.setting.FavoriteActivity;
import com.garvebex.huohua.ui.usercenter.binding.BindingPhoneActivity;
import com.garvebex.huohua.ui.usercenter.password.ForgetPasswordActivity;
import com.garvebex.huohua.ui.widget.AutoCompleteTextView;
import com.garvebex.huohua.ui.widget.MaterialEditText;
import com.garvebex.huohua.viewmodel.LoginViewModel;

import app.oss.download.AccountChecker;
import com.jakewharton.rxbinding2.InitialValueObservable;
import io.reactivex.disposables.CompositeDisposable;
import app.oss.download.KeyboardUtils;
import app.oss.download.LoginEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.PasswordValidator;
import io.reactivex.schedulers.Schedulers;
import app.oss.download.SpecialCharChecker;
import app.oss.download.ToastUtil;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginActivity extends HuohuaBaseActivity {

    private AutoCompleteTextView accountEdit;
    @Nullable
    private List<String> accountSuggestions;
    private TextView forgetPasswordButton;
    @NotNull
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private TextView loginButton;
    private TextView privacyProtocolText;
    private AppCompatCheckBox protocolCheckBox;
    private TextView quickLoginButton;
    private TextView registerProtocolText;
    private MaterialEditText passwordEdit;
    private MaterialEditText verifyCodeEdit;
    private View verifyCodeContainer;
    private ImageView verifyCodeButton;
    @Nullable
    private LoginViewModel viewModel;

    @SuppressLint({"CheckResult"})
    private final void loadAccounts() {
        // Reads every stored account and keeps those that AccountChecker accepts, so the field
        // starts with the full valid list before any typing.
        AppDataBase instance = AppDataBase.Companion.getInstance();
        List<Account> allAccount = instance.accountDao().getAllAccount();
        final List<String> list = new ArrayList<>(allAccount.size());
        for (Account account : allAccount) {
            if (AccountChecker.isValid(account.getAccount())) {
                list.add(account.getAccount());
            }
        }
        this.accountEdit.setData(list);
        AutoCompleteTextView autoCompleteTextView2 = this.accountEdit;
        // skip(1) drops the current text that textChanges emits on subscribe, so queries run only
        // on user edits; debounce waits 300 ms after the last keystroke on the io scheduler, and
        // observeOn returns the work to the main thread for the views.
        compositeDisposable.add(RxTextView.textChanges(autoCompleteTextView2).skip(1L).debounce(300L, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(u -> {
            final String text = u.toString();
            AppDataBase instance2 = AppDataBase.Companion.getInstance();
            // Queries accounts using the typed text as the filter, then applies the same
            // AccountChecker filter as the initial load.
            List<Account> allAccount2 = instance2.accountDao().getAllAccount(text);
            LoginActivity.this.accountSuggestions = new ArrayList<>(allAccount2.size());
            for (Account account : allAccount2) {
                if (AccountChecker.isValid(account.getAccount())) {
                    if (LoginActivity.this.accountSuggestions != null) {
                        LoginActivity.this.accountSuggestions.add(account.getAccount());
                    }
                }
            }
            AutoCompleteTextView accountEdit = LoginActivity.this.accountEdit;
            accountEdit.setData(LoginActivity.this.accountSuggestions);
            List<String> accountSuggestions2 = LoginActivity.this.accountSuggestions;
            // show the suggestions unless there are none or the first one already matches the input
            if (!(accountSuggestions2 != null && accountSuggestions2.size() == 0)
                    && !TextUtils.equals(accountSuggestions2 != null ? accountSuggestions2.get(0) : null, text)) {
                LoginActivity.this.accountEdit.showDropDown();
            } else {
                LoginActivity.this.accountEdit.dismissDropDown();
            }
            LoginViewModel loginViewModel = LoginActivity.this.viewModel;
            // A changed account may not need a captcha, so a shown captcha row is hidden and its
            // text cleared. Because submitLogin checks the row's visibility, the next login is
            // then sent without a captcha.
            if (loginViewModel.getNeedCaptcha()) {
                LoginActivity.this.verifyCodeContainer.setVisibility(View.GONE);
                Editable text2 = LoginActivity.this.verifyCodeEdit.getText();
                if (text2 != null) {
                    text2.clear();
                }
            }
            LoginActivity.this.viewModel.setNeedCaptcha(false);
        }));
    }

    @SuppressLint({"CheckResult"})
    private final void bindListeners() {
        Observable pq = RxView.clicks(this.quickLoginButton);
        TimeUnit unit = TimeUnit.SECONDS;
        // Each button uses throttleFirst(1 s), so only the first click in any one-second window
        // acts; quick login opens LoginQuickActivity and closes this screen.
        pq.throttleFirst(1L, unit).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            LoginActivity.this.startActivity(new Intent(LoginActivity.this, LoginQuickActivity.class));
            LoginActivity.this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
            LoginActivity.this.finish();
        });
        ImageView imageView = this.verifyCodeButton;
        RxView.clicks(imageView).throttleFirst(1L, unit).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // The captcha is fetched for the account text after surrounding whitespace is removed;
            // an empty result marks the account field with an error and sends no request.
            String rawAccount = String.valueOf(LoginActivity.this.accountEdit.getText());
            // trim leading and trailing whitespace
            int end = rawAccount.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                // Characters at or below the space character count as whitespace. Example: "  ab "
                // leaves start 2 and end 3, giving "ab"; an all-blank "   " moves start to 3 past
                // end 2, giving an empty string.
                boolean whitespace = rawAccount.charAt(!startFound ? start : end) <= ' ';
                if (!startFound) {
                    if (!whitespace) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else if (!whitespace) {
                    break;
                } else {
                    end--;
                }
            }
            String account = rawAccount.subSequence(start, end + 1).toString();
            if (TextUtils.isEmpty(account)) {
                LoginActivity.this.accountEdit.setError(App.resources.getString(R.string.login_account_empty));
                return;
            }
            if (LoginActivity.this.viewModel != null) {
                LoginActivity.this.viewModel.fetchCaptcha(account);
            }
        });
        TextView textView2 = this.forgetPasswordButton;
        RxView.clicks(textView2).throttleFirst(1L, unit).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
            intent.putExtra("title", LoginActivity.this.getResources().getString(R.string.user_agreement_title));
            LoginActivity.this.startActivity(intent);
            LoginActivity.this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
        });
        TextView textView3 = this.loginButton;
        RxView.clicks(textView3).throttleFirst(1L, unit).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // The protocol checkbox is checked only at click time; the enable logic below does not
            // look at it.
            if (!LoginActivity.this.protocolCheckBox.isChecked()) {
                ToastUtil.showMessage(R.string.login_agreement_required);
            } else {
                LoginActivity.this.submitLogin();
            }
        });
        InitialValueObservable<CharSequence> accountChanges = RxTextView.textChanges(this.accountEdit);
        InitialValueObservable<CharSequence> passwordChanges = RxTextView.textChanges(this.passwordEdit);
        // Both textChanges sources emit their current text on subscribe, so combineLatest sets the
        // button state at once. The button is enabled only when checkAccount and checkPassword
        // both return null, so a non-null return counts as a rejection.
        this.compositeDisposable.add(Observable.combineLatest(accountChanges, passwordChanges, (c1, c2) -> {
            if (PasswordValidator.INSTANCE.checkAccount(c1.toString()) != null) {
                return Boolean.FALSE;
            }
            if (PasswordValidator.INSTANCE.checkPassword(c2.toString()) != null) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }).subscribe(enable -> {
            LoginActivity.this.loginButton.setEnabled(enable.booleanValue());
        }));
        View view = this.privacyProtocolText;
        // Both protocol links open the same titled web view and differ only in the URL passed
        // under "url".
        view.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, HuohuaWebViewHasTitleBarActivity.class);
            intent.putExtra("url", URLHelper.getPrivacyProtocolUrl());
            LoginActivity.this.startActivity(intent);
            LoginActivity.this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
        });
        View view2 = this.registerProtocolText;
        view2.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, HuohuaWebViewHasTitleBarActivity.class);
            intent.putExtra("url", URLHelper.getRegisterProtocolUrl());
            LoginActivity.this.startActivity(intent);
            LoginActivity.this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
        });
    }

    private final void observeViewModel() {
        // Scoped to this activity through ViewModelProvider, so each observer below is tied to its
        // lifecycle.
        this.viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        this.viewModel.getRegisterMessage().observe(this, s -> ToastUtil.showMessage(s));

        LoginViewModel loginViewModel2 = this.viewModel;
        // The emitted value is ignored: any emission shows the captcha row, and only the
        // account-search callback hides it again.
        loginViewModel2.getCaptchaRequired().observe(this, b -> {
            LoginActivity.this.verifyCodeContainer.setVisibility(View.VISIBLE);
        });
        LoginViewModel loginViewModel3 = this.viewModel;
        loginViewModel3.getCaptchaImage().observe(this, bitmap -> {
            LoginActivity.this.verifyCodeButton.setImageBitmap(bitmap);
        });
        if (this.viewModel != null) {
            LiveData<UserFavorite> favoriteData = this.viewModel.getFavorite();
            if (favoriteData != null) {
                // A null favorite sends the user to FavoriteActivity with navigation 1 and keeps
                // this screen open; any other value returns -1 and closes.
                favoriteData.observe(this, (Observer<UserFavorite>) favorite -> {
                    if (favorite == null) {
                        Intent intent = new Intent(LoginActivity.this, FavoriteActivity.class);
                        intent.putExtra("navigation", 1);
                        LoginActivity.this.startActivity(intent);
                        LoginActivity.this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
                        return;
                    }
                    LoginActivity.this.setResult(-1);
                    LoginActivity.this.finish();
                });
            }
        }
        LoginViewModel loginViewModel5 = this.viewModel;
        // Passes the account and password as typed, untrimmed, so BindingPhoneActivity gets the
        // raw field text.
        loginViewModel5.getPhoneUnbound().observe(this, b -> {
            Intent intent = new Intent(LoginActivity.this, BindingPhoneActivity.class);
            Editable text = LoginActivity.this.accountEdit.getText();
            intent.putExtra("account", text.toString());
            intent.putExtra("password", String.valueOf(LoginActivity.this.passwordEdit.getText()));
            LoginActivity.this.startActivity(intent);
            LoginActivity.this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
        });
        this.viewModel.getErrorMessage().observe(this, s -> ToastUtil.showMessage(s));
    }

    /**
     * Every check uses trimmed values. The checks run in order: empty account, special characters,
     * password length, then captcha. Only the first failure is reported, on its own field.
     */
    private final void submitLogin() {
        Editable text = this.accountEdit.getText();
        String rawAccount = text.toString();
        // trim leading and trailing whitespace
        int end = rawAccount.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            // The same trim as the account: chars at or below the space are stripped from both
            // ends, so a password of only spaces becomes empty and fails the length check.
            boolean whitespace = rawAccount.charAt(!startFound ? start : end) <= ' ';
            if (!startFound) {
                if (!whitespace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!whitespace) {
                break;
            } else {
                end--;
            }
        }
        String account = rawAccount.subSequence(start, end + 1).toString();
        String rawPassword = String.valueOf(this.passwordEdit.getText());
        // trim leading and trailing whitespace
        int passwordEnd = rawPassword.length() - 1;
        int passwordStart = 0;
        boolean passwordStartFound = false;
        while (passwordStart <= passwordEnd) {
            boolean whitespace = rawPassword.charAt(!passwordStartFound ? passwordStart : passwordEnd) <= ' ';
            if (!passwordStartFound) {
                if (!whitespace) {
                    passwordStartFound = true;
                } else {
                    passwordStart++;
                }
            } else if (!whitespace) {
                break;
            } else {
                passwordEnd--;
            }
        }
        String password = rawPassword.subSequence(passwordStart, passwordEnd + 1).toString();
        String rawVerifyCode = String.valueOf(this.verifyCodeEdit.getText());
        // trim leading and trailing whitespace
        int codeEnd = rawVerifyCode.length() - 1;
        boolean codeStartFound = false;
        int codeStart = 0;
        while (codeStart <= codeEnd) {
            // An all-blank captcha trims to empty and is caught by the isEmpty check only when the
            // captcha row is visible.
            boolean whitespace = rawVerifyCode.charAt(!codeStartFound ? codeStart : codeEnd) <= ' ';
            if (!codeStartFound) {
                if (!whitespace) {
                    codeStartFound = true;
                } else {
                    codeStart++;
                }
            } else if (!whitespace) {
                break;
            } else {
                codeEnd--;
            }
        }
        String verifyCode = rawVerifyCode.subSequence(codeStart, codeEnd + 1).toString();
        if (TextUtils.isEmpty(account)) {
            this.accountEdit.setError(App.resources.getString(R.string.login_account_empty));
        } else if (SpecialCharChecker.containsSpecialChar(account)) {
            this.accountEdit.setError("账号不能含有特殊字符");
        } else if (password.length() < 6 || password.length() > 16) {
            this.passwordEdit.setError("请输入6~16位密码");
        } else {
            View view = this.verifyCodeContainer;
            // A hidden captcha row means no captcha is required, so login is called with null
            // whatever the field holds.
            if (view.getVisibility() == View.GONE) {
                this.viewModel.login(account, password, null);
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                this.verifyCodeEdit.setError("请输验证码");
                return;
            }
            this.viewModel.login(account, password, verifyCode);
        }
    }

    @Override // android.app.Activity
    public void finish() {
        // The keyboard is hidden before the activity finishes, and the exit animation is set after
        // super.finish so it applies to this close.
        KeyboardUtils.hideKeyboard(this);
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override // android.app.Activity
    protected void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Closes only when request code 306 comes back with -1, the RESULT_OK value; other results
        // leave the screen open.
        if (i == 306 && i2 == -1) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so onEventLogin can fire for the whole
        // life of the activity.
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(48);
        // Chooses between the landscape and portrait login layouts; every findViewById below
        // relies on both layouts having these ids.
        setContentViewByMode(R.layout.activity_login_land, R.layout.activity_login);
        ((ImageView) findViewById(R.id.btn_close)).setOnClickListener(v -> LoginActivity.this.finish());
        ((TextView) findViewById(R.id.txt_title)).setText("登录");
        this.accountEdit = (AutoCompleteTextView) findViewById(R.id.edit_account);
        this.passwordEdit = (MaterialEditText) findViewById(R.id.edit_password);
        this.verifyCodeEdit = (MaterialEditText) findViewById(R.id.edit_verifyCode);
        this.verifyCodeContainer = findViewById(R.id.container_verifyCode);
        this.verifyCodeButton = (ImageView) findViewById(R.id.btn_verifyCode);
        this.loginButton = (TextView) findViewById(R.id.btn_login);
        this.quickLoginButton = (TextView) findViewById(R.id.btn_quick_login);
        this.forgetPasswordButton = (TextView) findViewById(R.id.btn_forget_password);
        this.protocolCheckBox = (AppCompatCheckBox) findViewById(R.id.protocol_checkbox);
        this.registerProtocolText = (TextView) findViewById(R.id.txt_register_protocol);
        this.privacyProtocolText = (TextView) findViewById(R.id.txt_privacy_protocol);
        // Runs after all views are bound, because each of these three methods uses the view
        // fields.
        loadAccounts();
        observeViewModel();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the held subscriptions: the account search and the button-enable subscription.
        this.compositeDisposable.clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventLogin(@NotNull LoginEvent action) {
        finish();
    }
}
