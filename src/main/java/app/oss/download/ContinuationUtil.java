/*
 * Helpers that register a cancellation callback and obtain a cancellable continuation, reusing one
 * the continuation can supply.
 */
package app.oss.download;

import org.jetbrains.annotations.NotNull;

public final class ContinuationUtil {
    public static final void registerCallback(@NotNull Cancellable<?> cancellable, @NotNull Callback callback) {
        cancellable.invokeOnCancellation(new CallbackWrapper(callback));
    }

    @NotNull
    public static final <T> CancellableImpl<T> getOrCreateCancellable(@NotNull Continuation<? super T> continuation) {
        CancellableImpl cancellableImpl = null;
        if (!(continuation instanceof CancellableProvider)) {
            return new CancellableImpl<T>(continuation, 1);
        }
        CancellableImpl claimed = ((CancellableProvider) continuation).claimReusableContinuation();
        // A claimed continuation is reused only when resetStateReusable succeeds; otherwise, or
        // when nothing is claimed, a new one is built with 2 rather than the 1 used for
        // continuations that are not providers.
        if (claimed != null && claimed.resetStateReusable()) {
            cancellableImpl = claimed;
        }
        return cancellableImpl == null ? new CancellableImpl<T>(continuation, 2) : cancellableImpl;
    }
}
