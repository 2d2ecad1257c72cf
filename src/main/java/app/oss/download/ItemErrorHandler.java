/*
 * Callback run when one downloaded item fails: it sets the book's status to 3, saves it, logs the
 * item URL, shows a toast chosen by network state and posts a pause-state DownloadEvent.
 * EbookOssManager.doDownload registers one per book through DownloadCallbacks.onItemError.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.core.db.entity.OssRecord;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

final class ItemErrorHandler extends Lambda implements Function1 {

   final Ebook ebook;

   public final void accept(@NotNull OssRecord ossRecord) {
      Intrinsics.checkNotNullParameter(ossRecord, "ossRecord");
      ebook.setOssStatus(3);
      AppDataBase.Companion.getInstance().ebookDao().updateEbook(ebook);
      Logger.log("com.garvebex.huohua.oss", "EbookOSSManager download item error " + ossRecord.getUrl());
      // With no connection the toast uses R.string.web_io_disabled; with a connection it uses the
      // generic download_failed message.
      if (!NetworkUtils.isConnected(App.getAppContext())) {
         ToastUtil.show(R.string.web_io_disabled);

      } else {
         ToastUtil.show(R.string.download_failed);
      }
      String bookId = ebook.getBookId();
      if (bookId == null) {
         bookId = ""; //字符串空
      }
      EventBus.getDefault().post(new DownloadEvent(bookId, DownloadConstants.DownloadState.pause));
   }

   ItemErrorHandler(Ebook ebook) {
      super(1);
      this.ebook = ebook;
   }

   @Override
   public Object invoke(Object p1) {
      // The raw argument must be an OssRecord; anything else fails the cast with
      // ClassCastException.
      this.accept((OssRecord) p1);
      return Unit.INSTANCE;
   }
}
