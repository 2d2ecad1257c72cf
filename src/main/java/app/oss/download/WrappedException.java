/*
 * An unchecked exception that carries a non-null message together with the non-null cause it
 * wraps.
 */
package app.oss.download;

import org.jetbrains.annotations.NotNull;

public final class WrappedException extends RuntimeException {
    public WrappedException(@NotNull String message, @NotNull Throwable cause) {
        super(message, cause);
    }
}
