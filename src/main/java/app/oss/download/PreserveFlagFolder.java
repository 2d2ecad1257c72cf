package app.oss.download;

import org.jetbrains.annotations.NotNull;

/**
 * Fold step that reports whether any element is a CopyableThreadContextElement. Once true, it
 * stays true for the rest of the fold.
 */
final class PreserveFlagFolder extends Lambda implements BlockFunction {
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
        return combine((Boolean) o, (CoroutineContext.Element) o1);
    }
}
