package app.oss.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 不经调度、在当前线程直接启动挂起代码块的辅助方法
 */
public final class UndispatchedStarter {

    /**
     * Runs block on the calling thread and resumes completion with its value or exception, unless
     * it suspended.
     */
    public static final <R, T> void runUndispatched(@NotNull BlockFunction<? super R, ? super Resumable<? super T>, ? extends Object> block, R receiver, @NotNull Resumable<? super T> completion) {
        Resumable actualCompletion = CompletionWrappers.wrap(completion);
        Object result;
        try {
            ExecutionContext context = completion.getContext();
            // Installs the completion's context for the call; the finally restores the previous
            // state even when block throws.
            Object oldState = ContextSwitching.update(context, (Object) null);

            try {
                result = ((BlockFunction) ArityChecks.ensureArity(block, 2)).invoke(receiver, actualCompletion);
            } finally {
                ContextSwitching.restore(context, oldState);
            }
        } catch (Throwable throwable) {
            // A throw from block becomes a failure result for completion and never reaches the
            // caller.
            actualCompletion.resumeWith(ResultBox.successOf(Failures.create(throwable)));
            return;
        }

        // If the block suspended, completion is resumed later by whoever resumes the block.
        if (result != CoroutineSuspendedKt.suspended()) {
            actualCompletion.resumeWith(ResultBox.successOf(result));
        }
    }

    @Nullable
    public static final <T, R> Object runUndispatchedOrReturn(@NotNull ScopedJob<? super T> scope, R receiver, @NotNull BlockFunction<? super R, ? super Resumable<? super T>, ? extends Object> block) {
        Object result;
        try {
            result = ((BlockFunction) ArityChecks.ensureArity(block, 2)).invoke(receiver, scope);
        } catch (Throwable throwable) {
            result = new CompletionFailure(throwable, false, 2, null);
        }

        Object outcome;
        if (result == CoroutineSuspendedKt.suspended()) {
            outcome = CoroutineSuspendedKt.suspended();
        } else {
            Object delivered = scope.tryComplete(result);
            // The scope is still waiting, so suspension is reported and the scope finishes later.
            if (delivered == ResultUtilsKt.WAITING_MARKER) {
                outcome = CoroutineSuspendedKt.suspended();
            } else {
                if (delivered instanceof CompletionFailure) {
                    // A failure from scope completion is rethrown unchecked to the caller.
                    throw sneakyThrow(((CompletionFailure) delivered).cause);
                }

                outcome = ResultUtilsKt.unbox(delivered);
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
