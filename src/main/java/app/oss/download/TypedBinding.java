/*
 * Interface with two type parameters that declares no methods.
 */
package app.oss.download;

public interface TypedBinding<T, D> {
}
