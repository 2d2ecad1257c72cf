/*
 * Empty final class that declares no fields or methods of its own.
 */
package app.oss.download;

public final class WriteMarker {
}
