/*
 * Receives progress events from ZipUtils while an archive is extracted and mirrors them into the
 * OssRecord and DownloadRequest, emitting the record after each change. start marks zipStatus 1
 * with progress 0. onProgress reports each whole-percent rise and then checks that the user is
 * logged in and that checkStatus still allows work. onComplete reads the cancelled flag that
 * onProgress set, so it must come last: it either reports failure or marks the record done and
 * deletes the archive.
 */
package app.oss.download;

import io.reactivex.ObservableEmitter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.garvebex.huohua.core.db.entity.OssRecord;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * ZIP 解压回调：
 * - 进度：百分比增加时更新 record.zipProgress 并上报
 * - 取消：会话失效或请求被取消时停止解压，并回调 onUnzipFail
 */
public final class UnzipCallback implements ZipUtils.ZipProgressCallback {
    private boolean cancelled;
    @NotNull
    private final int[] progress = new int[]{0, 0};
    final DownloadRequest request;
    final OssRecord record;
    final ObservableEmitter<OssRecord> emitter;


    UnzipCallback(DownloadRequest request, OssRecord record, ObservableEmitter<OssRecord> emitter) {
        this.request = request;
        this.record = record;
        this.emitter = emitter;
    }

    @Override
    public void start() {
        DownloadCallbacks cb = request.getCallbacks();
        if (cb != null) {
            Function1<OssRecord, Unit> startCb = cb.getOnUnzipStart();
            if (startCb != null) {
                startCb.invoke(this.record);
            }
        }
        // Mode 1 is set here, while the failure paths in onProgress and unzipRecord set mode 3.
        OssDownloadManager.Companion.getInstance().setRequestMode(request, 1);
        record.setZipStatus(1);
        record.setZipProgress(Integer.valueOf(0));
        emitter.onNext(record);
    }

    @Override
    public boolean onProgress(long current, long total) {
        if (total != 0L) {
            // Integer percentage: current 250 of total 1000 gives 25. A zero total skips the whole
            // update, so no division takes place.
            this.progress[0] = (int) (current * 100L / total);
            if (this.progress[0] > this.progress[1]) {
                // 更新当前记录的解压进度
                record.setZipProgress(Integer.valueOf(this.progress[0]));
                DownloadRequest request = this.request;
                request.setPercent(this.progress[0]);

                emitter.onNext(record);
                this.progress[1] = this.progress[0];

                // Cancellation is checked only when the percentage rises, which is at most 100
                // times per archive.
                this.cancelled = !UserSession.isLoggedIn();
                if (!this.cancelled) {
                    this.cancelled = !OssDownloadManager.Companion.getInstance().checkStatus(
                            this.request, this.record,
                            this.emitter);
                }
                if (this.cancelled) {
                    Logger.info("com.demo.reader.oss", "UNZIP cancel");
                    OssDownloadManager.Companion.getInstance().setRequestMode(this.request, 3);
                    OssDownloadManager.Companion.getInstance().setRequestStatusSync(this.request, 3);
                    this.record.setZipStatus(3);
                    this.emitter.onNext(this.record);
                }
            }
        }
        // Returns the cancelled flag, which keeps its last value when the percentage has not
        // risen.
        return this.cancelled;
    }

    @Override
    public void onComplete() {
        // A cancelled extraction ends here with onUnzipFail and no further status change, because
        // onProgress already set mode, status and zipStatus to 3.
        if (this.cancelled) {
            DownloadCallbacks downloadCallback = this.request.getCallbacks();
            if (downloadCallback != null) {
                if (downloadCallback.getOnUnzipFail() != null) {
                    DownloadRequest downloadRequest = this.request;
                    OssRecord ossRecord = this.record;
                    DownloadCallbacks downloadCallback2 = downloadRequest.getCallbacks();
                    Function1<OssRecord, Unit> unzipFailCallback = (downloadCallback2 != null) ? downloadCallback2.getOnUnzipFail() : null;
                    unzipFailCallback.invoke(ossRecord);
                }
            }
            Logger.debug("com.demo.reader", "取消解压");
            return;
        }

        // 回调解压完成
        DownloadCallbacks downloadCallback3 = this.request.getCallbacks();
        if (downloadCallback3 != null) {
            if (downloadCallback3.getOnUnzipComplete() != null) {
                DownloadRequest downloadRequest2 = this.request;
                OssRecord ossRecord2 = this.record;
                DownloadCallbacks downloadCallback4 = downloadRequest2.getCallbacks();
                Function1<OssRecord, Unit> unzipCompleteCallback = (downloadCallback4 != null) ? downloadCallback4.getOnUnzipComplete() : null;
                unzipCompleteCallback.invoke(ossRecord2);
            }
        }
        // zipStatus 2 is what runDownloadTasks checks to avoid extracting this archive again.
        record.setZipProgress(100);
        record.setZipStatus(2);
        emitter.onNext(record);
        // The archive is deleted only after a successful extraction and stays on disk when
        // extraction is cancelled. The result of delete is ignored.
        new File(this.record.getPath()).delete();
        Logger.info("com.demo.reader", "解压成功");
    }

}
