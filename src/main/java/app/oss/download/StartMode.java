/*
 * Selects how dispatch starts a coroutine block with receiver r. DEFAULT uses the cancellable
 * start, ATOMIC the standard startCoroutine, and UNDISPATCHED the undispatched start, which runs
 * in the calling thread until the block first suspends. LAZY returns without starting anything,
 * and isLazy() reports that case.
 */
package app.oss.download;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.intrinsics.CancellableKt;
import kotlinx.coroutines.intrinsics.UndispatchedKt;
import org.jetbrains.annotations.NotNull;

public enum StartMode {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    public final <R, T> void dispatch(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> blockFunction, R r, @NotNull Continuation<? super T> continuation) {
        switch (this) {
            case DEFAULT:
                CancellableKt.startCoroutineCancellable(blockFunction, r, continuation, null);
                return;
            case ATOMIC:
                ContinuationKt.startCoroutine(blockFunction, r, continuation);
                return;
            case UNDISPATCHED:
                UndispatchedKt.startCoroutineUndispatched(blockFunction, r, continuation);
                return;
            case LAZY:
                return;
            default:
                // Not reached for any of the four constants.
                throw new NoWhenBranchMatchedException();
        }
    }

    public final boolean isLazy() {
        return this == LAZY;
    }
}
