package app.oss.download;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the instance for the lazy provider; SYNCHRONIZED mode runs it at most once.
 */
final class OssUploadManagerFactory extends Lambda<OssUploadManager> implements NoArgCallback<OssUploadManager> {
    public static final OssUploadManagerFactory INSTANCE = new OssUploadManagerFactory();

    OssUploadManagerFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final OssUploadManager invoke() {
        return new OssUploadManager(null);
    }
}
