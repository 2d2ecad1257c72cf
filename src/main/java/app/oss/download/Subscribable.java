/*
 * Implementations push values into the DownloadEmitter given to subscribe, and may throw.
 */
package app.oss.download;

public interface Subscribable<T> {
    void subscribe(DownloadEmitter<T> emitter) throws Exception;
}
