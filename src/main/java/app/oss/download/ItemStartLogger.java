/*
 * Stateless callback that logs the URL of each item as its download starts; one shared instance
 * serves every download through DownloadCallbacks.onItemStart.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.garvebex.huohua.core.db.entity.OssRecord;

import org.jetbrains.annotations.NotNull;

final class ItemStartLogger extends Lambda implements Function1 {

   public static final ItemStartLogger instance;

   public final void accept(@NotNull OssRecord ossRecord) {
      Intrinsics.checkNotNullParameter(ossRecord, "ossRecord");
      Logger.log("com.garvebex.huohua.oss", "EbookOSSManager download item start " + ossRecord.getUrl());
   }

   static {
      instance = new ItemStartLogger();
   }

   @Override
   public Object invoke(Object p1) {
      // Casts the untyped argument to OssRecord; accept then rejects null with an exception before
      // logging.
      this.accept((OssRecord) p1);
      return Unit.INSTANCE;
   }

   ItemStartLogger() {
      super(1);
   }
}
