/*
 * Runs a coroutine that the starting thread waits for while driving its own optional event loop.
 * joinBlocking processes events and parks the thread between them. afterCompletion runs on the
 * thread that finishes the coroutine and unparks the waiter. While waiting, the event loop's use
 * count is raised, and a finally block lowers it again on interruption or failure. The result is
 * read from the job state, and a failed state rethrows its cause without wrapping.
 */
package app.oss.download;

import java.util.concurrent.locks.LockSupport;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.AbstractTimeSourceKt;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.JobSupportKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Coroutine that blocks the calling thread until it completes.
 */
final class BlockingCoroutine<T> extends AbstractCoroutine<T> {
    @NotNull
    private final Thread blockedThread;

    @Nullable
    private final EventLoop threadContext;

    public BlockingCoroutine(@NotNull CoroutineContext parentContext, @NotNull Thread blockedThread, @Nullable EventLoop threadContext) {
        super(parentContext, true, true);
        this.blockedThread = blockedThread;
        this.threadContext = threadContext;
    }

    @Override
    protected boolean isScopedCoroutine() {
        return true;
    }

    /**
     * Wakes up the blocked thread when the coroutine completes on another thread.
     */
    @Override
    protected void afterCompletion(@Nullable Object state) {
        // Only another thread needs to wake the waiter; if the blocked thread completed the
        // coroutine itself, it sees isCompleted on its next check.
        if (!Intrinsics.areEqual(Thread.currentThread(), this.blockedThread)) {
            Thread thread = this.blockedThread;
            AbstractTimeSourceKt.getTimeSource();
            LockSupport.unpark(thread);
        }
    }

    public final T joinBlocking() {
        try {
            AbstractTimeSourceKt.getTimeSource();
            CompletedExceptionally failure;
            try {
                EventLoop eventLoop = this.threadContext;
                failure = null;
                if (eventLoop != null) {
                    // Registers this wait as a user of the event loop; the decrement in the
                    // finally block below keeps the count balanced.
                    eventLoop.incrementUseCount(false);
                }

                try {
                    while (true) {
                        // Thread.interrupted clears the flag, and the coroutine is cancelled with
                        // the same exception before it is thrown, so the job ends along with the
                        // wait.
                        if (Thread.interrupted()) {
                            InterruptedException interrupted = new InterruptedException();
                            cancelCoroutine(interrupted);
                            throw interrupted;
                        }

                        EventLoop loop = this.threadContext;
                        // With no event loop the thread parks with no time limit until unparked;
                        // otherwise processNextEvent runs pending work and returns how long to
                        // park before the next event.
                        long parkNanos = loop == null ? Long.MAX_VALUE : loop.processNextEvent();
                        // Completion is checked after events run and before parking, so a
                        // completion caused by those events ends the loop without a park.
                        if (isCompleted()) {
                            break;
                        }

                        AbstractTimeSourceKt.getTimeSource();
                        LockSupport.parkNanos(this, parkNanos);
                    }
                } finally {
                    EventLoop loop = this.threadContext;
                    if (loop != null) {
                        loop.decrementUseCount(false);
                    }
                }
            } finally {
                AbstractTimeSourceKt.getTimeSource();
            }

            // A CompletedExceptionally state carries the failure whose cause is thrown; any other
            // state is the result.
            Object state = JobSupportKt.unboxState(getState$kotlinx_coroutines_core());
            if (state instanceof CompletedExceptionally) {
                failure = (CompletedExceptionally) state;
            }

            if (failure != null) {
                throw failure.cause;
            }
            return (T) state;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to E is erased, so the same throwable is rethrown without a checked-exception
     * declaration; the return type lets callers write throw sneakyThrow(...).
     */
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
