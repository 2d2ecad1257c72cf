/*
 * Progress callback that writes the downloaded size, total size and unzip percent to the stored
 * book at most about once a second.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;

final class ProgressAction extends Lambda implements Function3 {

   final Ebook ebook;

   public void onProgress(long downloadSize, long totalSize, int unzipPercent) {
      long elapsed = System.currentTimeMillis() - EbookOssManager.getLastProgressTime();
      // The timestamp is static in EbookOssManager, so the limit is shared by all downloads: with
      // the last write at 10000 ms, a call at 10800 is dropped and one at 11200 writes; exactly
      // 1000 ms is also dropped.
      if (elapsed > 1000L) {
         ebook.setOssStatus(1);
         ebook.setCurrentSize(downloadSize);
         ebook.setTotalSize(totalSize);
         ebook.setUnZipPercent(unzipPercent);
         AppDataBase.Companion.getInstance().ebookDao().updateEbook(ebook);
         Logger.log("com.garvebex.huohua.oss", "EbookOSSManager download  progress " + downloadSize + " " + totalSize);
         EbookOssManager.setLastProgressTime(System.currentTimeMillis());
      }
   }

   @Override
   public Object invoke(Object arg0, Object arg1, Object arg2) {
      onProgress(((Number)arg0).longValue(), ((Number)arg1).longValue(), ((Number)arg2).intValue());
      return Unit.INSTANCE;
   }

   ProgressAction(Ebook ebook) {
      super(3);
      this.ebook = ebook;
   }
}
