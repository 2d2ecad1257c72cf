/*
 * Holds the callbacks for one OSS transfer as Kotlin function objects: eleven fields, each set by
 * an on* registration method and read back by a differently named getter. Registering again
 * replaces the earlier callback, and any callback never set stays null, so readers check before
 * invoking it. Four take no argument, six receive the OssRecord they concern, and the progress
 * callback receives two longs and an int.
 */
package app.oss.download;

import com.garvebex.huohua.core.db.entity.OssRecord;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Callbacks of one OSS download or upload request. Registered through the on* methods; the
 * downloader and uploader read them through the getters, each one may be null.
 */
public final class DownloadCallbacks {
    private Function0<Unit> onSubmit, onFinish, pauseCallback, cancelCallback;
    private Function1<OssRecord, Unit> onDownloadStart, onDownloadComplete, errorCallback, onUnzipStart, onUnzipFail, onUnzipComplete;
    private Function3<Long, Long, Integer, Unit> onProgress;

    /**
     * The registration names do not match the getters: onStart is read through getOnSubmit,
     * onComplete through getOnFinish, and onItemSuccess through getOnDownloadComplete.
     */
    public void onStart(Function0<Unit> f) { onSubmit = f; }
    public void onComplete(Function0<Unit> f) { onFinish = f; }
    public void onPause(Function0<Unit> f) { pauseCallback = f; }
    public void onCancel(Function0<Unit> f) { cancelCallback = f; }
    public void onItemStart(Function1<OssRecord, Unit> f) { onDownloadStart = f; }
    public void onItemSuccess(Function1<OssRecord, Unit> f) { onDownloadComplete = f; }
    public void onItemError(Function1<OssRecord, Unit> f) { errorCallback = f; }
    public void onItemUnzip(Function1<OssRecord, Unit> f) { onUnzipStart = f; }
    public void onItemUnzipError(Function1<OssRecord, Unit> f) { onUnzipFail = f; }
    public void onItemUnzipSuccess(Function1<OssRecord, Unit> f) { onUnzipComplete = f; }
    /**
     * The method and its field share the name onProgress, which Java allows because fields and
     * methods have separate namespaces.
     */
    public void onProgress(Function3<Long, Long, Integer, Unit> f) { onProgress = f; }

    public Function0<Unit> getOnSubmit() { return onSubmit; }
    public Function0<Unit> getOnFinish() { return onFinish; }
    public Function0<Unit> getPauseCallback() { return pauseCallback; }
    public Function0<Unit> getCancelCallback() { return cancelCallback; }
    public Function1<OssRecord, Unit> getOnDownloadStart() { return onDownloadStart; }
    public Function1<OssRecord, Unit> getOnDownloadComplete() { return onDownloadComplete; }
    public Function1<OssRecord, Unit> getErrorCallback() { return errorCallback; }
    public Function1<OssRecord, Unit> getOnUnzipStart() { return onUnzipStart; }
    public Function1<OssRecord, Unit> getOnUnzipFail() { return onUnzipFail; }
    public Function1<OssRecord, Unit> getOnUnzipComplete() { return onUnzipComplete; }
    public Function3<Long, Long, Integer, Unit> getOnProgress() { return onProgress; }
}
