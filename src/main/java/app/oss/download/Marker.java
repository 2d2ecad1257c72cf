/*
 * Interface that declares no methods, so implementing it adds no behaviour.
 */
package app.oss.download;

public interface Marker {
}
