/*
 * Keeps one coroutine EventLoop per thread in a ThreadLocal, reached through the singleton
 * INSTANCE. getOrCreate lazily creates and stores a loop for the calling thread, and get returns
 * that loop or null. set replaces the loop and clear drops it.
 */
package app.oss.download;

import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.EventLoopKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 存放当前线程的 EventLoop
 *
 */
public final class ContextHolder {

    @NotNull
    public static final ContextHolder INSTANCE = new ContextHolder();

    private ContextHolder() {
    }

    @NotNull
    private static final ThreadLocal<EventLoop> contextHolder = new ThreadLocal<>();

    @Nullable
    public final EventLoop get() {
        return contextHolder.get();
    }

    @NotNull
    public final EventLoop getOrCreate() {
        ThreadLocal<EventLoop> holder = contextHolder;
        EventLoop context = holder.get();
        if (context == null) {
            context = EventLoopKt.createEventLoop();
            holder.set(context);
        }

        return context;
    }

    public final void clear() {
        // After clear, get returns null and the next getOrCreate creates a fresh loop.
        contextHolder.set((EventLoop) null);
    }

    public final void set(@NotNull EventLoop context) {
        contextHolder.set(context);
    }
}
