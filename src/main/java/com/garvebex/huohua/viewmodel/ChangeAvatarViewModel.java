/*
 * Uploads a chosen avatar in two stages. uploadToOss hashes and reads the local file and puts it
 * into object storage under a key derived from its content. AvatarUploadCallback then passes the
 * stored path to uploadAvatar, which registers it with the auth service. The reply reaches
 * handleUploadResult or handleUploadError on the main thread; these update the session's head
 * image and publish uploadedPath or errorMessage. Subscriptions go into the inherited disposables
 * holder.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.userauth.AuthService;
import com.garvebex.huohua.entities.HuohuaErrorBody;

import retrofit2.Response;
import app.oss.download.AppContext;
import io.reactivex.disposables.Disposable;
import app.oss.download.OssDownloadManager;
import app.oss.download.ImageLoader;
import kotlin.jvm.internal.Intrinsics;
import app.oss.download.PreloadManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.AppLog;
import app.oss.download.UserSession;
import app.oss.download.StubHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeAvatarViewModel extends BaseViewModel {

    /**
     * Set only after the server has accepted the new head image path.
     */
    @NotNull
    private final MutableLiveData<String> uploadedPath = new MutableLiveData<>();

    /**
     * Gets messages for rejected or failed server updates; storage upload failures never reach it.
     */
    @NotNull
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    /**
     * Buffers the whole file in 1024-byte chunks; any exception, including a null path, is printed
     * and returns null.
     */
    @Nullable
    public final byte[] readFileBytes(@Nullable String filePath) {
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            for (int len = fis.read(buf); len != -1; len = fis.read(buf)) {
                bos.write(buf, 0, len);
            }
            fis.close();
            byte[] data = bos.toByteArray();
            Intrinsics.checkNotNullExpressionValue(data, "bos.toByteArray()");
            bos.close();
            return data;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @NotNull
    public final MutableLiveData<String> getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Streams the file through MD5 in 8192-byte chunks and returns unsigned lowercase hex, or null
     * on the two caught exceptions; a null path throws uncaught. Leading zero bits are dropped, so
     * a digest starting with byte 0x0f gives hex starting with f, and the result can be shorter
     * than 32 characters.
     */
    @Nullable
    public final String computeMd5(@Nullable String filePath) {
        BigInteger bi = null;
        try {
            byte[] buffer = new byte[8192];
            MessageDigest md = MessageDigest.getInstance("MD5");
            Intrinsics.checkNotNullExpressionValue(md, "getInstance(\"MD5\")");
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            for (int len = fis.read(buffer); len != -1; len = fis.read(buffer)) {
                md.update(buffer, 0, len);
            }
            fis.close();
            byte[] digest = md.digest();
            Intrinsics.checkNotNullExpressionValue(digest, "md.digest()");
            bi = new BigInteger(1, digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return bi != null ? bi.toString(16) : null;
    }

    @NotNull
    public final MutableLiveData<String> getUploadedPath() {
        return this.uploadedPath;
    }

    /**
     * On success the old head image URL is read before setHeadImg overwrites it, so its preload
     * entry can be removed. The session then stores the new path, a StubHolder is posted on the
     * default EventBus, and uploadedPath is set last. On failure the file at the app context's
     * getFile path is deleted and the converted error message is published.
     */
    private static final void handleUploadResult(ChangeAvatarViewModel viewModel, String ossPath, Response result) throws IOException {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(ossPath, "$ossPath");

        if (result.isSuccessful()) {
            AppLog.log("com.garvebex.huohua.oss", ImageLoader.appendTimestamp(UserSession.getHeadImg()));
            String convertUrl = ImageLoader.appendTimestamp(UserSession.getHeadImg());
            PreloadManager.companion.getInstance().remove(convertUrl);
            AppContext.companion.getInstance().getCacheDir().delete();
            AppContext.companion.getInstance().getFilesDir().delete();
            UserSession.saveHeadImg(ossPath);
            EventBus.getDefault().post(new StubHolder());
            viewModel.uploadedPath.setValue(ossPath);
        } else {
            AppContext.companion.getInstance().getFile().delete();
            HuohuaErrorBody errorBody = HuohuaAPi.INSTANCE.convertErrorBody(result.code(), result.errorBody());
            AppLog.log("com.garvebex.huohua.oss", errorBody.getMsg());
            viewModel.errorMessage.setValue(errorBody.getMsg());
        }
    }

    /**
     * The throwable is ignored; observers only get the generic api_error string.
     */
    private static final void handleUploadError(ChangeAvatarViewModel viewModel, Throwable error) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        AppLog.log("com.garvebex.huohua.oss", "error");
        viewModel.errorMessage.setValue(App.resources.getString(R.string.server_error));
    }

    /**
     * Subscribes on the IO scheduler and observes on the main one, where the handlers' setValue
     * calls must run; the disposable joins the holder so onCleared clears it.
     */
    public final void uploadAvatar(@NotNull String ossPath) {
        Intrinsics.checkNotNullParameter(ossPath, "ossPath");
        AppLog.log("com.garvebex.huohua.oss", ossPath);
        AuthService authService = HuohuaAPi.INSTANCE.getAuthService();
        Intrinsics.checkNotNull(authService);

        // binding final value
        ChangeAvatarViewModel viewModel = this;

        Disposable disposable = authService.uploadUserHeadImgV2(ossPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleUploadResult(viewModel, ossPath, result), error -> handleUploadError(viewModel, error));

        disposables.add(disposable);
    }

    /**
     * The key is head/ plus the file's MD5 plus .jpg, e.g. hash abc gives head/abc.jpg, so
     * identical files share a key; a failed hash yields head/null.jpg. Hashing and reading happen
     * before the client lookup, and with no client nothing is uploaded or published.
     */
    public final void uploadToOss(@NotNull String userfilepath) {
        Intrinsics.checkNotNullParameter(userfilepath, "filePath");
        String md5 = computeMd5(userfilepath);
        String key = "head/" + md5 + ".jpg";
        byte[] fileUpload = readFileBytes(userfilepath);
        String bucketName = "avatar-bucket";
        PutObjectRequest put = new PutObjectRequest(bucketName, key, fileUpload);
        OSSClient ossClient = OssDownloadManager.Companion.getInstance().getOssClient();
        if (ossClient != null) {
            // The callback carries the key and this ViewModel so success can continue into
            // uploadAvatar.
            ossClient.asyncPutObject(put, new AvatarUploadCallback(key, this));
        }
    }
}
