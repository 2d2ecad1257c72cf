package app.oss.download;

/**
 * A RecordObserver that can also emit a Disposable and report disposal.
 */
public interface DownloadEmitter<T> extends RecordObserver<T> {

    void emit(Disposable resource);

    boolean isDisposed();
}
