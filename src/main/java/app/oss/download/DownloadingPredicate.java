package app.oss.download;

import com.garvebex.huohua.core.db.entity.Ebook;

import org.jetbrains.annotations.NotNull;

/**
 * Matches books whose status is 1, the value StartAction and ProgressAction write while a download
 * runs.
 */
final class DownloadingPredicate extends Lambda<Boolean> implements OneArgCallback<Ebook, Boolean> {
    public static final DownloadingPredicate instance = new DownloadingPredicate();
    
    DownloadingPredicate() {
        super(1);
    }
    
    @Override
    @NotNull
    public final Boolean invoke(@NotNull final Ebook it) {
        Intrinsics.checkNotNullParameter((Object)it, "it");
        return it.getOssStatus() == 1;
    }
}
