/*
 * CacheStore implementation whose methods do nothing: load never calls the acceptor, getCacheFile
 * returns null, evict is empty.
 */
package app.oss.download;

import java.io.File;

public class FileCacheAdapter implements CacheStore {
    @Override
        public void load(DownloadTask downloadTask, CacheStore.FileAcceptor callback) {
    }

    @Override
    public File getCacheFile(DownloadTask task) {
        return null;
    }

    @Override
    public void evict(DownloadTask task) {
    }
}
