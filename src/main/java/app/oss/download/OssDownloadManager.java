/*
 * Keeps one process-wide manager for OSS downloads, holding registered DownloadRequests and the
 * RxJava Disposable of each download, both keyed by request id. Each map has its own lock object,
 * while a request's status and mode are read and written under that request's own lock.
 * checkStatus turns status 3 (error), 4 (pause) or 5 (cancel) into the matching callback, an
 * onNext of the record, unregistration and disposal, and returns false; any other status returns
 * true. pauseRequest and pauseAll set status 4, unregister the request and save its first
 * unfinished record. resolveRecords checks a request's records against the database before
 * download, and the size lookups go through HEAD, with a full GET as fallback.
 */
package app.oss.download;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.Range;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.dao.OssRecordDao;
import com.garvebex.huohua.core.db.entity.OssRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OssDownloadManager {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * The first getInstance call builds the manager through ManagerInitializer under a lock; every
     * later call returns that same object.
     */
    @NotNull
    private static final Lazy<OssDownloadManager> instance =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ManagerInitializer.INSTANCE);

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final OssDownloadManager getInstance() {
            return instance.getValue();
        }
    }

    /**
     * One entry per id, so a later addRequest with the same id replaces the earlier request.
     */
    @NotNull
    private final HashMap<String, DownloadRequest> requests = new HashMap<>();
    @NotNull
    private final Object requestLock = new Object();
    /**
     * Keyed by the same ids as requests, which lets pause and checkStatus find the subscription of
     * a download.
     */
    @NotNull
    private final HashMap<String, Disposable> disposables = new HashMap<>();
    @NotNull
    private final Object disposableLock = new Object();

    /**
     * Overwritten on every getOssClient call, so it always holds the provider's latest answer.
     */
    @Nullable
    private OSSClient ossClient;


    public final void pause(@NotNull String id) {
        pauseRequest(id);
    }

    public final void addDisposable(@NotNull String id, @NotNull Disposable disposable) {
        synchronized (disposableLock) {
            disposables.put(id, disposable);
        }
    }

    public final void removeDisposable(@NotNull String id) {
        synchronized (disposableLock) {
            disposables.remove(id);
        }
    }

    @Nullable
    public final Disposable getDisposable(@NotNull String id) {
        synchronized (disposableLock) {
            return disposables.get(id);
        }
    }

    /**
     * An empty url gives 0 with no request sent, and so does a null metadata result. If HEAD
     * reports length 0, a ranged GET is sent and its content length is used instead, e.g. HEAD 0
     * then GET 1024 gives 1024. ClientException or ServiceException from that GET escape unchecked
     * through sneakyThrow, while HEAD failures are only printed.
     */
    public final long getContentLength(@NotNull String url) {
        try {
            long len = 0L;
            if (TextUtils.isEmpty(url)) return len;

            ObjectMetadata meta = getObjectMetadata(url);
            if (meta != null) {
                len = meta.getContentLength();
                if (len == 0L) {
                    String bucket = OssUrlUtil.getBucketName(url);
                    String objectKey = OssUrlUtil.getObjectKey(url);
                    GetObjectRequest getObjectRequest = new GetObjectRequest(bucket, objectKey);
                    getObjectRequest.setRange(new Range(0, -1)); // 获取整个文件。
                    OSSClient client = getOssClient();
                    GetObjectResult result = client != null ? client.getObject(getObjectRequest) : null;
                    len = result != null ? result.getContentLength() : 0L;
                }
            }
            return len;
        } catch (ClientException | ServiceException e) {
            throw sneakyThrow(e);
        }
    }

    @Nullable
    public final ObjectMetadata getObjectMetadata(@NotNull String url) {
        // Bucket and key come from OssUrlUtil, which gives empty strings for a malformed url.
        HeadObjectRequest headObjectRequest = new HeadObjectRequest(OssUrlUtil.getBucketName(url), OssUrlUtil.getObjectKey(url));
        try {
            OSSClient client = getOssClient();
            HeadObjectResult result = client != null ? client.headObject(headObjectRequest) : null;
            if (result != null) {
                ObjectMetadata metadata = result.getMetadata();
                return metadata;
            }
        } catch (ClientException e) {
            // Both failure types are printed and swallowed, so the caller only sees a null result.
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Taken from OssClientProvider (it asks the backend the first time, so not on the main thread).
     * While it is null, every OSS call here gives null or 0 and no request is sent.
     */
    @Nullable
    public final OSSClient getOssClient() {
        ossClient = OssClientProvider.Companion.getInstance().getClient();
        return ossClient;
    }

    /**
     * Taking the request's lock pairs this read with the write in setRequestStatusSync.
     */
    public final int getRequestStatus(@NotNull DownloadRequest request) {
        synchronized (request.getLock()) {
            return request.getStatus();
        }
    }

    public final void addRequest(@NotNull DownloadRequest request) {
        synchronized (requestLock) {
            requests.put(request.getId(), request);
        }
    }

    /**
     * Unregisters this request; false when its id is no longer registered to it (paused, or a newer
     * request for the same book took the id), so its caller leaves that id's subscription alone.
     */
    public final boolean removeRequest(@NotNull DownloadRequest request) {
        synchronized (requestLock) {
            return requests.remove(request.getId(), request);
        }
    }

    /**
     * The lookup happens under requestLock, but that lock is released before the request's lock is
     * taken. This avoids nesting the two locks in the reverse of the order used by pauseRequest
     * and pauseAll, which hold the request lock and then take requestLock. An unknown id does
     * nothing.
     */
    public final void setStatus(@NotNull String id, int status) {
        DownloadRequest request;
        synchronized (requestLock) {
            request = requests.get(id);
        }
        if (request != null) {
            setRequestStatusSync(request, status);
        }
    }

    /**
     * Does nothing for an unregistered id. Otherwise, under the request's lock, it sets status 4,
     * unregisters the id, saves the first unfinished record as paused, and then disposes the id's
     * subscription.
     */
    public final void pauseRequest(@NotNull String id) {
        DownloadRequest request;
        synchronized (requestLock) {
            request = requests.get(id);
        }
        if (request == null) return;
        synchronized (request.getLock()) {
            request.setStatus(4);
            synchronized (requestLock) {
                requests.remove(id);
            }
            for (OssRecord record : request.getRecords()) {
                // 跳过已下载的记录
                if (record.getStatus() == 2) continue;
                record.setStatus(4);
                AppDataBase database = AppDataBase.Companion.getInstance();
                if (database != null) {
                    OssRecordDao dao = database.ossRecordDao();
                    if (dao != null) {
                        dao.saveOssRecord(record);
                    }
                }
                Logger.info("com.example.app.oss", "pause ossRecord id is " + id);
                // Only the first record whose status is not 2 is marked and saved. For example,
                // statuses [2, 1, 0] become [2, 4, 0].
                break;
            }
            Disposable disposable = getDisposable(id);
            if (disposable != null) disposable.dispose();
        }
    }

    /**
     * First disposes and clears every subscription. It then pauses each request that was
     * registered when the snapshot below was taken; requests added later are left running.
     */
    public final void pauseAll() {
        synchronized (disposableLock) {
            for (Disposable disposable : new ArrayList<>(disposables.values())) {
                disposable.dispose();
            }
            disposables.clear();
        }

        List<DownloadRequest> pending;
        synchronized (requestLock) {
            pending = new ArrayList<>(requests.values());
        }
        // Iterates the snapshot copied under requestLock, so requestLock is not held while each
        // request's lock is awaited.
        Iterator<DownloadRequest> iterator = pending.iterator();
        while (iterator.hasNext()) {
            DownloadRequest request = iterator.next();
            synchronized (request.getLock()) {
                // This must run before the request is removed. setStatus looks the request up by id
                // and does nothing once it is gone.
                setStatus(request.getId(), 4);
                // Walking a copy avoids a ConcurrentModificationException on the map.
                synchronized (requestLock) {
                    // The two-argument remove only drops the entry while the id still maps to this
                    // exact object, so a newer request registered under the same id since the
                    // snapshot stays.
                    requests.remove(request.getId(), request);
                }
                for (OssRecord record : request.getRecords()) {
                    // 跳过已下载的记录
                    if (record.getStatus() == 2) continue;
                    record.setStatus(4);
                    AppDataBase database = AppDataBase.Companion.getInstance();
                    if (database != null) {
                        OssRecordDao dao = database.ossRecordDao();
                        if (dao != null) {
                            dao.saveOssRecord(record);
                        }
                    }
                    Logger.info("com.example.app.oss", "pauseAll ossRecord id is " + request.getId());
                    break;
                }
            }
        }
    }


    public final void setRequestStatusSync(@NotNull DownloadRequest request, int status) {
        synchronized (request.getLock()) {
            request.setStatus(status);
        }
    }

    /**
     * Same checks without an emitter, so the record is never pushed to an observer.
     */
    public final boolean checkStatus(@NotNull DownloadRequest request, @NotNull OssRecord ossRecord) {
        return checkStatus(request, ossRecord, null);
    }

    /**
     * Reads the status under the request's lock, then handles 3, 4 or 5 as above; any other value
     * returns true. Callbacks are checked for null before use. Only the error callback receives
     * the record; the pause and cancel callbacks take no argument.
     */
    public final boolean checkStatus(@NotNull DownloadRequest request, @NotNull OssRecord ossRecord, @Nullable ObservableEmitter<OssRecord> observer) {
        int status = Companion.getInstance().getRequestStatus(request);
        if (3 == status) {
            if (request.getCallbacks() != null && request.getCallbacks().getErrorCallback() != null) {
                request.getCallbacks().getErrorCallback().invoke(ossRecord);
            }
            ossRecord.setStatus(3);
            if (observer != null) observer.onNext(ossRecord);
            // If pause already unregistered this request, removeRequest returns false and nothing
            // is disposed here.
            if (Companion.getInstance().removeRequest(request)) disposeRequest(request);
            Logger.error("com.example.app.oss", "异常" + request.getId());
            return false;
        } else if (4 == status) {
            if (request.getCallbacks() != null && request.getCallbacks().getPauseCallback() != null) {
                request.getCallbacks().getPauseCallback().invoke();
            }
            ossRecord.setStatus(4);
            if (observer != null) observer.onNext(ossRecord);
            if (Companion.getInstance().removeRequest(request)) disposeRequest(request);
            Logger.error("com.example.app.oss", "暂停" + request.getId());
            return false;
        } else if (5 == status) {
            if (request.getCallbacks() != null && request.getCallbacks().getCancelCallback() != null) {
                request.getCallbacks().getCancelCallback().invoke();
            }
            ossRecord.setStatus(5);
            if (observer != null) observer.onNext(ossRecord);
            if (Companion.getInstance().removeRequest(request)) disposeRequest(request);
            Logger.error("com.example.app.oss", "取消" + request.getId());
            return false;
        }
        return true;
    }

    /**
     * Unregisters the id's subscription before disposing it; with none registered, only the
     * removal step runs.
     */
    public final void disposeRequest(@NotNull DownloadRequest request) {
        Disposable disposable = getDisposable(request.getId());
        removeDisposable(request.getId());
        if (disposable != null) disposable.dispose();
    }

    /**
     * Compares ids only, so this returns true even when a different request object holds the same
     * id.
     */
    public final boolean containsRequest(@NotNull DownloadRequest request) {
        synchronized (requestLock) {
            if (!requests.containsKey(request.getId())) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Does nothing when records is null. Records with an empty url, or equal to one already kept,
     * are dropped. A record not in the database is saved, and the id from the save is stored on
     * it. A record stored with status 2 is dropped, and its saved current and total sizes are
     * added to the request's completed and total bytes. Any other stored record lends its saved
     * sizes and _id to the incoming record, which is saved again. For example, [empty url, stored
     * done 500/500, new] leaves [new], with completed and total bytes each raised by 500.
     */
    public final void resolveRecords(@NotNull DownloadRequest ossRequest) {
        List<OssRecord> records = ossRequest.getRecords();
        if (records == null) return;
        List<OssRecord> resolvedRecords = new ArrayList<>();
        OssRecord exist;
        for (OssRecord record : records) {
            if (TextUtils.isEmpty(record.getUrl()) ||
                    resolvedRecords.contains(record)
            ) continue;
            // The database lookup is keyed by user id, record id and url together.
            exist = AppDataBase.Companion.getInstance().ossRecordDao().getOssRecord(
                    record.getUserId(), record.getId(), record.getUrl());

            if (exist == null) {
                // 数据库中没有该记录
                Long totalSize = record.getTotalSize();
                // Only an explicit 0 triggers the network size lookup; a null total size stays
                // null.
                if (totalSize != null && totalSize == 0L) {
                    record.setTotalSize(getContentLength(record.getUrl()));
                }
                // The value returned by saveOssRecord becomes the record's _id.
                record.set_id(AppDataBase.Companion.getInstance().ossRecordDao().saveOssRecord(record));
                resolvedRecords.add(record);
                continue;
            }

            // Downloaded records add to the byte totals here and are left out of the final list.
            if (exist.getStatus() == 2) {
                // 文件已下载
                Long currentSize = exist.getCurrentSize();
                ossRequest.setCompletedBytes(ossRequest.getCompletedBytes() + (currentSize != null ? currentSize : 0L));
                Long totalSize = exist.getTotalSize();
                ossRequest.setTotalBytes(ossRequest.getTotalBytes() + (totalSize != null ? totalSize : 0L));
            } else {
                // 文件需要重新下载
                record.setCurrentSize(exist.getCurrentSize());
                record.setTotalSize(exist.getTotalSize());
                record.set_id(exist.get_id());
                Long totalSize = record.getTotalSize();
                if (totalSize != null && totalSize == 0L) {
                    record.setTotalSize(getContentLength(record.getUrl()));
                }
                AppDataBase.Companion.getInstance().ossRecordDao().saveOssRecord(record);
                resolvedRecords.add(record);
            }
        }

        // The kept list replaces the request's original records.
        ossRequest.setRecords(resolvedRecords);
    }

    public final void setRequestMode(@NotNull DownloadRequest request, int mode) {
        synchronized (request.getLock()) {
            request.setMode(mode);
        }
    }

    // Rethrows checked OSS exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so this cast is unchecked at runtime
        // and the original checked exception propagates. The RuntimeException return type lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
