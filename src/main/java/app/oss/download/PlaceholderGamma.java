/*
 * Declares an empty final class that carries no state.
 */
package app.oss.download;

public final class PlaceholderGamma {
}
