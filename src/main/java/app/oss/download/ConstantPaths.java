package app.oss.download;

import com.garvebex.huohua.App;

import java.io.File;

/** Where the app keeps its files: one root, the app's external files dir when there is one. */
public abstract class ConstantPaths {

    public static File getRootDir() {
        File dir = App.getAppContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = App.getAppContext().getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static File downloadDir() {
        File dir = new File(getRootDir(), "download");
        dir.mkdirs();
        return dir;
    }

    public File getBaseDir() {
        return getRootDir();
    }

    /** The log files' own root, apart from the books and recordings under the app's root. */
    public static final class Storage {
        public static final Storage Companion = new Storage();

        public File getRootDir() {
            return new File(ConstantPaths.getRootDir(), "log");
        }
    }

    /** Fixed files under the root. */
    public enum CONSTANT {
        APP_APK_PATH("huohua.apk");

        public final String path;

        CONSTANT(String name) {
            this.path = new File(downloadDir(), name).getPath();
        }
    }
}
