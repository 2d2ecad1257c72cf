/*
 * Callback run when unpacking of a downloaded item begins: it sets the book's unzip status to 1,
 * saves the book and logs the item URL, without posting any event.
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

final class ItemUnzipHandler extends Lambda implements Function1 {

   final Ebook ebook;

   public final void accept(@NotNull OssRecord ossRecord) {
      Intrinsics.checkNotNullParameter(ossRecord, "ossRecord");
      // The value 1 sits between the 0 that StartAction writes and the 2 or 3 written on unzip
      // success or error.
      ebook.setZipStatus(1);
      AppDataBase.Companion.getInstance().ebookDao().updateEbook(ebook);
      Logger.log("com.garvebex.huohua.oss", "EbookOSSManager download item Unzip " + ossRecord.getUrl());
   }

   ItemUnzipHandler(Ebook ebook) {
      super(1);
      this.ebook = ebook;
   }

   @Override
   public Object invoke(Object p1) {
      this.accept((OssRecord) p1);
      return Unit.INSTANCE;
   }
}
