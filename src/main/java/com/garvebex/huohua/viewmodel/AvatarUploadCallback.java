/*
 * Receives the object storage outcome for an avatar put. On success it turns the object key into a
 * full path under a fixed host prefix and passes it to ChangeAvatarViewModel.uploadAvatar. On
 * failure it only logs the client exception, so the service exception is dropped and no error
 * reaches the view model's observers.
 */
package com.garvebex.huohua.viewmodel;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import kotlin.jvm.internal.Intrinsics;
import app.oss.download.AppLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AvatarUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    final String objectKey;
    final ChangeAvatarViewModel viewModel;

    AvatarUploadCallback(String objectKey, ChangeAvatarViewModel viewModel) {
        this.objectKey = objectKey;
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(@NotNull PutObjectRequest request, @Nullable ClientException clientException, @Nullable ServiceException serviceException) {
        Intrinsics.checkNotNullParameter(request, "request");
        AppLog.log("com.garvebex.huohua.oss", String.valueOf(clientException));
    }

    @Override
    public void onSuccess(@NotNull PutObjectRequest request, @NotNull PutObjectResult result) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(result, "result");
        // The path is the fixed prefix followed by the key as is, e.g. head/abc.jpg is appended
        // unchanged.
        String ossPath = "https://avatar-bucket.example//" + objectKey;
        viewModel.uploadAvatar(ossPath);
    }
}
