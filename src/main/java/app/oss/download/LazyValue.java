/*
 * Provides a lazy value for concurrent use, in which several threads may each run the initializer
 * but only the first result stored by compare-and-set is kept and returned to all. getValue checks
 * the volatile field a against the UninitializedValue sentinel and publishes the result through
 * valueUpdater. Serialization replaces the object with a FixedValueProvider that holds the
 * computed value.
 */
package app.oss.download;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LazyValue<T> implements ValueProvider<T>, Lazy<T>, Serializable {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    /**
     * The updater finds field a by name, so renaming that field makes class initialization fail.
     */
    private static final AtomicReferenceFieldUpdater<LazyValue, Object> valueUpdater = AtomicReferenceFieldUpdater.newUpdater(LazyValue.class, Object.class, "a");
    @Nullable
    private volatile Function0<? extends T> initializer;
    // Cached value; the name is looked up by valueUpdater.
    @Nullable
    private volatile Object a;
    @NotNull
    private final Object lock;

    public LazyValue(@NotNull Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.a = UninitializedValue.INSTANCE;
        this.lock = UninitializedValue.INSTANCE;
    }

    public boolean isInitialized() {
        return this.a != UninitializedValue.INSTANCE;
    }

    public T getValue() {
        T _v1 = (T) this.a;
        if (_v1 != (T) UninitializedValue.INSTANCE) {
            return _v1;
        } else {
            T _v2;
            // The initializer is read once into a local because another thread may null the field
            // after its compare-and-set succeeds.
            Function0<? extends T> _initializer = this.initializer;
            if (_initializer != null) {
                _v2 = (T) _initializer.invoke();
                // Only the thread whose compare-and-set replaces the sentinel clears the
                // initializer and returns its own result; a thread that loses discards the value
                // it computed.
                if (valueUpdater.compareAndSet(this, UninitializedValue.INSTANCE, _v2)) {
                    this.initializer = (Function0<? extends T>) null;
                    return _v2;
                }
            }

            // This is reached when the compare-and-set failed or the initializer was already
            // cleared, and in both cases the field holds the winning value.
            return (T) this.a;
        }
    }

    @NotNull
    public String toString() {
        // Does not trigger initialization; an uninitialized value prints a fixed message.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    /**
     * This serialization hook forces initialization and writes a FixedValueProvider of the value
     * in place of this object.
     */
    private final Object writeReplace() {
        return new FixedValueProvider(this.getValue());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
