/*
 * Wraps one value fixed at construction and returns it from getValue each time. toString renders
 * that value and gives the text "null" when it is null, because String.valueOf receives an Object.
 */
package app.oss.download;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class FixedValueProvider<T> implements ValueProvider<T>, Serializable {
    private final T value;

    public FixedValueProvider(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return this.value;
    }

    @Override
    @NotNull
    public String toString() {
        return String.valueOf(getValue());
    }
}
