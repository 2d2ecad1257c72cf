package app.oss.download;

import java.io.File;

/** The app's cache of user files (under the app's root); the user centre empties it on logout. */
public final class StorageHelper {
    public static final Companion Companion = new Companion();
    private static final StorageHelper INSTANCE = new StorageHelper();

    public File getCacheDir() {
        File dir = new File(ConstantPaths.getRootDir(), "cache");
        dir.mkdirs();
        return dir;
    }

    public static final class Companion {
        public StorageHelper getInstance() {
            return INSTANCE;
        }
    }
}
