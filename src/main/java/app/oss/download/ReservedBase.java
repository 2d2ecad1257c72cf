/*
 * Declares an empty abstract class with no members or behavior.
 */
package app.oss.download;

public abstract class ReservedBase {
}
