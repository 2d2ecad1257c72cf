/*
 * Checks a new password locally and sends the change request only when those checks pass.
 * Field-level problems go to errorTip, tagged with the field they concern (PASSWORD or
 * CONFIRM_PASSWORD). A server refusal posts the server's message to errorMessage, and a network
 * failure posts the generic network_unavailable string there. Success posts the reply's "msg"
 * value to successMessage.
 */
package com.garvebex.huohua.viewmodel;
import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.garvebex.huohua.App;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.entities.HuohuaErrorBody;
import com.garvebex.huohua.entities.ModifyPasswordErrorTip;
import com.garvebex.huohua.entities.ModifyPasswordErrorType;
import com.garvebex.huohua.R;

import app.oss.download.TextValidator;


import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class ModifyPasswordViewModel extends BaseViewModel {
    @NotNull
    private final MutableLiveData<String> errorMessage = new MutableLiveData();
    @NotNull
    private final MutableLiveData<String> successMessage = new MutableLiveData();
    @NotNull
    private final MutableLiveData<ModifyPasswordErrorTip> errorTip = new MutableLiveData();

    /**
     * The checks run in a fixed order and stop at the first failure, each posting one tip: empty,
     * special characters, length outside 6 to 16, then mismatch with the confirmation. For
     * example, a 3-character password containing a special character gets the special-character
     * tip, not the length tip. "abcdef" confirmed as "abcdeg" gets the CONFIRM_PASSWORD tip.
     */
    private boolean validatePassword(String password, String conformPassword) {
        if (TextUtils.isEmpty(password)) {
            this.errorTip.setValue(new ModifyPasswordErrorTip(ModifyPasswordErrorType.PASSWORD, "请输入密码"));
            return false;
        } else if (TextValidator.containsSpecialChars(password)) {
            this.errorTip.setValue(new ModifyPasswordErrorTip(ModifyPasswordErrorType.PASSWORD, "密码不能包含特殊字符"));
            return false;
        } else if (password.length() >= 6 && password.length() <= 16) {
            // Objects.equals also handles a null confirmation, which counts as a mismatch here.
            if (!Objects.equals(password, conformPassword)) {
                this.errorTip.setValue(new ModifyPasswordErrorTip(ModifyPasswordErrorType.CONFIRM_PASSWORD, "两次输入密码不一致"));
                return false;
            }
        } else {
            this.errorTip.setValue(new ModifyPasswordErrorTip(ModifyPasswordErrorType.PASSWORD, "密码应为6—16位字符"));
            return false;
        }

        return true;
    }

    public final void unbindDeviceToken(@NotNull String userId, @NotNull String deviceToken) {
        // The reply is never observed and no LiveData changes, so the call runs on the io
        // scheduler with no main-thread step.
        HuohuaAPi.INSTANCE.getAuthService().deleteDeviceToken(userId, deviceToken).subscribeOn(Schedulers.io()).subscribe();
    }

    @NotNull
    public final MutableLiveData<String> getErrorMessage() {
        return this.errorMessage;
    }

    @NotNull
    public final MutableLiveData<String> getSuccessMessage() {
        return this.successMessage;
    }

    @NotNull
    public final MutableLiveData<ModifyPasswordErrorTip> getErrorTip() {
        return this.errorTip;
    }

    public final void modifyPassword(@NotNull String phone, @NotNull String password, @NotNull String confirmPassword, @NotNull String smsId, @NotNull String code) {
        // On invalid input validatePassword has already posted a tip, so the method returns
        // without sending anything.
        if (!this.validatePassword(password, confirmPassword)) return;

        Disposable disposable = HuohuaAPi.INSTANCE.getAuthService().modifyPassword(phone, password, confirmPassword, smsId, code)

                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(res -> onPasswordModified(ModifyPasswordViewModel.this, res), err -> onPasswordModifyError(ModifyPasswordViewModel.this, err));

        this.disposables.add(disposable);
    }

    private static final void onPasswordModified(ModifyPasswordViewModel this$0, Response it) throws IOException {

        if (it.isSuccessful()) {
            // A body without a "msg" key produces the text "null" through String.valueOf.
            String msg = String.valueOf(((Map<?, ?>) it.body()).get("msg"));
            this$0.successMessage.setValue(msg);
        } else {
            // The server's message from the converted error body is shown as-is, in place of the
            // generic network string.
            HuohuaErrorBody error = HuohuaAPi.INSTANCE.convertErrorBody(it.code(), it.errorBody());
            this$0.errorMessage.setValue(error.getMsg());
        }
    }

    private static final void onPasswordModifyError(ModifyPasswordViewModel this$0, Throwable it) {
        this$0.errorMessage.setValue(App.resources.getString(R.string.network_unavailable));
    }
}
