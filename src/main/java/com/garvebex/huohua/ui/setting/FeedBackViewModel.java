/*
 * Validates feedback text, then sends it with the contact string and the app version name through
 * UserService.suggestion. It turns every outcome into one String on one of two LiveData fields
 * that FeedBackActivity observes. Validation runs on the caller's thread, and the request results
 * are observed on the main thread, so setValue is used throughout. The request subscription is
 * added to the disposables inherited from BaseViewModel.
 */
package com.garvebex.huohua.ui.setting;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.AppUtils;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.user.UserService;
import com.garvebex.huohua.viewmodel.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Response;
import app.oss.download.TextValidator;

import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class FeedBackViewModel extends BaseViewModel {

    /**
     * Receives validation messages, server error messages and a fixed resource string for 404 or a
     * failed request.
     */
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<String> successMessage = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<String> getErrorMessage() {
        return this.errorMessage;
    }

    @NotNull
    public final MutableLiveData<String> getSuccessMessage() {
        return this.successMessage;
    }

    /**
     * Both checks throw on null. contact is otherwise not validated, so an empty string is sent as
     * is.
     */
    public final void submitSuggestion(@NotNull String text,@NotNull String contact) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(contact, "contact");

        // Empty text is checked first, so containsSpecialChars only ever sees non-empty text.
        if (TextUtils.isEmpty(text)) {
            this.errorMessage.setValue("请输入反馈意见");
            return;
        } else if (TextValidator.containsSpecialChars(text)) {
            this.errorMessage.setValue("反馈意见不能含有特殊字符");
            return;
        }

        CompositeDisposable disposables = this.disposables;
        UserService service = HuohuaAPi.INSTANCE.getUserService();
        // Throws before any request is made if the API has no user service.
        Intrinsics.checkNotNull(service);

        String appVersion = AppUtils.getAppVersionName();
        Intrinsics.checkNotNullExpressionValue(appVersion, "getAppVersionName()");

        // The request runs on io, and the callbacks run on the main thread, where setValue is
        // allowed.
        disposables.add(service
                .suggestion(text, contact, appVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSuggestionResponse(this, result), error -> onSuggestionError(this, error))
        );
    }

    /**
     * Static with an explicit this$0 parameter. A successful body is cast to a Map and its "msg"
     * entry is posted; if the key is absent, String.valueOf yields the text "null".
     */
    private static final void onSuggestionResponse(FeedBackViewModel this$0, Response result) throws IOException {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (result.isSuccessful()) {
            Object data = result.body();
            Intrinsics.checkNotNull(data);
            String msg = String.valueOf(((Map<String, Object>) data).get("msg"));
            this$0.successMessage.setValue(msg);
            return;
        } else {
            // A 404 maps to a fixed resource string. Any other failing code, such as 500, is
            // parsed by convertErrorBody from the code and error body, and its msg is shown.
            if (result.code() == 404) {
                this$0.errorMessage.setValue(App.getAppContext().getString(R.string.message_error_feedback_fail_404));
                return;
            }
            this$0.errorMessage.setValue(HuohuaAPi.INSTANCE.convertErrorBody(result.code(), result.errorBody()).getMsg());
        }
    }

    /**
     * Any error raised by the request, such as a network failure, posts the same resource string
     * used for a 404.
     */
    private static final void onSuggestionError(FeedBackViewModel this$0, Throwable error) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.errorMessage.setValue(App.getAppContext().getString(R.string.message_error_feedback_fail_404));
    }
}
