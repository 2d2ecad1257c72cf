package app.oss.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 存放当前线程的 ThreadContext
 *
 */
public final class ContextHolder {

    @NotNull
    public static final ContextHolder INSTANCE = new ContextHolder();

    private ContextHolder() {
    }

    /**
     * Each thread sees only its own context; other threads never observe it.
     */
    @NotNull
    private static final ThreadLocal<ThreadContext> contextHolder = new ThreadLocal<>();

    @Nullable
    public final ThreadContext get() {
        return contextHolder.get();
    }

    @NotNull
    public final ThreadContext getOrCreate() {
        ThreadLocal<ThreadContext> holder = contextHolder;
        ThreadContext context = holder.get();
        // Created lazily once per thread and reused until clear is called.
        if (context == null) {
            context = ContextFactory.create();
            holder.set(context);
        }

        return context;
    }

    public final void clear() {
        // Afterwards get returns null and getOrCreate builds a fresh context.
        contextHolder.set((ThreadContext) null);
    }

    public final void set(@NotNull ThreadContext context) {
        contextHolder.set(context);
    }
}
