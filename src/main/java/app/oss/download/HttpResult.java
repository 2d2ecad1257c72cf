/*
 * Holds a status code and a non-null message, and counts the result as successful when the code is
 * between 200 and 299.
 */
package app.oss.download;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * Simplified response wrapper.
 */
public final class HttpResult {
    private int code;
    @NotNull
    private String message;

    public HttpResult(int code, @NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
        this.message = message;
    }

    @NotNull
    public final String getMessage() {
        return message;
    }

    public final boolean isSuccessful() {
        // For example, 204 succeeds, while 199 and 300 fail.
        return 200 <= code && code < 300;
    }
}
