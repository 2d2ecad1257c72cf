/*
 * Defines a file cache for download tasks that can locate, load through an acceptor callback, and
 * evict entries, with a factory creating stores.
 */
package app.oss.download;

import java.io.File;

public interface CacheStore {
    interface FileAcceptor {
        boolean accept(File cacheFile);
    }

    File getCacheFile(DownloadTask entity);

    void load(DownloadTask entity, FileAcceptor acceptor);

    void evict(DownloadTask entity);

    interface CacheStoreFactory {
        CacheStore create();
    }
}
