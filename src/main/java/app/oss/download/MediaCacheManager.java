package app.oss.download;

import com.garvebex.huohua.App;
import com.garvebex.huohua.core.db.entity.BootPage;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Where boot-page media is cached: one file per URL under the app's cache dir. */
public final class MediaCacheManager {
    public static final Holder Companion = new Holder();
    public static final Holder INSTANCE = Companion;

    private static final MediaCacheManager MANAGER = new MediaCacheManager();

    public static final class Holder {
        public MediaCacheManager getInstance() {
            return MANAGER;
        }
    }

    /** The cache file for a URL: its MD5, with .mp4 for video and .img for images. */
    public String getCachePath(String url, String mediaType) {
        File dir = new File(App.getAppContext().getCacheDir(), "boot_media");
        dir.mkdirs();
        String ext = BootPage.BOOTPAGE_MEDIATYPE_VIDEO.equals(mediaType) ? ".mp4" : ".img";
        return new File(dir, md5(String.valueOf(url)) + ext).getPath();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
