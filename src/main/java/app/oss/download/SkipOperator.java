/*
 * RxJava Observable operator that drops the first skipCount items from a source and passes the
 * rest downstream. subscribeActual wraps each downstream observer in a SkipObserver. The
 * SkipObserver counts remaining down on every onNext and forwards items only once it reaches zero,
 * while terminal events pass straight through. It hands itself to downstream as the Disposable, so
 * disposing downstream disposes the upstream.
 */
package app.oss.download;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SkipOperator<T> extends Observable<T> {
    
    final ObservableSource<T> source;
    final long skipCount;
    
    public SkipOperator(ObservableSource<T> source, long skipCount) {
        this.source = source;
        this.skipCount = skipCount;
    }
    
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new SkipObserver<>(observer, skipCount));
    }
    
    static final class SkipObserver<T> implements Observer<T>, Disposable {
        final Observer<? super T> downstream;
        long remaining;
        
        Disposable upstream;
        
        SkipObserver(Observer<? super T> downstream, long skipCount) {
            this.downstream = downstream;
            this.remaining = skipCount;
        }
        
        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe once upstream is set, so downstream receives
            // onSubscribe at most once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }
        
        @Override
        public void dispose() {
            upstream.dispose();
        }
        
        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
        
        @Override
        public void onComplete() {
            downstream.onComplete();
        }
        
        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }
        
        @Override
        public void onNext(T t) {
            // With skipCount 2, items one and two are dropped (remaining goes 2→1→0), and the
            // third and later items are forwarded.
            long r = remaining;
            if (r != 0) {
                remaining = r - 1;
                return;
            }
            downstream.onNext(t);
        }
    }
}
