package app.oss.download;

import android.content.Context;

import java.io.File;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

public final class ImageDiskCache extends DiskLruCacheFactory {

  /**
   * @see ImageDiskCache#ImageDiskCache(Context, String, int)
   */
  public ImageDiskCache(final Context context) {
    // 262144000 bytes is 250 × 1024 × 1024, i.e. 250 MiB.
    this(context, "image_manager_disk_cache",
        262144000);
  }

  /**
   * Creates a disk cache inside the app's internal cache directory.
   * @param diskCacheFolder The folder below the cache directory, or null
   * to use the cache directory itself. @param diskCacheSize The size limit in bytes for
   * the cache.
   */
  public ImageDiskCache(
      final Context context,
      final String diskCacheFolder,
      final int diskCacheSize) {
    // The directory is resolved through the getter each time it is asked for, not fixed here.
    super(
        new DiskLruCacheFactory.CacheDirectoryGetter() {
          @Override
          public File getCacheDirectory() {
            final File cacheDirectory = context.getCacheDir();
            // getCacheDir may yield null. Null is then passed on unchanged to the caller.
            if (cacheDirectory == null) {
              return null;
            }
            if (diskCacheFolder != null) {
              return new File(cacheDirectory, diskCacheFolder);
            }
            return cacheDirectory;
          }
        },
        diskCacheSize);
  }
}
