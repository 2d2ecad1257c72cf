/*
 * Operator that requests everything from its source at once and holds the items in a queue until
 * the downstream asks for them. Each subscription gets a BackpressureBufferSubscriber between
 * upstream and downstream. Its onNext, onError, onComplete and request all lead into drain, and a
 * work-in-progress counter keeps drain running on one thread at a time. When unbounded the queue
 * is a growable linked-array queue; otherwise it is a fixed array queue that, when full, cancels
 * the source, runs the overflow action and fails with MissingBackpressureException. A fused
 * downstream skips drain and pulls items itself through poll.
 */
package app.oss.download;

import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.functions.Action;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.internal.subscriptions.BasicIntQueueSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class FlowableOnBackpressureBuffer<T> extends Flowable<T> {
    final Flowable<T> source;
    final Action onOverflow;
    /**
     * Fixed capacity of the bounded queue, or the size of each linked chunk of the unbounded
     * queue.
     */
    final int bufferSize;
    final boolean unbounded;
    /**
     * When true, an error waits until every queued item has been delivered; when false, it empties
     * the queue and is delivered at once.
     */
    final boolean delayError;

    public FlowableOnBackpressureBuffer(Flowable<T> source, int bufferSize, boolean unbounded, boolean delayError, Action onOverflow) {
        this.source = source;
        this.bufferSize = bufferSize;
        this.unbounded = unbounded;
        this.delayError = delayError;
        this.onOverflow = onOverflow;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        this.source.subscribe(new BackpressureBufferSubscriber<>(s, this.bufferSize, this.unbounded, this.delayError, this.onOverflow));
    }

    /**
     * Inherits an atomic int that drain and cancel use as the work-in-progress counter, so only
     * one thread empties the queue at a time.
     */
    static final class BackpressureBufferSubscriber<T> extends BasicIntQueueSubscription<T> implements FlowableSubscriber<T> {
        private static final long serialVersionUID = -2514538129242366402L;
        final Subscriber<? super T> downstream;
        final Action overflowAction;
        final boolean delayError;
        final SimplePlainQueue<T> queue;
        /**
         * Outstanding downstream demand; Long.MAX_VALUE means unbounded and is then never
         * decremented.
         */
        final AtomicLong requested = new AtomicLong();
        /**
         * Written before the volatile done flag, so any reader that sees done also sees the error.
         */
        Throwable error;
        Subscription upstream;
        volatile boolean cancelled;
        volatile boolean done;
        /**
         * Set only by requestFusion; after that, signals go straight to the downstream, which
         * reads the queue through poll.
         */
        boolean outputFused;

        BackpressureBufferSubscriber(Subscriber<? super T> actual, int bufferSize, boolean unbounded, boolean delayError, Action overflowAction) {
            this.downstream = actual;
            this.overflowAction = overflowAction;
            this.delayError = delayError;
            SimplePlainQueue<T> q = unbounded ? new SpscLinkedArrayQueue<>(bufferSize) : new SpscArrayQueue<>(bufferSize);
            this.queue = q;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
                // Downstream gets its subscription first so it can request or fuse before items
                // arrive; the source is then asked for Long.MAX_VALUE items, which removes its
                // backpressure and leaves the queue to absorb the difference.
                s.request(9223372036854775807L);
            }

        }

        @Override
        public void onNext(T t) {
            // offer fails only when a bounded queue is full; the source is cancelled before the
            // error so no further items arrive.
            if (!this.queue.offer(t)) {
                this.upstream.cancel();
                MissingBackpressureException ex = new MissingBackpressureException("Buffer is full");

                // A throwing overflow action becomes the cause of the buffer error instead of
                // escaping, though throwIfFatal still rethrows fatal errors.
                try {
                    this.overflowAction.run();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    ex.initCause(e);
                }

                this.onError(ex);
            } else if (this.outputFused) {
                // In fused mode the null item only signals that data is queued; the downstream
                // fetches it with poll.
                this.downstream.onNext(null);
            } else {
                this.drain();
            }

        }

        @Override
        public void onError(Throwable t) {
            this.error = t;
            this.done = true;
            if (this.outputFused) {
                this.downstream.onError(t);
            } else {
                this.drain();
            }

        }

        @Override
        public void onComplete() {
            this.done = true;
            if (this.outputFused) {
                this.downstream.onComplete();
            } else {
                this.drain();
            }

        }

        @Override
        public void request(long n) {
            // Ignored when fused because the downstream pulls on its own; a non-positive amount
            // fails validate, and the sum is capped at Long.MAX_VALUE.
            if (!this.outputFused && SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(this.requested, n);
                this.drain();
            }

        }

        @Override
        public void cancel() {
            if (!this.cancelled) {
                this.cancelled = true;
                this.upstream.cancel();
                // The queue is cleared here only when no drain is running; otherwise the running
                // drain sees cancelled in checkTerminated and clears it, so only one thread ever
                // consumes the queue.
                if (this.getAndIncrement() == 0) {
                    this.queue.clear();
                }
            }

        }

        void drain() {
            // Only the call that raises the counter from 0 drains; other calls just raise it, and
            // the drainer loops once more for each call it missed.
            if (this.getAndIncrement() == 0) {
                int missed = 1;
                SimplePlainQueue<T> q = this.queue;
                Subscriber<? super T> a = this.downstream;

                while (!this.checkTerminated(this.done, q.isEmpty(), a)) {
                    long requests = this.requested.get();

                    long e;
                    // Emits up to the current demand; with demand 3 and 5 queued items, three are
                    // sent, e ends at 3, requested drops to 0 and two wait for the next request.
                    for (e = 0L; e != requests; ++e) {
                        boolean d = this.done;
                        T t = q.poll();
                        boolean empty = t == null;
                        if (this.checkTerminated(d, empty, a)) {
                            return;
                        }

                        if (empty) {
                            break;
                        }

                        a.onNext(t);
                    }

                    // When demand is used up exactly, termination is checked again so completion
                    // of an empty queue is not held back until another request.
                    if (e == requests && this.checkTerminated(this.done, q.isEmpty(), a)) {
                        return;
                    }

                    if (e != 0L && requests != 9223372036854775807L) {
                        this.requested.addAndGet(-e);
                    }

                    // Subtracts the calls this pass covered; a non-zero result means signals
                    // arrived meanwhile, so the loop runs again instead of leaving them unhandled.
                    missed = this.addAndGet(-missed);
                    if (missed == 0) {
                        return;
                    }
                }
            }

        }

        /**
         * Returns true once the stream must stop: on cancel the queue is dropped; with delayError
         * the terminal signal waits for an empty queue; without it an error is sent at once and
         * completion still waits for the queue to empty.
         */
        boolean checkTerminated(boolean d, boolean empty, Subscriber<? super T> a) {
            if (this.cancelled) {
                this.queue.clear();
                return true;
            } else {
                if (d) {
                    if (this.delayError) {
                        if (empty) {
                            Throwable e = this.error;
                            if (e != null) {
                                a.onError(e);
                            } else {
                                a.onComplete();
                            }

                            return true;
                        }
                    } else {
                        Throwable e = this.error;
                        if (e != null) {
                            this.queue.clear();
                            a.onError(e);
                            return true;
                        }

                        if (empty) {
                            a.onComplete();
                            return true;
                        }
                    }
                }

                return false;
            }
        }

        @Override
        public int requestFusion(int requestedMode) {
            // Accepts only the asynchronous fusion mode, bit value 2; synchronous fusion is
            // refused by returning 0.
            if ((requestedMode & 2) != 0) {
                this.outputFused = true;
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public T poll() throws Exception {
            return this.queue.poll();
        }

        @Override
        public boolean isEmpty() {
            return this.queue.isEmpty();
        }

        @Override
        public void clear() {
            this.queue.clear();
        }
    }
}
