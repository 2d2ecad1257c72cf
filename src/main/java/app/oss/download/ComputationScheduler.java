/*
 * An RxJava scheduler that spreads work over a fixed array of thread workers, handed out
 * round-robin. The pool reference starts at NONE_POOL, which is empty and already disposed, and
 * start() swaps in the real pool. createWorker wraps the chosen worker in an EventLoopWorker,
 * which tracks its own tasks so disposing it cancels only those tasks. scheduleDirect and
 * schedulePeriodicallyDirect skip that wrapper. Thread count and priority come from the
 * rx2.computation-threads and rx2.computation-priority system properties.
 */
package app.oss.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.internal.schedulers.RxThreadFactory;

public final class ComputationScheduler extends Scheduler {

    static final ThreadWorker SHUTDOWN_WORKER;
    static final WorkerPool NONE_POOL;
    static final RxThreadFactory DEFAULT_THREAD_FACTORY;
    final ThreadFactory threadFactory;
    final AtomicReference<WorkerPool> pool;
    static final int computationThreads = clampThreads(Runtime.getRuntime().availableProcessors(), Integer.getInteger("rx2.computation-threads", 0).intValue());

    @Override
    public Scheduler.Worker createWorker() {
        return new EventLoopWorker(pool.get().nextWorker());
    }

    @Override
    public Disposable scheduleDirect(Runnable r, long timeout, TimeUnit unit) {
        return pool.get().nextWorker().scheduleDirect(r, timeout, unit);
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable r, long initialDelay, long period, TimeUnit unit) {
        return pool.get().nextWorker().schedulePeriodicallyDirect(r, initialDelay, period, unit);
    }

    /**
     * Example with 8 cores: a request of 0 or 12 gives 8, and a request of 4 gives 4.
     */
    static int clampThreads(int cpuCount, int requested) {
        return requested <= 0 || requested > cpuCount ? cpuCount : requested;
    }

    public ComputationScheduler() {
        this(DEFAULT_THREAD_FACTORY);
    }

    public ComputationScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        // The pool stays at the empty placeholder until start() below installs a real pool.
        this.pool = new AtomicReference<>(NONE_POOL);
        start();
    }

    public void start() {
        WorkerPool update = new WorkerPool(computationThreads, threadFactory);
        // compareAndSet succeeds only while NONE_POOL is installed. A later start() call therefore
        // disposes the pool it just built and leaves the live one in place.
        if (!this.pool.compareAndSet(NONE_POOL, update)) {
            update.shutdown();
        }
    }

    static final class ThreadWorker extends NewThreadWorker {
        ThreadWorker(ThreadFactory threadFactory) {
            super(threadFactory);
        }
    }

    static final class WorkerPool {
        final int size;
        long index;
        final ThreadWorker[] workers;

        WorkerPool(int maxThreads, ThreadFactory threadFactory) {
            this.size = maxThreads;
            this.workers = new ThreadWorker[maxThreads];
            for (int i = 0; i < maxThreads; i++) {
                this.workers[i] = new ThreadWorker(threadFactory);
            }
        }

        public ThreadWorker nextWorker() {
            int count = this.size;
            // A size-zero pool, such as NONE_POOL, hands out the already-disposed SHUTDOWN_WORKER
            // instead of indexing an empty array.
            if (count == 0) {
                return ComputationScheduler.SHUTDOWN_WORKER;
            }
            ThreadWorker[] threadWorkerArr = this.workers;
            // Example with 4 workers: successive calls return slots 0, 1, 2, 3, then 0 again.
            long current = this.index;
            this.index = 1 + current;
            return threadWorkerArr[(int) (current % ((long) count))];
        }

        public void shutdown() {
            for (ThreadWorker w : this.workers) {
                w.dispose();
            }
        }
    }

    static {
        // The shutdown worker is disposed as soon as it is created, so it can serve as the result
        // for pools with no threads.
        ThreadWorker sw = new ThreadWorker(new RxThreadFactory("RxComputationShutdown"));
        SHUTDOWN_WORKER = sw;
        sw.dispose();
        // Priority is clamped to Java's thread priority range of 1 to 10, with 5 as the default.
        int priority = Math.max(1, Math.min(10, Integer.getInteger("rx2.computation-priority", 5).intValue()));
        DEFAULT_THREAD_FACTORY = new RxThreadFactory("RxComputationThreadPool", priority, true);
        // Empty pool that stays in place until start() installs the real one.
        WorkerPool worker = new WorkerPool(0, DEFAULT_THREAD_FACTORY);
        NONE_POOL = worker;
        worker.shutdown();
    }

    static final class EventLoopWorker extends Scheduler.Worker {
        volatile boolean disposed;
        private final ListCompositeDisposable tasks;
        private final CompositeDisposable timedTasks;
        private final ListCompositeDisposable allTasks;
        private final ThreadWorker poolWorker;

        EventLoopWorker(ThreadWorker poolWorker) {
            this.poolWorker = poolWorker;
            // Untimed and timed tasks go into separate containers. Both are added to allTasks so a
            // single dispose cancels every task this worker scheduled.
            ListCompositeDisposable serial = new ListCompositeDisposable();
            this.tasks = serial;
            CompositeDisposable timed = new CompositeDisposable();
            this.timedTasks = timed;
            ListCompositeDisposable composite = new ListCompositeDisposable();
            this.allTasks = composite;
            composite.add(serial);
            composite.add(timed);
        }

        @Override
        public Disposable schedule(Runnable action) {
            // Once disposed, the worker schedules nothing and returns a completed disposable.
            if (this.disposed) {
                return CompletedDisposable.INSTANCE;
            }
            // scheduleActual registers the task in the given container, which ties its lifetime to
            // this worker's disposal.
            return this.poolWorker.scheduleActual(action, 0L, TimeUnit.MILLISECONDS, this.tasks);
        }

        @Override
        public Disposable schedule(Runnable action, long delayTime, TimeUnit unit) {
            if (this.disposed) {
                return CompletedDisposable.INSTANCE;
            }
            return this.poolWorker.scheduleActual(action, delayTime, unit, this.timedTasks);
        }

        @Override
        public void dispose() {
            // Only the first dispose call clears the tasks; later calls do nothing.
            if (!this.disposed) {
                this.disposed = true;
                this.allTasks.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }
    }
}
