/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.oss.download;

public final class EmptyMarker {
}
