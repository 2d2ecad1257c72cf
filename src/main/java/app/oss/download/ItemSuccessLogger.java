/*
 * Stateless callback that only logs the URL of an item once it has downloaded; it changes no book
 * status, leaving the stored state to the unzip and complete callbacks.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.garvebex.huohua.core.db.entity.OssRecord;

import org.jetbrains.annotations.NotNull;

final class ItemSuccessLogger extends Lambda implements Function1 {
    public static final ItemSuccessLogger instance;
    public final void accept(@NotNull final OssRecord ossRecord) {
        Intrinsics.checkNotNullParameter(ossRecord, "ossRecord");
        Logger.log("com.garvebex.huohua.oss", "EbookOSSManager download item success " + ossRecord.getUrl());
    }
    
    static {
        // One shared instance is enough because the logger keeps no fields.
        instance = new ItemSuccessLogger();
    }
    
    @Override
    public Object invoke(final Object p1) {
        this.accept((OssRecord)p1);
        return Unit.INSTANCE;
    }
    
    ItemSuccessLogger() {
        super(1);
    }
}
