package app.oss.download;

import java.io.File;

/** Where imported courseware packages are unpacked: one folder per courseware code under the root. */
public final class FileStorage {
    public static final Companion Companion = new Companion();
    private static final FileStorage self = new FileStorage();

    public File getRootDir() {
        File dir = new File(ConstantPaths.getRootDir(), "courseware");
        dir.mkdirs();
        return dir;
    }

    public static final class Companion {
        public FileStorage self() {
            return self;
        }
    }
}
