/*
 * Declares a TypeBase extension that exposes a non-null Class object through getType.
 */
package app.oss.download;

import org.jetbrains.annotations.NotNull;

public interface ClassProvider extends TypeBase {
    @NotNull
    Class<?> getType();
}
