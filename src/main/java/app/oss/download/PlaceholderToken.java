/*
 * Declares an empty final class containing no fields or methods at all.
 */
package app.oss.download;

public final class PlaceholderToken {}
