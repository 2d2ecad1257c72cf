package app.oss.download;

import java.io.File;

/** Deletes cached files. */
public final class CacheUtil {
    private CacheUtil() {
    }

    /** Deletes everything under path, and path itself when deleteThisPath is set. */
    public static void deleteFolder(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFolder(child.getPath(), true);
        }
        if (deleteThisPath) file.delete();
    }

    public static void deletePath(String path) {
        deleteFolder(path, true);
    }
}
