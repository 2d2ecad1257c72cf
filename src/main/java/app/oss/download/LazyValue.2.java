package app.oss.download;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Computes the value on the first getValue and caches it. After that the initializer is dropped.
 */
public final class LazyValue<T> implements Lazy<T>, Serializable {
      @Nullable
      private Object value;
      @Nullable
      private NoArgCallback<? extends T> initializer;

      public LazyValue(@NotNull NoArgCallback<? extends T> initializer) {
         Intrinsics.checkNotNullParameter(initializer, "initializer");
         this.initializer = initializer;
         this.value = UninitializedValue.INSTANCE;
      }

      /**
       * Serialization forces computation and writes a fixed value provider instead of this object.
       */
      private final Object writeReplace() {
         return new FixedValueProvider<>(this.getValue());
      }

      public boolean isInitialized() {
         return this.value != UninitializedValue.INSTANCE;
      }

      @Override
      public T getValue() {
         if (this.value == UninitializedValue.INSTANCE) {
            NoArgCallback<? extends T> initializer = this.initializer;
            Intrinsics.checkNotNull(initializer);
            this.value = initializer.invoke();
            // Clearing the initializer releases whatever it captured once the value exists.
            this.initializer = null;
         }

         return (T)this.value;
      }

      @Override
      @NotNull
      public String toString() {
         // Does not trigger initialization when the value is still pending.
         return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
      }
}
