package app.oss.download;

import org.jetbrains.annotations.NotNull;

class ExceptionUtils {
    public static void addSuppressed(@NotNull Throwable $this$addSuppressed, @NotNull Throwable exception) {
        Intrinsics.checkNotNullParameter($this$addSuppressed, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable rejects suppressing itself with IllegalArgumentException, so same-instance
        // calls are skipped.
        if ($this$addSuppressed != exception) {
            PlatformSupport.implementation.addSuppressed($this$addSuppressed, exception);
        }
    }
}
