package app.oss.download;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the single OssDownloader handed out by the lazy holder in OssDownloader.
 */
final class OssDownloaderFactory extends Lambda implements NoArgCallback<OssDownloader> {
    public static final OssDownloaderFactory INSTANCE = new OssDownloaderFactory();

    @Override
    @NotNull
    public final OssDownloader invoke() {
        return new OssDownloader(null);
    }

    OssDownloaderFactory() {
        super(0);
    }
}
