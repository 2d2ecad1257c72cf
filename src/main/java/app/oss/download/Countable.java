/*
 * Anything that can report a count of its own through one int-returning method.
 */
package app.oss.download;

public interface  Countable {
    int count();
}
