/*
 * Marker interface that adds no members of its own to BaseInterface.
 */
package app.oss.download;

public interface BaseMarkerInterface extends BaseInterface {
    // empty
}
