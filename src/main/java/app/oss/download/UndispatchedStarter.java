/*
 * Runs a suspend lambda directly on the calling thread instead of dispatching it, then routes its
 * outcome. runUndispatched sets up the completion's thread context around the call. It resumes the
 * completion itself when the block returns a value or throws, and leaves resumption to the block
 * if it suspends. runUndispatchedOrReturn passes the scope coroutine as the continuation and turns
 * an immediate result into the scope's final state. It returns COROUTINE_SUSPENDED when the caller
 * must wait and rethrows failures unchecked.
 */
package app.oss.download;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 不经调度、在当前线程直接启动挂起代码块的辅助方法
 */
public final class UndispatchedStarter {

    public static final <R, T> void runUndispatched(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, @NotNull Continuation<? super T> completion) {
        // The block receives and later resumes the continuation returned here, not the raw
        // completion.
        Continuation actualCompletion = DebugProbesKt.probeCoroutineCreated(completion);
        Object result;
        try {
            CoroutineContext context = completion.getContext();
            // The finally block below restores the thread's previous context even when the block
            // throws, so context elements do not leak into later code on this thread.
            Object oldState = ThreadContextKt.updateThreadContext(context, (Object) null);

            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, actualCompletion);
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldState);
            }
        } catch (Throwable throwable) {
            // A throw from the block is delivered to the continuation as a failure instead of
            // propagating to the caller.
            actualCompletion.resumeWith(ResultBox.successOf(ResultKt.createFailure(throwable)));
            return;
        }

        // A suspended block resumes the continuation itself later, so resuming here too would
        // complete it twice.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            actualCompletion.resumeWith(ResultBox.successOf(result));
        }
    }

    @Nullable
    public static final <T, R> Object runUndispatchedOrReturn(@NotNull ScopeCoroutine<? super T> scope, R receiver, @NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> block) {
        Object result;
        try {
            result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, scope);
        } catch (Throwable throwable) {
            result = new CompletedExceptionally(throwable, false);
        }

        Object outcome;
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            outcome = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        } else {
            // COMPLETING_WAITING_CHILDREN means the scope must wait for child jobs, so the caller
            // suspends.
            Object delivered = scope.makeCompletingOnce$kotlinx_coroutines_core(result);
            if (delivered == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                outcome = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            } else {
                if (delivered instanceof CompletedExceptionally) {
                    // An exceptional final state is thrown to the caller directly rather than
                    // returned.
                    throw sneakyThrow(((CompletedExceptionally) delivered).cause);
                }

                outcome = JobSupportKt.unboxState(delivered);
            }
        }

        return outcome;
    }

    // 不声明受检异常地重新抛出任意 Throwable
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
