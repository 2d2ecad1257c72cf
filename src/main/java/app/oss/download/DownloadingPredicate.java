/*
 * Filter used by EbookOssManager.pauseDownloadingEbooks to keep books whose OSS status is 1, the
 * value StartAction and ProgressAction write.
 */
package app.oss.download;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.garvebex.huohua.core.db.entity.Ebook;

import org.jetbrains.annotations.NotNull;

final class DownloadingPredicate extends Lambda<Boolean> implements Function1<Ebook, Boolean> {
    public static final DownloadingPredicate instance = new DownloadingPredicate();
    
    DownloadingPredicate() {
        super(1);
    }
    
    @Override
    @NotNull
    public final Boolean invoke(@NotNull final Ebook it) {
        // A null book throws here instead of inside getOssStatus.
        Intrinsics.checkNotNullParameter((Object)it, "it");
        return it.getOssStatus() == 1;
    }
}
