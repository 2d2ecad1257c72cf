/*
 * Attaches one throwable to another as suppressed, through Kotlin's platform implementation. The
 * call is skipped when both are the same object, because Throwable.addSuppressed rejects
 * self-suppression with an IllegalArgumentException.
 */
package app.oss.download;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

class ExceptionUtils {
    public static void addSuppressed(@NotNull Throwable $this$addSuppressed, @NotNull Throwable exception) {
        Intrinsics.checkNotNullParameter($this$addSuppressed, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if ($this$addSuppressed != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed($this$addSuppressed, exception);
        }
    }
}
