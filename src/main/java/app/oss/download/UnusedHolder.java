/*
 * Final class with no members, holding no state and offering no behavior.
 */
package app.oss.download;

public final class UnusedHolder {
}
