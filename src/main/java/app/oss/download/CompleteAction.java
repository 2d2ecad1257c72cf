/*
 * Callback run when a download finishes: it shows a success toast, sets the download and unzip
 * status to 2, saves the book, posts a downloaded-state DownloadEvent and logs.
 * EbookOssManager.doDownload registers one per download through DownloadCallbacks.onComplete.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;

import org.greenrobot.eventbus.EventBus;

final class CompleteAction extends Lambda implements Function0 {
   
   final Ebook ebook;

   public final void perform() {
      ToastUtil.show(R.string.download_succeeded);
      ebook.setOssStatus(2);
      // ItemUnzipSuccessHandler writes the same unzip status, so the book ends with it even if
      // that handler did not run.
      ebook.setZipStatus(2);
      AppDataBase.Companion.getInstance().ebookDao().updateEbook(ebook);
      String bookId = ebook.getBookId();
      if (bookId == null) {
         bookId = ""; //字符串空
      }
      EventBus.getDefault().post(new DownloadEvent(bookId, DownloadConstants.DownloadState.downloaded));
      Logger.log("com.garvebex.huohua.oss", "EbookOSSManager download  success " + ebook.getBookId());
   }

   CompleteAction(Ebook ebook) {
      super(0);
      this.ebook = ebook;
   }

   @Override
   public Object invoke() {
      this.perform();
      return Unit.INSTANCE;
   }
}
