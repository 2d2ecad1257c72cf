/*
 * Empty final class with no fields, methods or constructors declared.
 */
package app.oss.download;

public final class SyntheticArgB {}
