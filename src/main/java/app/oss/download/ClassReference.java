/*
 * Wraps a Class object together with a module name and returns the class from getType. Equality
 * holds when Intrinsics.areEqual accepts the two wrapped classes, and the hash comes from the
 * class alone, so the module name affects neither equality nor hashing.
 */
package app.oss.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClassReference implements ClassProvider {
    @NotNull
    private final Class<?> jClass;
    @NotNull
    private final String moduleName;

    public ClassReference(@NotNull Class<?> jClass, @NotNull String moduleName) {
        this.jClass = jClass;
        this.moduleName = moduleName;
    }

    @Override
    @NotNull
    public Class<?> getType() {
        return this.jClass;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return other instanceof ClassReference && Intrinsics.areEqual(this.getType(), ((ClassReference)other).getType());
    }

    @Override
    public int hashCode() {
        return this.getType().hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return this.getType().toString() + " (Kotlin reflection is not available)";
    }
}
