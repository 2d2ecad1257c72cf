/*
 * Hands out the avatar's working files from one shared instance, reached through
 * Holder.getInstance() on either Companion or companion. Every file sits in an avatar folder under
 * the app's cache dir, and the other getters are aliases that resolve to the same two files,
 * camera.jpg and crop.jpg.
 */
package app.oss.download;

import com.garvebex.huohua.App;

import java.io.File;

/** The avatar's working files: the camera shot and the 200x200 crop that gets uploaded. */
public final class AppContext {
    public static final Holder Companion = new Holder();
    public static final Holder companion = Companion;
    private static final AppContext INSTANCE = new AppContext();

    public static final class Holder {
        public AppContext getInstance() {
            return INSTANCE;
        }
    }

    public File getCacheDir() {
        File dir = new File(App.getAppContext().getCacheDir(), "avatar");
        // mkdirs runs on every call, so the returned folder exists before a file in it is written;
        // its result is ignored when the folder is already there.
        dir.mkdirs();
        return dir;
    }

    public File getFilesDir() {
        return getCacheDir();
    }

    public File getCameraFile() {
        return new File(getCacheDir(), "camera.jpg");
    }

    public File getCaptureFile() {
        return getCameraFile();
    }

    public File getCacheFile() {
        return new File(getCacheDir(), "crop.jpg");
    }

    public File getCroppedFile() {
        return getCacheFile();
    }

    public File getFile() {
        return getCacheFile();
    }
}
