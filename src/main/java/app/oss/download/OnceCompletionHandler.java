/*
 * Wraps a one-argument callback so that it runs at most once, however many times and from however
 * many threads the handler is invoked. invoke and invokeOnce both go through a compare-and-set on
 * the volatile _invoked field. Only the caller that flips it from 0 to 1 runs the callback with
 * its cause, and every later call returns without doing anything.
 */
package app.oss.download;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OnceCompletionHandler extends HandlerBase {
    /**
     * The updater finds _invoked by its name string, so renaming that field, or changing it from
     * volatile int, makes class initialization fail.
     */
    private static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(OnceCompletionHandler.class, "_invoked");
    @NotNull
    private final OneArgCallback<Throwable, UnitValue> handler;
    // Set to 1 through invokedUpdater once the handler has run
    @NotNull
    private volatile int _invoked;

    public OnceCompletionHandler(@NotNull OneArgCallback<? super Throwable, UnitValue> handler) {
        this.handler = (OneArgCallback<Throwable, UnitValue>) handler;
        this._invoked = 0;
    }

    @Override
    public Object invoke(Object o) {
        // Casts the argument to Throwable, so a non-Throwable argument throws ClassCastException.
        // It returns Unit whether or not the callback ran.
        invokeOnce((Throwable) o);
        return UnitValue.INSTANCE;
    }

    @Override
    public void invokeOnce(@Nullable Throwable cause) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }
    }
}
