/*
 * An RxJava debounce operator that emits a value only after the timeout passes with no newer
 * value. DebounceObserver gives each upstream value an increasing index and schedules a
 * DebounceEmitter for it on a worker. When an emitter fires, emit() forwards its value only if
 * that index is still the latest. Downstream calls go through a SerializedObserver, because timer
 * emissions and terminal events can arrive on different threads. Completion flushes the pending
 * value at once, while an error drops it.
 */
package app.oss.download;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.observers.SerializedObserver;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableDebounce<T>
extends Observable<T> {
    final ObservableSource<T> source;
    final long timeout;
    final TimeUnit unit;
    final Scheduler scheduler;

    public ObservableDebounce(ObservableSource<T> source, long timeout, TimeUnit unit, Scheduler scheduler) {
        this.source = source;
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        // Each subscription gets its own worker, which is disposed on termination or disposal.
        this.source.subscribe(new DebounceObserver<T>(new SerializedObserver<T>(t), this.timeout, this.unit, this.scheduler.createWorker()));
    }

    static final class DebounceObserver<T>
    implements Observer<T>,
    Disposable {
        Disposable upstream;
        final Observer<? super T> downstream;
        final long timeout;
        final TimeUnit unit;
        final Scheduler.Worker worker;
        boolean done;
        volatile long index;
        Disposable debounceEmitter;

        DebounceObserver(Observer<? super T> actual, long timeout, TimeUnit unit, Scheduler.Worker worker) {
            this.downstream = actual;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe, so upstream is set only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (this.done) {
                return;
            }
            // Example: values A and B arrive within the timeout and get indexes 1 and 2. A's
            // emitter is disposed, and even if it has already fired, emit sees 1 != 2 and drops A.
            long idx = ++this.index;
            Disposable d = this.debounceEmitter;
            if (d != null) {
                d.dispose();
            }
            DebounceEmitter<T> de = new DebounceEmitter<T>(t, idx, this);
            this.debounceEmitter = de;
            // The scheduled task is stored inside the emitter, so disposing the emitter also
            // cancels its timer.
            de.setResource(this.worker.schedule(de, this.timeout, this.unit));
        }

        @Override
        public void onError(Throwable t) {
            if (this.done) {
                // Errors after termination go to the global RxJavaPlugins handler and are not
                // delivered downstream.
                RxJavaPlugins.onError(t);
                return;
            }
            Disposable d = this.debounceEmitter;
            if (d != null) {
                d.dispose();
            }
            this.done = true;
            this.downstream.onError(t);
            this.worker.dispose();
        }

        @Override
        public void onComplete() {
            DebounceEmitter<T> debounceEmitter;
            if (this.done) {
                return;
            }
            this.done = true;
            Disposable d = this.debounceEmitter;
            if (d != null) {
                d.dispose();
            }
            // The latest emitter was just disposed, but run() still emits it, because emission is
            // gated by the emitted flag and not by disposal. If the timer already fired, the flag
            // stops a second emission.
            if ((debounceEmitter = (DebounceEmitter<T>)d) != null) {
                debounceEmitter.run();
            }
            this.downstream.onComplete();
            this.worker.dispose();
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
            this.worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Disposal state is read from the worker, which dispose() and both terminal events
            // dispose.
            return this.worker.isDisposed();
        }

        // Only the emitter created for the latest value gets to emit.
        void emit(long idx, T value, DebounceEmitter<T> emitter) {
            if (idx == this.index) {
                this.downstream.onNext(value);
                // After emitting, the emitter disposes itself to release its scheduled task.
                emitter.dispose();
            }
        }
    }

    static final class DebounceEmitter<T>
    extends AtomicReference<Disposable>
    implements Runnable,
    Disposable {
        private static final long serialVersionUID = 6812032969491025141L;
        final T value;
        final long index;
        final DebounceObserver<T> parent;
        /**
         * Set on the first run() call, so the timer and onComplete together emit a value at most
         * once.
         */
        final AtomicBoolean emitted = new AtomicBoolean();

        DebounceEmitter(T value, long idx, DebounceObserver<T> parent) {
            this.value = value;
            this.index = idx;
            this.parent = parent;
        }

        @Override
        public void run() {
            if (this.emitted.compareAndSet(false, true)) {
                this.parent.emit(this.index, this.value, this);
            }
        }

        public void setResource(Disposable d) {
            // If the emitter was disposed before the timer was attached, DisposableHelper.replace
            // disposes the new timer immediately.
            DisposableHelper.replace(this, d);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return this.get() == DisposableHelper.DISPOSED;
        }
    }

}
