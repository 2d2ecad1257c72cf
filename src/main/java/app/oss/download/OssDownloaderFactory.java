/*
 * Zero-argument Kotlin Lambda whose single INSTANCE is passed to LazyKt.lazy in OssDownloader.
 * Each invoke builds a new OssDownloader through the marker constructor, with null.
 */
package app.oss.download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class OssDownloaderFactory extends Lambda<OssDownloader> implements Function0<OssDownloader> {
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
