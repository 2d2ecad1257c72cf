/*
 * Extends an RxJava Emitter with attaching a Disposable and checking disposal.
 */
package app.oss.download;

import io.reactivex.Emitter;
import io.reactivex.disposables.Disposable;

public interface DownloadEmitter<T> extends Emitter<T> {

    void emit(Disposable resource);

    boolean isDisposed();
}
