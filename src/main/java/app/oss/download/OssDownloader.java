/*
 * Downloads every object-storage file of a DownloadRequest, resuming each from its stored size,
 * and extracts the archives that ComponentManager selects. submit registers the request with
 * OssDownloadManager and starts an RxJava pipeline. runDownloadTasks runs on the io scheduler and
 * calls resumeDownload and unzipRecord record by record, and each state change is emitted as the
 * OssRecord and handled on the main thread by saveRecord. onComplete leads to finishRequest and
 * onError to handleError. OssDownloadManager holds the shared request list, statuses and
 * Disposables, and its checkStatus is polled between steps and reads to stop work.
 */
package app.oss.download;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.dao.OssRecordDao;
import com.garvebex.huohua.core.db.entity.OssRecord;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;

public final class OssDownloader {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Built once, on first access and under a lock (SYNCHRONIZED mode), by OssDownloaderFactory,
     * so every Companion.getInstance call returns the same downloader.
     */
    @NotNull
    private static final Lazy<OssDownloader> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            OssDownloaderFactory.INSTANCE);

    @NotNull
    public static final Lazy<OssDownloader> getInstanceLazy() {
        return instanceLazy;
    }

    /**
     * Synchronized, so submit calls on this downloader are serialized and the containsRequest
     * check runs together with addRequest. resolveRecords is called before the request is
     * registered and before its records are read, and status 0 is set after onSubmit fires. An
     * empty record list finishes synchronously with onFinish and status 2, and no background work
     * starts.
     */
    @SuppressLint("CheckResult")
    public final synchronized void submit(@NotNull final DownloadRequest request) {
        if (OssDownloadManager.Companion
                .getInstance().containsRequest(request)) {
            Logger.info("com.demo.reader.oss", "任务重复");
            return;
        }
        OssDownloadManager.Companion.getInstance().resolveRecords(request);
        OssDownloadManager.Companion.getInstance().addRequest(request);
        DownloadCallbacks cb = request.getCallbacks();
        if (cb != null) {
            Function0<Unit> submitCallback = cb.getOnSubmit();
            if (submitCallback != null) {
                submitCallback.invoke();
            }
        }
        OssDownloadManager.Companion.getInstance().setRequestStatusSync(request, 0);
        if (request.getRecords().isEmpty()) {
            DownloadCallbacks cb2 = request.getCallbacks();
            if (cb2 != null) {
                Function0<Unit> cb3 = cb2.getOnFinish();
                if (cb3 != null) {
                    cb3.invoke();
                }
            }
            request.setStatus(2);
            OssDownloadManager.Companion.getInstance().removeRequest(request);
            return;
        }
        Iterable records = request.getRecords();
        for (Object element : records) {
            OssRecord record = (OssRecord) element;
            // A missing or zero total is only logged at level 6; the record is still downloaded
            // and adds 0 to totalBytes.
            if (record.getTotalSize() == null || (record.getTotalSize() != null && record.getTotalSize().longValue() == 0L)) {
                AppLogger.Companion.getInstance().log(6, "com.demo.reader.oss", "totalSize is 0 " + record.getUrl());
            }
            // Totals start from what is already on disk. For records at 400 of 1000 and 0 of 500
            // bytes, completedBytes gains 400 and totalBytes gains 1500, so progress resumes
            // instead of restarting.
            request.setCompletedBytes(request.getCompletedBytes() + record.getCurrentSize());
            request.setTotalBytes(request.getTotalBytes() + ((record.getTotalSize() != null) ? record.getTotalSize() : 0L));
        }

        // 执行下载任务
        Observable.<OssRecord>create(emitter -> runDownloadTasks(request, this, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ossRecord -> saveRecord(request, ossRecord),
                        t -> {
                            // Reached only when a Throwable escapes runDownloadTasks, which
                            // catches Exception per record. The request gets status 4, and its
                            // Disposable is dropped only if removeRequest reports it was still
                            // registered.
                            handleError(t);
                            OssDownloadManager.Companion.getInstance().setRequestStatusSync(request, 4);
                            if (OssDownloadManager.Companion.getInstance().removeRequest(request)) {
                                OssDownloadManager.Companion.getInstance().removeDisposable(request.getId());
                            }
                        },
                        () -> finishRequest(request),
                        d -> {
                            trackDisposable(this, request, d);
                        }
                );
    }

    /**
     * 从记录的当前大小处断点续传下载单个文件，并定时上报进度。
     */
    private final void resumeDownload(final DownloadRequest downloadRequest,
            final OssRecord ossRecord, final ObservableEmitter<OssRecord> emitter) throws ClientException, ServiceException, IOException {
        // Bucket and object key both come from the record URL, so a record whose URL these parsers
        // reject fails before any file is opened.
        String bucketName = OssUrlUtil.getBucketName(ossRecord.getUrl());
        String ossKey = OssUrlUtil.getObjectKey(ossRecord.getUrl());
        GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName, ossKey);
        // dbRecord.currentSize作为断点rangeStart
        long range = 0L;
        Long currentSize = ossRecord.getCurrentSize();
        if (currentSize != null) {
            range = currentSize.longValue();
        }
        // The end of -1 leaves the range open, so with currentSize 400 the reply starts at byte
        // 400.
        getObjectRequest.setRange(new Range(range, -1L));
        OSSClient ossClient = OssDownloadManager.Companion.getInstance().getOssClient();
        GetObjectResult getObjectResult = (ossClient != null) ? ossClient.getObject(getObjectRequest) : null;
        InputStream inputStream = (getObjectResult != null) ? getObjectResult.getObjectContent() : null;
        File outputFile = new File(ossRecord.getPath());
        // Mode rw keeps the existing bytes and creates the file if it is absent, which lets
        // writing resume at an offset.
        RandomAccessFile randomAccessFile = new RandomAccessFile(outputFile, "rw");
        // completed is set only when the copy loop ends with checkStatus still allowing work.
        // Status 2 and onDownloadComplete are applied after both streams are closed.
        boolean completed = false;
        try {
        Long contentLength = (getObjectResult != null) ? getObjectResult.getContentLength() : null;

        // A reply as long as the recorded total is the whole object rather than its tail, so
        // writing restarts at offset 0. Example with total 1000 and current 400: a 600-byte reply
        // keeps offset 400 and the total stays 400+600=1000, while a 1000-byte reply resets the
        // offset to 0 and the total becomes 0+1000.
        boolean isTotalSizeEquals = Intrinsics.areEqual(ossRecord.getTotalSize(), contentLength);
        // 返回的长度与记录的总大小相同时从0开始写入
        if (isTotalSizeEquals) {
            ossRecord.setCurrentSize(Long.valueOf(0L));
        }
        long j = ossRecord.getCurrentSize() != null ? ossRecord.getCurrentSize().longValue() : 0L;
        // contentLength 为空时此处抛出空指针异常
        ossRecord.setTotalSize(Long.valueOf(j + contentLength));
        // byteLoaded is the file offset where writing begins, taken after any reset above.
        long byteLoaded = ossRecord.getCurrentSize() != null ? ossRecord.getCurrentSize().longValue() : 0L;
        randomAccessFile.seek(byteLoaded);
        int blockSize = 0;
        // Block size grows with the reply: 1 MiB blocks for 10 MiB or more, 512 KiB for 5 MiB or
        // more, and 4 KiB for anything smaller or unknown. A 6,000,000-byte reply uses 524288.
        if (contentLength != null && contentLength.longValue() >= 10485760L){
            blockSize = 1048576;
        } else if (contentLength != null && contentLength.longValue() >= 5242880L) {
            blockSize = 524288;
        } else {
            blockSize = 4096;
        }
        long writeBytes = 0;
        // currentTime starts at 0, so the first block always triggers an emission; after that a
        // report needs more than 1000 ms since the previous one.
        long currentTime = 0L;
        byte[] buffer = new byte[blockSize];
        // writeBytes starts at the resume offset, so it tracks the file position and becomes the
        // record's currentSize at each report.
        writeBytes = ossRecord.getCurrentSize() != null ? ossRecord.getCurrentSize() : 0;
        // 设置状态并立即上报
        ossRecord.setStatus(1);
        emitter.onNext(ossRecord);
        DownloadCallbacks requestCallback = downloadRequest.getCallbacks();
        if (requestCallback != null) {
             Function1<OssRecord, Unit> startCallback = requestCallback.getOnDownloadStart();
             if (startCallback != null) {
                 startCallback.invoke(ossRecord);
             }
        }

        int bytesRead;
        boolean status = true;
        try {
            do {
                bytesRead = (inputStream != null) ? inputStream.read(buffer) : -1;
                if (bytesRead != -1) {
                    randomAccessFile.write(buffer, 0, bytesRead);
                    writeBytes += bytesRead;
                    // completedBytes grows on every block but reaches the progress callback only
                    // when a record is emitted and saveRecord runs.
                    downloadRequest.setCompletedBytes(downloadRequest.getCompletedBytes() + bytesRead);
                    if (System.currentTimeMillis() - currentTime > 1000) {
                        // 更新已写入字节数
                        ossRecord.setCurrentSize(Long.valueOf(writeBytes));
                        emitter.onNext(ossRecord);
                        currentTime = System.currentTimeMillis();
                    }
                }
                // checkStatus runs after every read, the final -1 included, so a stop from the
                // manager ends the loop within one block and leaves completed false.
                status = OssDownloadManager.Companion.getInstance().checkStatus(downloadRequest, ossRecord, emitter);
            } while (bytesRead != -1 && status);
            completed = status;
        } catch (Exception e) {
            // A failure inside the loop is reported and swallowed: status 4 on the request and the
            // record, one emission and the error callback. The method then returns normally with
            // completed false.
            OssDownloadManager.Companion.getInstance().setRequestStatusSync(downloadRequest, 4);
            ossRecord.setStatus(4);
            emitter.onNext(ossRecord);
            DownloadCallbacks downloadCallback3 = downloadRequest.getCallbacks();
            if (downloadCallback3 != null) {
                Function1<OssRecord, Unit> errorCallback = downloadCallback3.getErrorCallback();
                 if (errorCallback != null) {
                     errorCallback.invoke(ossRecord);
                 }
            }
        }

        } finally {
            // Both streams are closed on every path, including failures before the download loop.
            if (inputStream != null) {
                inputStream.close();
            }
            randomAccessFile.close();
        }

        if (completed) {
            ossRecord.setStatus(2);
            // currentSize is set to the total computed from contentLength, not to writeBytes.
            ossRecord.setCurrentSize(ossRecord.getTotalSize()); // 确保最终大小正确
            emitter.onNext(ossRecord);
            DownloadCallbacks downloadCallback5 = downloadRequest.getCallbacks();
            if (downloadCallback5 != null) {
                 Function1<OssRecord, Unit> downloadCompleteCallback = downloadCallback5.getOnDownloadComplete();
                 if (downloadCompleteCallback != null) {
                     downloadCompleteCallback.invoke(ossRecord);
                 }
            }
        }
    }

    /**
     * Producer of the pipeline, run on the io scheduler. Records are processed one after another,
     * and each must pass checkStatus before and after its download. A record already at status 2
     * skips the download but still goes through the unzip step. Every path that sets hasFailure
     * suppresses onComplete, and the break paths send no onError either, so finishRequest is not
     * reached on them.
     */
    private static final void runDownloadTasks(final DownloadRequest request, final OssDownloader downloader, ObservableEmitter<OssRecord> emitter) {
        boolean hasFailure = false;
        Iterable records = request.getRecords();
        for (Object element : records) {
            OssRecord ossRecord = (OssRecord) element;
            /**
             * 判断文件夹是否存在，不存在先创建
             */
            String folderPath = new File(ossRecord.getPath()).getParent();
            // Parent folders are created first so the download and the extraction can create files
            // in them.
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            try {
                if (OssDownloadManager.Companion.getInstance().checkStatus(request, ossRecord, emitter)) {
                    if (2 != ossRecord.getStatus()) {
                        downloader.resumeDownload(request, ossRecord, emitter);
                    }
                    if (OssDownloadManager.Companion.getInstance().checkStatus(request, ossRecord, emitter)) {
                        // Extraction is decided from the media type (an empty string when missing)
                        // and the file extension. Archives already at zipStatus 2 are not
                        // extracted again.
                        String fileExtension = FilenameUtils.getExtension(ossRecord.getPath());
                        String mediaType = ossRecord.getMediaType();
                        if (mediaType == null) {
                            mediaType = "";
                        }
                        if (ComponentManager.INSTANCE.shouldUnzip(mediaType, fileExtension)) {
                            if (ossRecord.getZipStatus() != 2) {
                                downloader.unzipRecord(request, ossRecord, emitter);
                            }
                            // An archive that failed to unzip ends the request without onComplete,
                            // so the book keeps its unzip error instead of being marked done.
                            if (ossRecord.getZipStatus() == 3) {
                                // removeRequest reports whether the request was still registered,
                                // and only then is its Disposable dropped.
                                if (OssDownloadManager.Companion.getInstance().removeRequest(request)) {
                                    OssDownloadManager.Companion.getInstance().removeDisposable(request.getId());
                                }
                                hasFailure = true;
                                break;
                            }
                        }
                    } else {
                        // The manager refused work after the download, so the loop stops before
                        // extraction.
                        hasFailure = true;
                        break;
                    }
                } else {
                    // The manager refused work before this record, so no later record is
                    // attempted.
                    hasFailure = true;
                    break;
                }
            } catch (Exception e) {
                // 标记错误并取消整个请求
                OssDownloadManager.Companion.getInstance().setRequestStatusSync(request, 4);
                // Unlike the break paths, the loop goes on after this catch: later records reach
                // the next iteration with the request already removed and disposed through the
                // manager, and hasFailure keeps onComplete from firing.
                ossRecord.setStatus(4);
                emitter.onNext(ossRecord);

                DownloadCallbacks downloadCallback = request.getCallbacks();
                if (downloadCallback != null) {
                    Function1<OssRecord, Unit> errorCallback = downloadCallback.getErrorCallback();
                    if (errorCallback != null) {
                        errorCallback.invoke(ossRecord);
                    }
                }

                if (OssDownloadManager.Companion.getInstance().removeRequest(request)) {
                    OssDownloadManager.Companion.getInstance().disposeRequest(request);
                }
                AppLogger.Companion.getInstance().log(6, "OSSDownload", e.getMessage() != null ?e.getMessage() : "");
                hasFailure = true;
            }
        }
        if (!hasFailure) {
            emitter.onComplete();
        }
    }

    /**
     * 当 record 订阅发射后，将其写入到数据库中，并回调相关进度。
     */
    private static final void saveRecord(final DownloadRequest request, OssRecord ossRecord) {
        // Runs on the main thread for every emission. Each emission carries the same mutable
        // OssRecord, so the database row receives whatever state the io thread has written by
        // then. Progress is reported from the request-wide byte counts and percent, not from the
        // record's own values.
        OssRecordDao ossRecordDao = AppDataBase.Companion.getInstance().ossRecordDao();
        ossRecordDao.updateOssRecord(ossRecord);

        DownloadCallbacks downloadCallback = request.getCallbacks();
        if (downloadCallback != null) {
            Function3<Long, Long, Integer, Unit> progressCallback = downloadCallback.getOnProgress();
            if (progressCallback != null) {
                progressCallback.invoke(request.getCompletedBytes(), request.getTotalBytes(), request.getPercent());
            }
        }
    }

    /**
     * 清理 Disposable 引用，移除请求缓存，并因订阅自然结束而触发 onFinish 回调。
     */
    private static final void finishRequest(final DownloadRequest request) {
        // Called only from onComplete, so it runs only when no record set hasFailure. onFinish
        // fires before the request and its Disposable are removed.
        DownloadCallbacks downloadCallback = request.getCallbacks();
        if (downloadCallback != null) {
            Function0<Unit> finishCallback = downloadCallback.getOnFinish();
            if (finishCallback != null) {
                finishCallback.invoke();
            }
        }
        OssDownloadManager.Companion.getInstance().removeRequest(request);
        OssDownloadManager.Companion.getInstance().removeDisposable(request.getId());
    }

    private static final void handleError(Throwable t) {
        // Logs at level 6, with an empty message when the throwable has none.
        AppLogger.Companion.getInstance().log(6, "OSSDownload", t.getMessage() != null ? t.getMessage() : "");
    }

    /**
     * 记录最新的 {@link Disposable} 到 {@link OssDownloadManager}，便于通过 request id 取消任务。
     */
    private static final void trackDisposable(OssDownloader downloader, final DownloadRequest request, Disposable d) {
        // Called from onSubscribe before any item is emitted, so the subscription can be cancelled
        // by request id from the start.
        OssDownloadManager.Companion.getInstance().addDisposable(request.getId(), d);
    }

    /**
     * Static accessor for the shared downloader. The public constructor that takes a SyntheticArgA
     * only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {}

        @NotNull
        public final OssDownloader getInstance() {
            // getValue runs the lazy factory on first use and returns the cached instance
            // afterwards.
            return OssDownloader.getInstanceLazy().getValue();
        }

        public Companion(SyntheticArgA marker) {
            this();
        }
    }

    /**
     * 解压流程：
     * 1) 校验 zip 合法性，不合法则标记失败并回调
     * 2) 解压到相邻目录，回调进度
     * 3) 成功后删除 zip 并更新状态
     */
    private final void unzipRecord(final DownloadRequest downloadRequest, final OssRecord ossRecord, final ObservableEmitter<OssRecord> emitter) throws IOException {
        // userId is read only for the failure logs. A missing archive returns without touching
        // zipStatus, so runDownloadTasks treats the record as fine and continues.
        String userId = UserSession.getUserId();
        if (!new File(ossRecord.getPath()).exists()) {
            return;
        }
        try {
            // An invalid archive fails without throwing: mode and status 3, zipStatus 3 and one
            // emission. runDownloadTasks then sees zipStatus 3 and ends the request.
            if (!ZipUtils.isValidZip(ossRecord.getPath())) {
                // 回调 onUnzipFail
                DownloadCallbacks downloadCallback = downloadRequest.getCallbacks();
                if (downloadCallback != null) {
                    Function1<OssRecord, Unit> unzipFailCallback = downloadCallback.getOnUnzipFail();
                    if (unzipFailCallback != null)
                        unzipFailCallback.invoke(ossRecord);
                }
                OssDownloadManager.Companion.getInstance().setRequestMode(downloadRequest, 3);
                OssDownloadManager.Companion.getInstance().setRequestStatusSync(downloadRequest, 3);
                ossRecord.setZipStatus(3);
                emitter.onNext(ossRecord);
                AppLogger.Companion.getInstance().log(6, "ZipVerify", "ZipVerifyFail " + ossRecord.getPath());
                AppLogger.Companion.getInstance().log(4, "用户信息", "userId: " + userId);
                return;
            }
            // Files are extracted into the archive's own parent directory with the record's
            // password. UnzipCallback reports the progress and may cancel.
            String destDir = new File(ossRecord.getPath()).getParent();
            ZipUtils.unzipWithProgress(ossRecord.getPath(), destDir, ossRecord.getPassword(), new UnzipCallback(downloadRequest, ossRecord, emitter));
        } catch (Exception e) {
            DownloadCallbacks downloadCallback2 = downloadRequest.getCallbacks();
            if (downloadCallback2 != null) {
                if (downloadCallback2.getOnUnzipFail() != null) {
                    DownloadCallbacks downloadCallback3 = downloadRequest.getCallbacks();
                    Function1<OssRecord, Unit> unzipFailCallback = downloadCallback3 != null ? downloadCallback3.getOnUnzipFail() : null;
                    unzipFailCallback.invoke(ossRecord);
                }
            }
            OssDownloadManager.Companion.getInstance().setRequestMode(downloadRequest, 3);
            OssDownloadManager.Companion.getInstance().setRequestStatusSync(downloadRequest, 3);

            AppLogger.Companion.getInstance().log(6, "ZipException", e.getMessage() + " " + ossRecord.getPath());
            AppLogger.Companion.getInstance().log(4, "用户信息", "userId: " + userId);

            ossRecord.setZipStatus(3);
            emitter.onNext(ossRecord);
            throw e;
        }
    }

    private OssDownloader() {}

    /**
     * Used by OssDownloaderFactory, which passes null for the marker.
     */
    public OssDownloader(SyntheticArgA marker) {
        this();
    }

}
