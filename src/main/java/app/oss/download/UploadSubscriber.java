/*
 * Observer that ignores every event; the upload stream subscribes it only to start the worker, and
 * results are reported through the request callbacks.
 */
package app.oss.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public final class UploadSubscriber implements Observer<String> {
    UploadSubscriber() {
    }

    @Override
    public void onSubscribe(@NotNull Disposable d) {
    }

    @Override
    public void onNext(@NotNull String t) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(@NotNull Throwable e) {
    }
}
