/*
 * Callback run when a downloaded item has been unpacked: it sets the book's unzip status to 2,
 * saves the book and logs the item URL.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.core.db.entity.OssRecord;

import org.jetbrains.annotations.NotNull;

final class ItemUnzipSuccessHandler extends Lambda implements Function1 {
    final Ebook ebook;
    public final void accept(@NotNull final OssRecord ossRecord) {
        Intrinsics.checkNotNullParameter(ossRecord, "ossRecord");
        // No event is posted here; listeners learn of the finished book from the downloaded-state
        // event CompleteAction posts, which writes this same unzip status.
        this.ebook.setZipStatus(2);
        AppDataBase.Companion.getInstance().ebookDao().updateEbook(this.ebook);
        Logger.log("com.garvebex.huohua.oss", "EbookOSSManager download item UnzipSuccess " + ossRecord.getUrl());
    }
    
    ItemUnzipSuccessHandler(final Ebook ebook) {
        super(1);
        this.ebook = ebook;
    }
    
    @Override
    public Object invoke(final Object p1) {
        this.accept((OssRecord)p1);
        return Unit.INSTANCE;
    }
}
