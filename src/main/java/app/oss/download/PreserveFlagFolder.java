/*
 * Provides a fold step that ORs together whether each element is a CopyableThreadContextElement,
 * so a fold that starts from false becomes true once one such element is met.
 */
package app.oss.download;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CopyableThreadContextElement;
import org.jetbrains.annotations.NotNull;

final class PreserveFlagFolder extends Lambda implements Function2 {
    public static final PreserveFlagFolder INSTANCE = new PreserveFlagFolder();

    PreserveFlagFolder() {
        super(2);
    }

    @NotNull
    public final Boolean combine(boolean preserveFlag, @NotNull CoroutineContext.Element element) {
        return preserveFlag || element instanceof CopyableThreadContextElement;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // This untyped bridge expects a Boolean accumulator and a context element; any other types
        // make the casts throw ClassCastException.
        return combine((Boolean) o, (CoroutineContext.Element) o1);
    }
}
