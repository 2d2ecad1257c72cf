/*
 * Sends an uncaught coroutine exception to the handler in its context. When there is no handler,
 * it falls back to the global handling, and it does the same when the handler throws.
 */
package app.oss.download;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerImplKt;
import org.jetbrains.annotations.NotNull;

public final class CoroutineExceptions {
    public static final void handleCoroutineException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable e) {
            // When the context handler itself throws, both failures reach the fallback together,
            // so neither is lost.
            CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, combineExceptions(exception, e));
            return;
        }

        CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
    }

    @NotNull
    public static final Throwable combineExceptions(@NotNull Throwable originalException, @NotNull Throwable thrownException) {
        // The same object needs no wrapping; otherwise the handler's failure becomes the cause and
        // the original exception is attached as suppressed.
        if (originalException == thrownException) {
            return originalException;
        }
        RuntimeException combined = new RuntimeException("Exception while trying to handle coroutine exception", thrownException);
        ExceptionsKt.addSuppressed(combined, originalException);
        return combined;
    }
}
