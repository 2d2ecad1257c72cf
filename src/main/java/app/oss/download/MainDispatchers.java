/*
 * Supplies a replacement Main dispatcher when the real one cannot be created. createDispatcher
 * asks the factory for a dispatcher. On any failure, it wraps the error and the factory's hint in
 * a MissingMainDispatcher, because the fallback flag is set true at class load. isMissing
 * recognises that replacement through the dispatcher's immediate form.
 */
package app.oss.download;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MainDispatchers {
    private static final boolean fallbackEnabled;

    static {
        // With this flag true, missingDispatcher returns a MissingMainDispatcher instead of
        // throwing.
        fallbackEnabled = true;
    }

    static final MissingMainDispatcher missingDispatcher(Throwable cause, String hintOnError) {
        try {
            if (fallbackEnabled) {
                return new MissingMainDispatcher(cause, hintOnError);
            }

            // With the fallback off, a null cause raises the missing-module error, and any other
            // cause is rethrown unchanged through sneakyThrow.
            if (cause == null) {
                missingMainDispatcher();
                throw new KotlinNothingValueException();
            }
            throw cause;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static MissingMainDispatcher missingDispatcher$default(Throwable cause, String hintOnError, int mask, Object marker) {
        // Default-argument bridge: bit 0 of mask replaces cause with null and bit 1 replaces
        // hintOnError; for example, mask 3 calls missingDispatcher(null, null). The marker is
        // ignored.
        return missingDispatcher((mask & 1) != 0 ? null : cause, (mask & 2) != 0 ? null : hintOnError);
    }

    public static final boolean isMissing(@NotNull MainCoroutineDispatcher dispatcher) {
        // Checks the immediate dispatcher, so a MissingMainDispatcher reached through getImmediate
        // is also detected.
        return dispatcher.getImmediate() instanceof MissingMainDispatcher;
    }

    @NotNull
    public static final Void missingMainDispatcher() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                "and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    @NotNull
    public static final MainCoroutineDispatcher createDispatcher(@NotNull MainDispatcherFactory factory, @NotNull List<? extends MainDispatcherFactory> allFactories) {
        MainCoroutineDispatcher dispatcher;
        try {
            dispatcher = factory.createDispatcher(allFactories);
        } catch (Throwable e) {
            dispatcher = missingDispatcher(e, factory.hintOnError());
        }
        return dispatcher;
    }

    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
