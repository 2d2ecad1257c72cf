/*
 * Declares a package-private subclass of PlaceholderBase that adds no members.
 */
package app.oss.download;

class BasePlaceholder extends PlaceholderBase {
}
