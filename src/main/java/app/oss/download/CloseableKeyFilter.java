/*
 * Cast function used by CloseableContextElement.CloseableKey to turn a context element into a
 * CloseableContextElement when it is one.
 */
package app.oss.download;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CloseableKeyFilter extends Lambda<CloseableContextElement> implements Function1<CoroutineContext.Element, CloseableContextElement> {
    public static final CloseableKeyFilter instance = new CloseableKeyFilter();

    CloseableKeyFilter() {
        super(1);
    }

    @Override
    @Nullable
    public final CloseableContextElement invoke(@NotNull CoroutineContext.Element element) {
        // Returning null for any other element tells the key lookup that the element found is not
        // a closeable dispatcher.
        return element instanceof CloseableContextElement ? (CloseableContextElement)element : null;
    }
}
