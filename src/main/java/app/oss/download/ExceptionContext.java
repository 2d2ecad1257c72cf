/*
 * Pairs a Throwable with a coroutine context; none of the four context operations consult the
 * exception, and each one returns the delegate's own result.
 */
package app.oss.download;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Context that carries an exception and passes every operation to the wrapped context.
 */
public final class ExceptionContext implements CoroutineContext {
    @NotNull
    private final CoroutineContext delegate;

    @NotNull
    public final Throwable exception;

    public ExceptionContext(@NotNull Throwable exception,
                            @NotNull CoroutineContext delegate) {
        this.exception = exception;
        this.delegate = delegate;
    }

    @Override
    public <R> R fold(R initial, @NotNull Function2<? super R, ? super Element, ? extends R> operation) {
        // Folds only the delegate's elements, because the exception is not an element and is never
        // visited.
        return delegate.fold(initial, operation);
    }

    @Nullable
    @Override
    public <E extends Element> E get(@NotNull Key<E> key) {
        return delegate.get(key);
    }

    @NotNull
    @Override
    public CoroutineContext minusKey(@NotNull Key<?> key) {
        // Returns the delegate's context, so both the wrapper and its exception are absent from
        // the result.
        return delegate.minusKey(key);
    }

    @NotNull
    @Override
    public CoroutineContext plus(@NotNull CoroutineContext context) {
        // Returns the delegate's sum, so the new context no longer carries the exception.
        return delegate.plus(context);
    }
}
