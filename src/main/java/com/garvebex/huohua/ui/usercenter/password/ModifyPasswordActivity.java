/*
 * Last step of password recovery. It takes the Sms passed by ForgetPasswordActivity, checks a new
 * password and its confirmation, and asks ModifyPasswordViewModel to change the password using the
 * Sms phone, sid and code. On success the user is logged out both locally and on the server, the
 * favorite setting is kept across the session clear, a LogoutEvent closes listening screens, and
 * the web login page opens. Failures come back either as a toast or as a tip routed to one of the
 * two password fields.
 */
package com.garvebex.huohua.ui.usercenter.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.core.api.userauth.AuthService;
import com.garvebex.huohua.entities.ModifyPasswordErrorTip;
import com.garvebex.huohua.entities.ModifyPasswordErrorType;
import com.garvebex.huohua.entities.Sms;
import com.garvebex.huohua.entities.UserFavorite;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.login.WebLoginActivity;
import com.garvebex.huohua.ui.widget.MaterialEditText;
import com.garvebex.huohua.viewmodel.ModifyPasswordViewModel;
import com.garvebex.huohua.R;

import app.oss.download.OssDownloadManager;
import app.oss.download.GsonHolder;
import app.oss.download.InputValidator;
import app.oss.download.LogoutEvent;
import io.reactivex.schedulers.Schedulers;
import app.oss.download.ToastUtil;
import app.oss.download.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModifyPasswordActivity extends HuohuaBaseActivity {

    private MaterialEditText passwordInput;
    private MaterialEditText confirmPasswordInput;
    /**
     * Read from the intent extras in onCreate; it supplies the phone, sid and code that
     * onSubmitClick sends with the new password.
     */
    private @Nullable
    Sms sms;
    private @Nullable
    ModifyPasswordViewModel viewModel;

    @NotNull
    public static final ModifyPasswordActivity.Companion Companion = new ModifyPasswordActivity.Companion();
    /**
     * Intent extra key that ForgetPasswordActivity reaches through Companion.getSmsExtraKey(), so
     * the writer and the reader always use the same key.
     */
    private static @NotNull
    String smsExtraKey = "sms";

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_modify_password);
        ((ImageView) this.findViewById(R.id.btn_back)).setOnClickListener(view -> onBackClick(this, view));
        ((TextView) this.findViewById(R.id.text_title)).setText(R.string.modify_password_title);
        this.passwordInput = (MaterialEditText) this.findViewById(R.id.edit_password);
        this.confirmPasswordInput = (MaterialEditText) this.findViewById(R.id.confirm_password);
        // Expects to be started with an Sms extra under smsExtraKey, as
        // ForgetPasswordActivity.onSmsVerified does.
        Bundle extras = this.getIntent().getExtras();
        this.sms = (Sms) extras.getParcelable(smsExtraKey);
        this.viewModel = new ViewModelProvider(this).get(ModifyPasswordViewModel.class);
        this.viewModel.getErrorMessage().observe(this, message -> showMessage(message));
        this.viewModel.getSuccessMessage().observe(this, message -> onPasswordModified(this, message));
        this.viewModel.getErrorTip().observe(this, tip -> onErrorTip(this, tip));
        ((TextView) this.findViewById(R.id.change_pwd_btn)).setOnClickListener(view -> onSubmitClick(this, view));
    }

    /**
     * Order matters here: everything that needs the session (user id, device token, favorite JSON)
     * is read before clearUserInfo wipes it, and the favorite is written back only afterwards.
     */
    public final void logoutUser() {
        // The user id is read here, before UserSession.clearUserInfo() is called below. The push token is
        // also read before the clear.
        String userId = UserSession.getUserId();
        AuthService authService = HuohuaAPi.INSTANCE.getAuthService();
        // The server logout runs on the io scheduler and its result is not observed, so the local
        // cleanup below goes ahead without waiting for it.
        authService.logout().subscribeOn(Schedulers.io()).subscribe();
        // Device token unbinding is attempted only when a non-empty user id was stored and the
        // view model exists.
        if (!"".equals(userId)) {
            if (this.viewModel != null) {
                this.viewModel.unbindDeviceToken(userId, UserSession.getDeviceToken());
            }
        }

        // Downloads are paused before the user info is cleared.
        OssDownloadManager downloadManager = OssDownloadManager.Companion.getInstance();
        downloadManager.pauseAll();
        // The stored favorite JSON is parsed into a UserFavorite and saved again after the clear,
        // so this setting survives the logout.
        String userFavoriteJson = UserSession.getFavoriteSetting();
        UserFavorite userFavorite = GsonHolder.INSTANCE.getGson().fromJson(userFavoriteJson, UserFavorite.class);
        UserSession.clearUserInfo();
        UserSession.saveFavorite(userFavorite);
        // Any registered ForgetPasswordActivity finishes itself when it receives this event.
        EventBus.getDefault().post(new LogoutEvent());
    }

    private static void onBackClick(ModifyPasswordActivity activity, View view) {
        activity.finish();
    }

    private static void showMessage(String message) {
        ToastUtil.show(message);
    }

    /**
     * Runs when the view model reports success. It logs out, closes this screen and opens the
     * login web page using the URL from URLHelper. FLAG_ACTIVITY_CLEAR_TOP removes any activities
     * above an existing WebLoginActivity in the task. The success message is then shown as a
     * toast.
     */
    private static void onPasswordModified(ModifyPasswordActivity activity, String message) {
        activity.logoutUser();
        activity.finish();
        Intent intent = new Intent(activity, WebLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", URLHelper.getLoginUrl());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
        ToastUtil.show(message);

    }

    private static void onErrorTip(ModifyPasswordActivity activity, ModifyPasswordErrorTip tip) {
        if ((tip != null ? tip.getType() : null) == ModifyPasswordErrorType.PASSWORD) {
            activity.passwordInput.setError(tip.getError());
        } else if ((tip != null ? tip.getType() : null) == ModifyPasswordErrorType.CONFIRM_PASSWORD) {
            activity.confirmPasswordInput.setError(tip.getError());
        }

    }

    /**
     * Both fields are trimmed with the same loop used in ForgetPasswordActivity. Checks then run
     * in this order: password, confirmation, then equality. The first failure puts an error on its
     * field and stops, so " abc123" and "abc123 " both trim to "abc123" and pass the equality
     * check.
     */
    private static void onSubmitClick(ModifyPasswordActivity activity, View view) {
        CharSequence passwordRaw = String.valueOf(activity.passwordInput.getText());
        // Strip leading and trailing characters <= ' '
        int passwordStart = 0;
        int passwordEnd = passwordRaw.length() - 1;
        boolean passwordStartFound = false;
        while (passwordStart <= passwordEnd) {
            boolean isBlank = passwordRaw.charAt(!passwordStartFound ? passwordStart : passwordEnd) <= ' ';
            if (!passwordStartFound) {
                if (!isBlank) {
                    passwordStartFound = true;
                } else {
                    passwordStart++;
                }
            } else {
                if (!isBlank) {
                    break;
                }

                passwordEnd--;
            }
        }

        String password = passwordRaw.subSequence(passwordStart, passwordEnd + 1).toString();

        CharSequence confirmRaw = String.valueOf(activity.confirmPasswordInput.getText());
        int confirmStart = 0;
        int confirmEnd = confirmRaw.length() - 1;
        boolean confirmStartFound = false;
        while (confirmStart <= confirmEnd) {
            boolean isBlank = confirmRaw.charAt(!confirmStartFound ? confirmStart : confirmEnd) <= ' ';
            if (!confirmStartFound) {
                if (!isBlank) {
                    confirmStartFound = true;
                } else {
                    confirmStart++;
                }
            } else {
                if (!isBlank) {
                    break;
                }

                confirmEnd--;
            }
        }

        String confirmPassword = confirmRaw.subSequence(confirmStart, confirmEnd + 1).toString();
        InputValidator validator = InputValidator.INSTANCE;
        String passwordError = validator.checkPassword(password);
        if (passwordError != null) {
            activity.passwordInput.setError(passwordError);
        } else {
            // The confirmation is checked on its own before the two values are compared, so an
            // invalid confirmation shows the validator's message rather than the mismatch message.
            String confirmError = validator.checkPassword(confirmPassword);
            if (confirmError != null) {
                activity.confirmPasswordInput.setError(confirmError);
            } else if (!password.equals(confirmPassword)) {
                activity.confirmPasswordInput.setError("两次输入密码不一致");
            } else {
                ModifyPasswordViewModel model = activity.viewModel;
                String phone = activity.sms.getPhone();
                String sid = activity.sms.getSid();
                String code = activity.sms.getCode();
                // Sends both trimmed passwords together with the phone, sid and code carried over
                // from the SMS step.
                model.modifyPassword(phone, password, confirmPassword, sid, code);
            }
        }

    }

    /**
     * Static getter behind Companion.getSmsExtraKey().
     */
    public final @NotNull
    static String getSmsKey() {
        return smsExtraKey;
    }

    /**
     * Gives other classes access to the extra key through the shared Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final @NotNull
        String getSmsExtraKey() {
            return ModifyPasswordActivity.getSmsKey();
        }
    }
}
