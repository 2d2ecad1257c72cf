/*
 * Starts coroutines and runs blocks under a changed context. launch merges the scope's context
 * with the given one, then picks a lazy or standard coroutine from the start mode and starts it
 * with the block. runWithContext merges the caller's context with the given one and takes one of
 * three paths: unchanged context, same interceptor, or different interceptor.
 */
package app.oss.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CoroutineLauncher {

    @NotNull
    public static final Job launch(@NotNull CoroutineScope scope, @NotNull CoroutineContext context, @NotNull StartMode start, @NotNull BlockFunction<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        CoroutineContext newContext = CoroutineContextKt.newCoroutineContext(scope, context);
        AbstractCoroutine coroutine;
        // Lazy modes get a coroutine that keeps the block itself; otherwise the block reaches the
        // coroutine only through start.
        if (start.isLazy()) {
            coroutine = new LazyCoroutine(newContext, block);
        } else {
            coroutine = new StandardCoroutine(newContext, true);
        }
        coroutine.start(start, coroutine, block);
        return coroutine;
    }

    /**
     * Bit 1 of i swaps in the empty context and bit 2 swaps in StartMode.DEFAULT; obj is ignored.
     * For example, i = 3 replaces both, and i = 2 replaces only the start mode.
     */
    public static Job launchDefault(CoroutineScope scope, CoroutineContext coroutineContext, StartMode startMode, BlockFunction block, int i, Object obj) {
        if ((i & 1) != 0) {
            coroutineContext = EmptyContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            startMode = StartMode.DEFAULT;
        }
        return CoroutineBuilders.launch(scope, coroutineContext, startMode, block);
    }

    @Nullable
    public static final <T> Object runWithContext(@NotNull CoroutineContext context, @NotNull BlockFunction<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> uCont) {
        CoroutineContext oldContext = uCont.getContext();
        CoroutineContext newContext = CoroutineContextKt.plusContexts(oldContext, context);
        // The merged context is checked before any coroutine is created or the block runs.
        ContextChecks.ensureActive(newContext);
        Object result;
        // Unchanged context: the block runs at once in a scope coroutine, with no dispatch and no
        // thread-context switch.
        if (newContext == oldContext) {
            ScopeCoroutine coroutine = new ScopeCoroutine<>(newContext, uCont);
            result = UndispatchedKt.startUndispatchedOrReturn(coroutine, coroutine, block);
        } else {
            InterceptorKeys.Key key = InterceptorKeys.key;
            // Same interceptor with other elements changed: thread-context elements are installed
            // for an undispatched run and restored in finally even if the block throws.
            if (Preconditions.areEqual(newContext.get(key), oldContext.get(key))) {
                UndispatchedCoroutine coroutine2 = new UndispatchedCoroutine<>(newContext, uCont);
                Object threadStateToRecover = ThreadContextKt.updateThreadContext(newContext, null);
                try {
                    result = UndispatchedKt.startUndispatchedOrReturn(coroutine2, coroutine2, block);
                } finally {
                    ThreadContextKt.restoreThreadContext(newContext, threadStateToRecover);
                }
            } else {
                // Different interceptor: the block is started through dispatch, so getResult may
                // yield the suspended marker.
                DispatchedCoroutine coroutine3 = new DispatchedCoroutine<>(newContext, uCont);
                CoroutineStarter.startCoroutineCancellableDefault(block, coroutine3, coroutine3, null, 4, null);
                result = coroutine3.getResult();
            }
        }
        // When the outcome is the suspended marker, the caller's continuation is probed before
        // that marker is returned.
        if (result == CoroutineSuspendedKt.getCoroutineSuspended()) {
            ContinuationKt.probeCoroutineSuspended(uCont);
        }
        return result;
    }
}
