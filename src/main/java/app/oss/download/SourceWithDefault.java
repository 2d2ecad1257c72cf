/*
 * Holds a value source paired with a fallback value of the same type, as a SingleBase subclass.
 */
package app.oss.download;

public final class SourceWithDefault<T> extends SingleBase<T> {
    final ValueSource<? extends T> source;
    final T defaultValue;

    public SourceWithDefault(ValueSource<? extends T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }
}
