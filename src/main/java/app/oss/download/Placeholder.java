/*
 * Declares an empty final class with no members.
 */
package app.oss.download;

public final class Placeholder {}
