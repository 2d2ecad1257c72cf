/*
 * A final class with no members; it holds no state and has no behavior.
 */
package app.oss.download;

public final class EmptyMarkerC {
}
