/*
 * Singleton that uploads the local files of a DownloadRequest to OSS one after another, using the
 * request registry, OSS client and disposables held by OssDownloadManager. submit registers the
 * request, sums its byte totals and starts a worker on an io thread. The worker calls uploadRecord
 * for each record and blocks on a condition until that record's success or failure callback
 * signals it. Progress, record status and completion are reported through the request's callbacks
 * and saved with the OssRecord DAO, and cancellation is polled through isTaskCancelled before each
 * record and on every progress tick.
 */
package app.oss.download;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.OssRecord;

import java.io.File;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 主要用于上传本地路径的资源路径
 *
 * @noinspection all
 */
public final class OssUploadManager {

    /**
     * 懒加载
     * 优势：
     * 1、对象的创建在第一次使用时才初始化
     * 2、保证单例
     */
    @NotNull
    private static final Lazy<OssUploadManager> lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, OssUploadManagerFactory.INSTANCE);

    /**
     * Read once at construction from OssConfig's record directory and given to every resumable
     * upload request.
     */
    @Nullable
    private String cachePath;

    private OssUploadManager() {
        cachePath = OssConfig.Companion.getInstance().getRecordDirectory().getPath();
    }

    public OssUploadManager(DefaultConstructorMarker marker) {
        this();
    }

    public static Lazy<OssUploadManager> getLazyInstance() {
        return lazyInstance;
    }

    /**
     * @noinspection all
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The first call builds the manager under the lazy holder's lock, so OssConfig must be
         * usable by then.
         */
        @NotNull
        public final OssUploadManager getInstance() {
            return OssUploadManager.getLazyInstance().getValue();
        }
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * 提交上传请求
     */
    public final void submit(@NotNull DownloadRequest request) {
        // A duplicate request is dropped with a log entry before anything is registered or any
        // callback runs.
        final OssUploadManager self = this;
        if (OssDownloadManager.Companion.getInstance().containsRequest(request)) {
            AppLog.info("com.example.app.oss", "任务重复");
            return;
        }
        OssDownloadManager.Companion.getInstance().addRequest(request);
        OssDownloadManager.Companion.getInstance().resolveRecords(request);
        if (request.getCallbacks() != null && request.getCallbacks().getOnSubmit() != null)
            request.getCallbacks().getOnSubmit().invoke();
        // Status 0 is set before the byte totals are summed; an empty request later moves to
        // status 2 and is removed without starting the worker.
        OssDownloadManager.Companion.getInstance().setRequestStatusSync(request, 0);

        for (OssRecord t : request.getRecords()) {
            // A record whose total size is null or 0 is only logged and adds 0 to the request
            // total, so percent values can run against a smaller total.
            if (t.getTotalSize() == null || t.getTotalSize() == 0) {
                AppLogger.Companion.getInstance().log(Log.ERROR, "com.example.app.oss", "totalSize is 0 " + t.getUrl());
            }
            request.setCompletedBytes(request.getCompletedBytes() + t.getCurrentSize());
            request.setTotalBytes(request.getTotalBytes() + (t.getTotalSize() != null ? t.getTotalSize() : 0));
        }
        if (request.getRecords().isEmpty()) {
            if (request.getCallbacks() != null && request.getCallbacks().getOnFinish() != null)
                request.getCallbacks().getOnFinish().invoke();
            request.setStatus(2);
            OssDownloadManager.Companion.getInstance().removeRequest(request);
            return;
        }
        Observable.<String>create(emitter -> {
            ReentrantLock lock = new ReentrantLock();
            Condition condition = lock.newCondition();
            // remaining is decremented before each upload, so three records see 2, 1 and 0, and
            // only the last one's callback ends the request.
            int remaining = request.getRecords().size();
            for (OssRecord record : request.getRecords()) {
                // Returning leaves the stream without completing; later records are never started.
                if (self.isTaskCancelled(request, record)) {
                    return;
                }
                remaining--;
                if (OssDownloadManager.Companion.getInstance().getOssClient() == null) {
                    OssDownloadManager.Companion.getInstance().removeRequest(request);
                    OssDownloadManager.Companion.getInstance().removeDisposable(request.getId());
                    return;
                }
                // The lock is held from before the upload starts until await releases it, so the
                // callback's signal, which also needs the lock, cannot fire before the worker is
                // waiting.
                lock.lock();
                self.uploadRecord(request, record, lock, condition, remaining);
                condition.await();
                lock.unlock();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UploadSubscriber());
    }

    private void uploadRecord(@NotNull DownloadRequest ossRequest, @NotNull OssRecord ossRecord, ReentrantLock lock, Condition condition, int remaining) {
        String bucketName = OssUrlUtil.getBucketName(ossRecord.getUrl());
        String objectKey = OssUrlUtil.getObjectKey(ossRecord.getUrl());
        String filePath = ossRecord.getPath();
        // 设置文件上传的类型
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        // The bucket and object key come from the record's URL and the source is its local path;
        // cachePath is the directory the SDK uses to keep resume records between attempts.
        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, objectKey, filePath, cachePath);
        // 设置文件类型
        request.setMetadata(metadata);
        // The total size is reset to the local file's current length before the upload, after
        // submit has already added the stored size to the request total.
        ossRecord.setTotalSize(new File(ossRecord.getPath()).length());
        if (ossRequest.getCallbacks() != null && ossRequest.getCallbacks().getOnDownloadStart() != null)
            ossRequest.getCallbacks().getOnDownloadStart().invoke(ossRecord);
        // 上次保存进度的时间
        final long[] tagTime = {0L};
        // Bytes of this upload already added to the request's completed bytes.
        final long[] reportedSize = {0L};

        // Size the record already had before this upload; progress is stored as this base plus the
        // bytes reported by the SDK.
        Long tempSize = ossRecord.getCurrentSize();

        OSSAsyncTask task = null;
        OSSClient client = OssDownloadManager.Companion.getInstance().getOssClient();
        if (client != null) {
            task = client.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                @Override
                public void onSuccess(@NotNull ResumableUploadRequest request, @NotNull ResumableUploadResult result) {
                    // A cancelled task skips the completion callback and status update, but the
                    // worker is still signalled so its loop can continue and check cancellation.
                    if (!shouldStop(OssUploadManager.this, ossRequest, ossRecord)) {
                        if (ossRequest.getCallbacks() != null && ossRequest.getCallbacks().getOnDownloadComplete() != null) {
                            ossRequest.getCallbacks().getOnDownloadComplete().invoke(ossRecord);
                        }
                        AppLog.info("com.example.app.oss", "onSuccess " + request.getObjectKey());
                        ossRecord.setStatus(2);
                        AppDataBase.Companion.getInstance().ossRecordDao().updateOssRecord(ossRecord);
                    }
                    lock.lock();
                    condition.signal();
                    lock.unlock();
                    // Only the last record's callback ends the request; onFinish runs here for
                    // success and is not called from onFailure.
                    if (remaining <= 0) {
                        if (ossRequest.getCallbacks() != null && ossRequest.getCallbacks().getOnFinish() != null)
                            ossRequest.getCallbacks().getOnFinish().invoke();
                        OssDownloadManager.Companion.getInstance().removeRequest(ossRequest);
                        OssDownloadManager.Companion.getInstance().removeDisposable(ossRequest.getId());
                    }
                }

                @Override
                public void onFailure(@NotNull ResumableUploadRequest request, @Nullable ClientException clientException, @Nullable ServiceException serviceException) {
                    if (!shouldStop(OssUploadManager.this, ossRequest, ossRecord)) {
                        if (ossRequest.getCallbacks() != null && ossRequest.getCallbacks().getErrorCallback() != null) {
                            ossRequest.getCallbacks().getErrorCallback().invoke(ossRecord);
                        }
                        String userId = UserSession.getUserId();
                        if (clientException != null) {
                            AppLogger.Companion.getInstance().log(6, "OSSUpload", "OSS upload error : clientException = " + clientException);
                            AppLogger.Companion.getInstance().log(Log.INFO, "用户信息", "userId: " + userId);
                            AppLog.error("com.example.app.oss", "OSS upload  error : clientException = " + clientException);
                        } else if (serviceException != null) {
                            AppDataBase.Companion.getInstance().ossRecordDao().updateOssRecord(ossRecord);
                            AppLog.error("com.example.app.oss", "OSS upload  error : ServiceException = " + serviceException);
                        }
                        // Status 3 marks a failed record; the worker still moves on to the next
                        // record after the signal below.
                        ossRecord.setStatus(3);
                        AppDataBase.Companion.getInstance().ossRecordDao().updateOssRecord(ossRecord);
                    }
                    lock.lock();
                    condition.signal();
                    lock.unlock();
                    if (remaining <= 0) {
                        OssDownloadManager.Companion.getInstance().removeRequest(ossRequest);
                        OssDownloadManager.Companion.getInstance().removeDisposable(ossRequest.getId());
                    }
                }
            });
        }
        // Copied into a final local so the progress lambda can capture the task, which stays null
        // when no client was available.
        OSSAsyncTask finalTask = task;
        request.setProgressCallback((request1, currentSize, totalSize) -> {
            // Cancelling the OSS task from the progress callback is how a cancel takes effect
            // during an upload rather than only between records.
            if (isTaskCancelled(ossRequest, ossRecord)) {
                if (finalTask != null) {
                    finalTask.cancel();
                }
                return;
            }
            if ((System.currentTimeMillis() - tagTime[0]) > 1000) {
                ossRecord.setCurrentSize(tempSize + currentSize);
                // Adds only the growth since the last saved tick; callbacks at 400 and then 1000
                // bytes add 400 and then 600, 1000 in total.
                ossRequest.setCompletedBytes(ossRequest.getCompletedBytes() + currentSize - reportedSize[0]);
                reportedSize[0] = currentSize;
                if (ossRequest.getCallbacks() != null && ossRequest.getCallbacks().getOnProgress() != null) {
                    ossRequest.getCallbacks().getOnProgress().invoke(ossRequest.getCompletedBytes(), ossRequest.getTotalBytes(), ossRequest.getPercent());
                }
                AppDataBase.Companion.getInstance().ossRecordDao().updateOssRecord(ossRecord);
                tagTime[0] = System.currentTimeMillis();
            }
        });
    }

    /**
     * Counts a record as cancelled when checkStatus rejects it or the disposable stored under the
     * record's id is disposed; a missing disposable does not count.
     */
    private boolean isTaskCancelled(DownloadRequest ossRequest, OssRecord ossRecord) {
        OssDownloadManager downloadManager = OssDownloadManager.Companion.getInstance();

        boolean hasError = !downloadManager.checkStatus(ossRequest, ossRecord);
        if (!hasError) {
            Disposable disposable = downloadManager.getDisposable(ossRecord.getId());
            if (disposable != null) {
                hasError = disposable.isDisposed();
            }
        }
        return hasError;
    }

    /**
     * Static entry point used by the anonymous OSS callback, delegating to the private check on
     * the given manager.
     */
    public static boolean shouldStop(OssUploadManager ossUploadManager, DownloadRequest ossRequest, OssRecord ossRecord) {
        return ossUploadManager.isTaskCancelled(ossRequest, ossRecord);
    }
}
