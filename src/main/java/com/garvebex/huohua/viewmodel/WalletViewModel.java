/*
 * Fetches the account balance and exposes it through coinLiveData, with failures reported as text
 * through errorMsgLiveData. loadAccountInfo sends the request on the io scheduler and delivers the
 * result on the main thread. Successful responses post the coin value, HTTP error statuses post
 * the server's message, and transport errors go to handleAccountError, which posts a generic
 * network hint from resources.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.user.UserService;
import com.garvebex.huohua.entities.AccountInfo;
import com.garvebex.huohua.entities.HuohuaErrorBody;

import retrofit2.Response;
import io.reactivex.disposables.Disposable;
import app.oss.download.GsonHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class WalletViewModel extends BaseViewModel {
    @NotNull
    private final MutableLiveData<Double> coinLiveData = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<String> errorMsgLiveData = new MutableLiveData<>();

    private static void handleAccountInfo(@NotNull WalletViewModel viewModel, Response<Map<Object, Object>> result) throws IOException {
        if (result.isSuccessful()) {
            Map<Object, Object> map = result.body();
            Gson gson = GsonHolder.INSTANCE.getGson();
            assert map != null;
            // The "domain" entry is turned back into JSON and parsed as AccountInfo, converting
            // Gson's generic map into the typed entity.
            AccountInfo accountInfo = gson.fromJson(gson.toJson(map.get("domain")), new TypeToken<AccountInfo>() {
            }.getType());
            double coin = accountInfo.getCoin();
            viewModel.coinLiveData.setValue(coin);
        } else {
            HuohuaErrorBody errorBody = HuohuaAPi.INSTANCE.convertErrorBody(result.code(), result.errorBody());
            viewModel.errorMsgLiveData.setValue(errorBody.getMsg());
        }
    }

    /**
     * The throwable's details are not shown; every failure reaching this method yields the same
     * localized hint.
     */
    private static void handleAccountError(@NotNull WalletViewModel viewModel, Throwable throwable) {
        viewModel.errorMsgLiveData.setValue(App.resources.getString(R.string.ctl_net_error_hint));
    }

    public final @NotNull MutableLiveData<Double> getCoinLiveData() {
        return coinLiveData;
    }

    public final @NotNull MutableLiveData<String> getErrorMsgLiveData() {
        return errorMsgLiveData;
    }

    public final void loadAccountInfo() {
        UserService userService = HuohuaAPi.INSTANCE.getUserService();
        assert userService != null;
        Disposable disposable = userService
                .accountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleAccountInfo(this, result),
                        throwable -> handleAccountError(this, throwable));

        disposables.add(disposable);
    }
}
