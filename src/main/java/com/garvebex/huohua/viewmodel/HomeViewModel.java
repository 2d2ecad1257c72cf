/*
 * Fetches the user's favorite setting for the home screen and publishes it through favorite.
 * loadFavorSetting sends no request for an empty user id. For a non-empty id, onFavorLoaded parses
 * the reply's "userFavoriteSetting" entry on the main thread and posts either that entry or a
 * fixed default, so observers get a value after any successful reply.
 */
package com.garvebex.huohua.viewmodel;
import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.entities.UserFavorite;

import app.oss.download.Logger;
import app.oss.download.GsonHolder;


import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class HomeViewModel extends BaseViewModel {
    @NotNull
    private final MutableLiveData<UserFavorite> favorite = new MutableLiveData<UserFavorite>();

    @NotNull
    public final MutableLiveData<UserFavorite> getFavorite() {
        return this.favorite;
    }

    public final void loadFavorSetting(@NotNull String userId) {

        // TextUtils.isEmpty treats both null and "" as empty. In either case no request is sent
        // and favorite keeps its previous value.
        if (!TextUtils.isEmpty(userId)) {
            Disposable disposable = HuohuaAPi.INSTANCE.getUserService().useFavorSetting(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onFavorLoaded(HomeViewModel.this, result));

            this.disposables.add(disposable);
        }

    }

    private static final void onFavorLoaded(HomeViewModel this$0, Response it) throws IOException {

        Logger.log("com.garvebex.huohua.js", "接口结果：" + it);
        if (it.isSuccessful()) {
            // The body is untyped, so the entry is serialized back to JSON and re-parsed into a
            // UserFavorite. An absent entry comes back as null.
            final Object userFavoriteSetting = GsonHolder.INSTANCE.getGson().fromJson(
                    GsonHolder.INSTANCE.getGson().toJson(
                            ((Map<?, ?>) it.body()).get("userFavoriteSetting")
                    ),
                    new TypeToken<UserFavorite>() {
                    }.getType()
            );
            final UserFavorite userFavorite = (UserFavorite) userFavoriteSetting;
            Logger.log("com.garvebex.huohua.js", "userFavorite：" + userFavorite);
            // Fall back to a default setting when the user has none saved
            if (userFavorite == null) {
                // The default is school level "高中", subject "高中数学" and search type 0, the same
                // values FavorViewModel uses.
                UserFavorite favor = new UserFavorite();
                favor.setSchoolLevel("高中");
                favor.setSubject("高中数学");
                favor.setSearchType(0);
                this$0.favorite.setValue(favor);
            } else {
                this$0.favorite.setValue(userFavorite);
            }
        } else {
            // On a response with isSuccessful() false the error body is converted but not used, and favorite
            // is not updated.
            HuohuaAPi.INSTANCE.convertErrorBody(it.code(), it.errorBody());
        }
    }
}
