/*
 * Describes a source that supplies one value of type T through getValue.
 */
package app.oss.download;

public interface ValueProvider<T> {
    T getValue();
}
