/*
 * A final class with no fields, methods or constructors of its own.
 */
package app.oss.download;

public final class UnusedMarker {
}
