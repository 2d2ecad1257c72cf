/*
 * Models a transfer in one of two forms that share no fields. The id, records and callbacks form
 * carries status, mode, percent and byte counts that other code reads and writes through the
 * accessors, and it exposes a lock object to synchronize on. The url and file form is an RxJava
 * source: subscribing runs a blocking OkHttp GET, streams the body into the file in 8 KB chunks,
 * emits each new whole percent and then completes. subscribe needs the url and distFile set by the
 * two-string constructor.
 */
package app.oss.download;

import com.garvebex.huohua.core.db.entity.OssRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One transfer. With an id, records and callbacks it is an OSS request run by OssDownloader or
 * OssUploadManager (status 0 submitted, 2 done, 3 error, 4 paused, 5 cancelled). With a url and a
 * file it is an HTTP download (APK, player packages) that emits its percent as it writes the file.
 */
public final class DownloadRequest implements ObservableOnSubscribe<Integer> {
    /**
     * Handed out by getLock; nothing in this class synchronizes on it.
     */
    private final Object lock = new Object();
    private String id;
    private List<OssRecord> records;
    private DownloadCallbacks callbacks;
    private int status, mode, percent;
    private long completedBytes, totalBytes;
    private String url, distFile;

    public DownloadRequest(String id, List<OssRecord> records, DownloadCallbacks callbacks) {
        this.id = id;
        this.records = records;
        this.callbacks = callbacks;
    }

    public DownloadRequest(String url, String distFile) {
        this.url = url;
        this.distFile = distFile;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, and with it the body, whether the copy finishes,
        // returns early or throws.
        try (Response response = HttpClientProvider.INSTANCE.newBuilder().build().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body throws here, and because subscribe declares
            // Exception, RxJava passes the error to the subscriber's onError.
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code() + " " + url);
            File file = new File(distFile);
            // The target folder is created first; FileOutputStream then overwrites any existing
            // file from its start.
            file.getParentFile().mkdirs();
            long total = body.contentLength(), done = 0;
            int read, last = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                while ((read = in.read(buffer)) != -1) {
                    // Disposal stops the copy at the next chunk; the return skips onComplete and
                    // leaves the partly written file on disk.
                    if (emitter.isDisposed()) return;
                    out.write(buffer, 0, read);
                    done += read;
                    // The percent is rounded down: 4,096 of 10,000 bytes gives 40. With an unknown
                    // length, contentLength is -1 and every step reports 0. Only changes are
                    // emitted, so a large file sends at most 101 values rather than one per chunk.
                    int p = total > 0 ? (int) (done * 100 / total) : 0;
                    if (p != last) emitter.onNext(last = p);
                }
            }
        }
        // Reached only after the whole body was written and both streams were closed.
        emitter.onComplete();
    }

    public String getId() { return id; }
    public List<OssRecord> getRecords() { return records; }
    public void setRecords(List<OssRecord> records) { this.records = records; }
    public DownloadCallbacks getCallbacks() { return callbacks; }
    public Object getLock() { return lock; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getPercent() { return percent; }
    public void setPercent(int percent) { this.percent = percent; }
    public long getCompletedBytes() { return completedBytes; }
    public void setCompletedBytes(long completedBytes) { this.completedBytes = completedBytes; }
    public long getTotalBytes() { return totalBytes; }
    public void setTotalBytes(long totalBytes) { this.totalBytes = totalBytes; }
}
