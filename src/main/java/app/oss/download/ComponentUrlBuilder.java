package app.oss.download;

import android.net.Uri;

import java.io.File;

/** Paths of the unpacked players and the URLs that open a component page in them. */
public final class ComponentUrlBuilder {
    public static final Companion Companion = new Companion();
    public static final ComponentUrlBuilder instance = new ComponentUrlBuilder();

    public static ComponentUrlBuilder getInstance() {
        return instance;
    }

    public File coursewareUnzipDir() {
        return new File(ConstantPaths.getRootDir(), "player/courseware");
    }

    public File componentUnzipDir() {
        return new File(ConstantPaths.getRootDir(), "player/component");
    }

    public String getPlayerFilePath() {
        return new File(coursewareUnzipDir(), "index.html").getPath();
    }

    public String getPlayerPath() {
        return getPlayerFilePath();
    }

    /** The component player page with the component's local path, id, type, token and framework version. */
    public String buildUrl(String path, String bizId, String mediaType, String token, String frameworkVersion) {
        return Uri.fromFile(new File(componentUnzipDir(), "index.html")).buildUpon()
                .appendQueryParameter("path", path).appendQueryParameter("bizId", bizId)
                .appendQueryParameter("mediaType", mediaType).appendQueryParameter("token", token)
                .appendQueryParameter("frameworkVersion", frameworkVersion).build().toString();
    }

    public static final class Companion {
        public ComponentUrlBuilder getInstance() {
            return instance;
        }
    }
}
