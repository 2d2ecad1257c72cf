/*
 * Declares an empty generic interface over two type parameters, with no methods.
 */
package app.oss.download;

public interface TypePair<T1, T2> {}
