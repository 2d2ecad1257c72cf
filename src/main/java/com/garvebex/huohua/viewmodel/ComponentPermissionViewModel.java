/*
 * Asks the component service whether permission exists for a given business id and posts the
 * hasPerm answer to permissionLiveData. checkPermission subscribes on an IO thread and hands the
 * response, on the main thread, to the static onPermissionResult, passing this view model in
 * explicitly.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.component.ComponentService;

import retrofit2.Response;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ComponentPermissionViewModel extends BaseViewModel {

    @NotNull
    private final MutableLiveData<Boolean> permissionLiveData = new MutableLiveData<>();

    private static final void onPermissionResult(ComponentPermissionViewModel componentPermissionViewModel, Response apiResult) throws IOException {
        Intrinsics.checkNotNullParameter(componentPermissionViewModel, "this$0");
        if (apiResult.isSuccessful()) {
            Object a = apiResult.body();
            Intrinsics.checkNotNull(a);
            // A hasPerm value that is missing or not a Boolean is posted as null, so observers can
            // see true, false or null.
            Object obj = ((Map) a).get("hasPerm");
            Boolean bool = obj instanceof Boolean ? (Boolean) obj : null;
            componentPermissionViewModel.permissionLiveData.setValue(bool);
            return;
        }
        // On an unsuccessful response the converted error is discarded and permissionLiveData
        // keeps its previous value.
        HuohuaAPi.INSTANCE.convertErrorBody(apiResult.code(), apiResult.errorBody());
    }

    @NotNull
    public final MutableLiveData<Boolean> getPermissionLiveData() {
        return this.permissionLiveData;
    }

    public final void checkPermission(@NotNull final String bizId) {
        Intrinsics.checkNotNullParameter(bizId, "bizId");
        CompositeDisposable disposableHolder = this.disposables;
        ComponentService componentService = HuohuaAPi.INSTANCE.getComponentService();
        Intrinsics.checkNotNull(componentService);
        // Only a success handler is supplied. The subscription joins the inherited disposables
        // container.
        disposableHolder.add(componentService.componentPermissionObservable(bizId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onPermissionResult(this, result)));
    }

}
