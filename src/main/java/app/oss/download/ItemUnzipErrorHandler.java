/*
 * Callback run when unpacking a downloaded item fails: it shows the download-failed toast, sets
 * the book's unzip status to 3, saves the book, posts a pause-state DownloadEvent and logs the
 * item URL.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.core.db.entity.OssRecord;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

final class ItemUnzipErrorHandler extends Lambda implements Function1 {

   final Ebook ebook;

   public final void accept(@NotNull OssRecord ossRecord) {
      Intrinsics.checkNotNullParameter(ossRecord, "ossRecord");
      ToastUtil.show(R.string.download_failed);
      // Only the unzip status changes here; the download status keeps whatever the start and
      // progress callbacks last wrote.
      ebook.setZipStatus(3);
      AppDataBase.Companion.getInstance().ebookDao().updateEbook(ebook);
      String bookId = ebook.getBookId();
      if (bookId == null) {
         bookId = ""; //字符串空
      }
      EventBus.getDefault().post(new DownloadEvent(bookId, DownloadConstants.DownloadState.pause));
      Logger.log("com.garvebex.huohua.oss", "EbookOSSManager download item UnzipError " + ossRecord.getUrl());
   }

   ItemUnzipErrorHandler(Ebook ebook) {
      super(1);
      this.ebook =ebook;
   }

   @Override
   public Object invoke(Object p1) {
      this.accept((OssRecord)p1);
      return Unit.INSTANCE;
   }
}
