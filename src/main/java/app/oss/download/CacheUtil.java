package app.oss.download;

import android.content.Context;

import java.io.File;

/** Deletes cached files: the app's cache folders, or a given folder or file. */
public final class CacheUtil {
    private CacheUtil() {
    }

    /** Empties the app's internal and external cache folders. */
    public static void clearCache(Context context) {
        deleteFolder(context.getCacheDir().getPath(), false);
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteFolder(external.getPath(), false);
        }
    }

    /** Deletes everything under path, and path itself when deleteThisPath. */
    public static void deleteFolder(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child.getPath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    public static void deletePath(String path) {
        deleteFolder(path, true);
    }

    public static void deleteFile(String path, boolean deleteThisPath) {
        deleteFolder(path, deleteThisPath);
    }
}
