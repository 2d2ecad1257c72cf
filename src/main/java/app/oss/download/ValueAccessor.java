/*
 * Describes a ContextMap entry that reads and writes a typed value in a given ContextMap.
 */
package app.oss.download;

import org.jetbrains.annotations.NotNull;

public interface ValueAccessor<S> extends ContextMap.Entry {
    S read(@NotNull ContextMap context);

    void write(@NotNull ContextMap context, S value);
}
