/*
 * Holds one type string, rejected at construction if null and returned unchanged by getType().
 */
package app.oss.download;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class TypeHolder {

    @NotNull
    private final String type;

    public TypeHolder(@NotNull String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }
}
