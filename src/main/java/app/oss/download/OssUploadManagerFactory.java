/*
 * Builds the OssUploadManager singleton: the synchronized lazy holder calls invoke on first access
 * and gets a new manager from the marker constructor.
 */
package app.oss.download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class OssUploadManagerFactory extends Lambda<OssUploadManager> implements Function0<OssUploadManager> {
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
