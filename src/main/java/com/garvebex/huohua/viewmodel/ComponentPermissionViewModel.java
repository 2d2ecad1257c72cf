package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.component.ComponentService;

import app.oss.download.ApiResult;
import app.oss.download.DisposableHolder;
import app.oss.download.Preconditions;
import app.oss.download.SchedulerIo;
import app.oss.download.SchedulerMain;

import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the server whether a permission is granted for a bizId and publishes the "hasPerm" answer.
 */
public final class ComponentPermissionViewModel extends BaseViewModel {

    @NotNull
    private final MutableLiveData<Boolean> permissionLiveData = new MutableLiveData<>();

    private static final void onPermissionResult(ComponentPermissionViewModel componentPermissionViewModel, ApiResult apiResult) throws IOException {
        Preconditions.checkNotNullParameter(componentPermissionViewModel, "this$0");
        if (apiResult.isSuccessful()) {
            Object a = apiResult.body();
            Preconditions.checkNotNull(a);
            Object obj = ((Map) a).get("hasPerm");
            // A missing or non-Boolean "hasPerm" publishes null rather than false, so observers
            // must handle null separately.
            Boolean bool = obj instanceof Boolean ? (Boolean) obj : null;
            componentPermissionViewModel.permissionLiveData.setValue(bool);
            return;
        }
        // On an error response the converted error is dropped and permissionLiveData keeps its
        // previous value.
        HuohuaAPi.INSTANCE.convertErrorBody(apiResult.code(), apiResult.errorBody());
    }

    @NotNull
    public final MutableLiveData<Boolean> getPermissionLiveData() {
        return this.permissionLiveData;
    }

    public final void checkPermission(@NotNull final String bizId) {
        Preconditions.checkNotNullParameter(bizId, "bizId");
        DisposableHolder disposableHolder = this.disposables;
        ComponentService componentService = HuohuaAPi.INSTANCE.getComponentService();
        Preconditions.checkNotNull(componentService);
        // No error callback is given, so transport failures never reach permissionLiveData.
        disposableHolder.add(componentService.componentPermissionObservable(bizId).subscribeOn(SchedulerIo.io()).observeOn(SchedulerMain.mainThread()).subscribe(result -> onPermissionResult(this, result)));
    }

}
