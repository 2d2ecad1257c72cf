/*
 * Provides a fold step that rebuilds a coroutine context element by element, replacing each
 * CopyableThreadContextElement with its copyForChild result and adding all other elements
 * unchanged.
 */
package app.oss.download;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CopyableThreadContextElement;
import org.jetbrains.annotations.NotNull;

final class PlusElementFolder extends Lambda<CoroutineContext>
        implements Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    /**
     * The step is stateless, so one shared instance serves every fold; mergeContexts uses it on
     * the right side's leftover elements.
     */
    public static final PlusElementFolder INSTANCE = new PlusElementFolder();

    PlusElementFolder() {
        // The value 2 declares the lambda's arity, matching the two parameters of invoke.
        super(2);
    }

    @NotNull
    @Override
    public final CoroutineContext invoke(@NotNull CoroutineContext acc,
                                         @NotNull CoroutineContext.Element element) {
        if (element instanceof CopyableThreadContextElement) {
            element = ((CopyableThreadContextElement) element).copyForChild();
        }
        return acc.plus(element);
    }
}
