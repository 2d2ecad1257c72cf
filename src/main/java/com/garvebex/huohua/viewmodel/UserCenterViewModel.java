/*
 * Loads the user's VIP details from the server and publishes them as a string-keyed map through
 * vipInfo. loadVipInfo sends the request on the io scheduler and passes the response to
 * handleVipInfo on the main thread. On success that method posts the map; on an error status it
 * passes the code and error body to the API's error converter.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.user.UserService;

import retrofit2.Response;
import app.oss.download.GsonHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class UserCenterViewModel extends BaseViewModel {
    @NotNull
    private final MutableLiveData<HashMap<String, Object>> vipInfo = new MutableLiveData<>();

    private static void handleVipInfo(@NotNull UserCenterViewModel viewModel, Response<Map<Object, Object>> mapApiResult) throws IOException {
        if (mapApiResult.isSuccessful()) {
            Gson gson = GsonHolder.INSTANCE.getGson();
            // The value under "userVipInfo" is turned back into JSON and parsed again, converting
            // Gson's untyped result into a HashMap<String, Object>.
            String json = gson.toJson(Objects.requireNonNull(mapApiResult.body()).get("userVipInfo"));
            HashMap<String, Object> vipInfo = GsonHolder.INSTANCE.getGson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            viewModel.vipInfo.setValue(vipInfo);
        } else {
            // The converted error is not used, so vipInfo keeps its previous value.
            HuohuaAPi.INSTANCE.convertErrorBody(mapApiResult.code(), mapApiResult.errorBody());
        }
    }

    public final @NotNull MutableLiveData<HashMap<String, Object>> getVipInfo() {
        return vipInfo;
    }

    public final void loadVipInfo() {
        UserService userService = HuohuaAPi.INSTANCE.getUserService();
        assert userService != null;
        // The handler runs on the main thread, where setValue must be called.
        disposables.add(
                userService
                        .userNewVip()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mapApiResult -> handleVipInfo(this, mapApiResult)));
    }
}
