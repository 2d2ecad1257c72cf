/*
 * Declares an empty final class with no fields or methods.
 */
package app.oss.download;

public final class ReservedTypeC {
}
