/*
 * Callback run when a download starts: it sets the download status to 1 and the unzip status to 0,
 * saves the book and keeps the returned row id, logs, shows a toast unless silent, and posts a
 * downloading-state DownloadEvent.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

final class StartAction extends Lambda implements Function0 {

   final Ebook ebook;
   final boolean silent;

   public final void perform() {
      ebook.setOssStatus(1);
      ebook.setZipStatus(0);
      List<Long> ids = AppDataBase.Companion.getInstance().ebookDao().saveEbook(ebook);
      // The in-memory book now carries the saved row's id, and the other callbacks pass this same
      // object to updateEbook.
      ebook.set_id(ids.get(0));
      Logger.log("com.garvebex.huohua.oss", "EbookOSSManager download  start " + ebook.getBookId());
      if (!silent) {
         ToastUtil.show(R.string.downloading);
      }
      String bookId = ebook.getBookId();
      if (bookId == null) {
         bookId = "";  //字符串空
      }
      EventBus.getDefault().post(new DownloadEvent(bookId, DownloadConstants.DownloadState.downloading));
   }

   StartAction(Ebook ebook, boolean silent) {
      super(0);
      this.ebook = ebook;
      this.silent = silent;
   }

   @Override
   public Object invoke() {
      this.perform();
      return Unit.INSTANCE;
   }
}
