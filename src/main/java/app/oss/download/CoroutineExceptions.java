package app.oss.download;

import org.jetbrains.annotations.NotNull;

public final class CoroutineExceptions {
    public static final void handleCoroutineException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        try {
            // A handler in the context is used first.
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable e) {
            CoroutineExceptionHandlerImpl.handleCoroutineExceptionImpl(context, combineExceptions(exception, e));
            return;
        }

        CoroutineExceptionHandlerImpl.handleCoroutineExceptionImpl(context, exception);
    }

    @NotNull
    public static final Throwable combineExceptions(@NotNull Throwable originalException, @NotNull Throwable thrownException) {
        // The same exception is not wrapped around itself.
        if (originalException == thrownException) {
            return originalException;
        }
        // The handler's exception becomes the cause, and the original is added as suppressed.
        RuntimeException combined = new RuntimeException("Exception while trying to handle coroutine exception", thrownException);
        Exceptions.addSuppressed(combined, originalException);
        return combined;
    }
}
