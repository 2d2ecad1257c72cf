/*
 * Entry point for downloading books from OSS storage and for changing their stored download
 * status. doDownload checks free space, saves the book, builds one OssRecord and a
 * DownloadCallbacks set of handlers bound to that book, then submits a DownloadRequest to
 * OssDownloader; from then on the handlers update the stored book as the download moves on. Pause,
 * reset and redownload rewrite the status in the database, and pause and reset also call
 * OssDownloadManager. The static lastProgressTime is shared by every ProgressAction to throttle
 * progress saves.
 */
package app.oss.download;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.dao.EbookDao;
import com.garvebex.huohua.core.db.dao.OssRecordDao;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.core.db.entity.OssRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class EbookOssManager {

   @NotNull
   public static final EbookOssManager instance = new EbookOssManager();

   // time of the last progress write, used to throttle database updates
   private static long lastProgressTime;

   public static final long getLastProgressTime() {
      return lastProgressTime;
   }

   public static final void setLastProgressTime(long lastProgressTime) {
      EbookOssManager.lastProgressTime = lastProgressTime;
   }

   /**
    * Asks EbookStorage for the book's file from its md5 and id; a null md5 or id is passed on as
    * an empty string.
    */
   private String getLocalPath(Ebook ebook) {
      EbookStorage storage = EbookStorage.companion.getInstance();
      String md5 = ebook.getMd5();
      if (md5 == null) {
         md5 = "";
      }
      String bookId = ebook.getBookId();
      if (bookId == null) {
         bookId = "";
      }
      File bookFile = storage.getBookFile(md5, bookId);
      return bookFile.getPath();
   }

   /**
    * Builds the single record a download needs: book id, current user, OSS path to fetch, local
    * target path, password and expected size.
    */
   private OssRecord buildOssRecord(Ebook ebook) {
      OssRecord ossRecord = new OssRecord();
      ossRecord.setId(ebook.getBookId());
      ossRecord.setUserId(UserSession.getUserId());
      ossRecord.setUrl(ebook.getOssPath());
      ossRecord.setPath(getLocalPath(ebook));
      ossRecord.setPassword(ebook.getPassword());
      ossRecord.setTotalSize(ebook.getSize());
      return ossRecord;
   }

   /**
    * Saves status 4 first, then asks OssDownloadManager to pause the request under the book id, or
    * under an empty id when the id is null.
    */
   public void pauseEbook(@NotNull Ebook ebook) {
      ebook.setOssStatus(4);
      AppDataBase.Companion.getInstance().ebookDao().updateEbook(ebook);
      OssDownloadManager.Companion.getInstance().pauseRequest(ebook.getBookId() == null ? "" : ebook.getBookId());
   }

   /**
    * Only rewrites stored rows: each book of the current user with status 1 is set to 4 and saved
    * one at a time, with no call to the download manager.
    */
   public final void pauseDownloadingEbooks() {
      EbookDao ebookDao = AppDataBase.Companion.getInstance().ebookDao();
      String userId = UserSession.getUserId();
      Intrinsics.checkNotNullExpressionValue(userId, "getUserId()");
      Sequence ebookSeq = CollectionsKt.asSequence(ebookDao.getEbooks(userId));
      if (ebookSeq != null) {
         Sequence downloadingSeq = SequencesKt.filter(ebookSeq, DownloadingPredicate.instance);
         if (downloadingSeq != null) {
            for (Iterator iterator = downloadingSeq.iterator(); iterator.hasNext();) {
               Ebook ebookItem = (Ebook) iterator.next();
               ebookItem.setOssStatus(4);
               AppDataBase.Companion.getInstance().ebookDao().updateEbook(ebookItem);
            }
         }
      }
   }

   public void downloadSilently(@NotNull Ebook ebook) {
      doDownload(ebook, true);
   }

   public void download(@NotNull Ebook ebook) {
      doDownload(ebook, false);
   }

   /**
    * silently skips the update-time stamp here and the start toast in StartAction; both paths
    * share everything else.
    */
   public final void doDownload(@NotNull Ebook ebook, boolean silently) {
      // Free space minus the book size, a null size counting as 0: with 600 MB free and a 200 MB
      // book, 400 MB would remain, which is below the limit, so the download is refused.
      long freePercent = ToastHelper.getFreeSpace() - (ebook.getSize() != null ? ebook.getSize() : 0);
      // keep at least 500 MB free after the download
      if (freePercent < 524288000L) {
         ToastUtil.show(R.string.user_profile_mmry_not_engh);
         return;
      }

      boolean edition = silently;
      if (!edition) {
         Date date = new Date();
         ebook.setUpdateTime(DateFormatter.format(date, DateFormatter.pattern));
      }
      String userId = UserSession.getUserId();
      ArrayList<OssRecord> ossRecords = new ArrayList<>();
      OssRecord ossRecord = buildOssRecord(ebook);
      ossRecords.add(ossRecord);
      // When the book is already stored for this user, its row id is copied onto the given book so
      // the update below refers to that row.
      Ebook old = AppDataBase.Companion.getInstance().ebookDao().getEbook(ebook.getBookId() == null ? "" : ebook.getBookId(), userId);
      if (old != null) {
         ebook.set_id(old.get_id());
      }
      AppDataBase.Companion.getInstance().ebookDao().updateEbook(ebook);

      DownloadCallbacks callbacks = new DownloadCallbacks();

      //onStart
      callbacks.onStart(new StartAction(ebook, silently));

      callbacks.onItemStart(ItemStartLogger.instance);

      //onItemError
      callbacks.onItemError(new ItemErrorHandler(ebook));

      callbacks.onItemSuccess(ItemSuccessLogger.instance);

      //onItemUnzip
      callbacks.onItemUnzip(new ItemUnzipHandler(ebook));

      //onItemUnzipError
      callbacks.onItemUnzipError(new ItemUnzipErrorHandler(ebook));

      //onItemUnzipSuccess
      callbacks.onItemUnzipSuccess(new ItemUnzipSuccessHandler(ebook));

      //onPause
      callbacks.onPause(new PauseAction(ebook));

      //onCancel
      callbacks.onCancel(new CancelAction(ebook));

      //onComplete
      callbacks.onComplete(new CompleteAction(ebook));

      //onProgress
      callbacks.onProgress(new ProgressAction(ebook));

      String bookId = ebook.getBookId();
      // A null book id throws here, after the book has already been saved above, and nothing is
      // submitted.
      Intrinsics.checkNotNull(bookId);
      DownloadRequest downloadRequest = new DownloadRequest(bookId, ossRecords, callbacks);

      OssDownloader downloader = OssDownloader.Companion.getInstance();
      downloader.submit(downloadRequest);
   }

   public void resetEbookStatus(@NotNull Ebook ebook) {
      ebook.setOssStatus(0);
      AppDataBase.Companion.getInstance().ebookDao().updateEbook(ebook);
      OssDownloadManager.Companion.getInstance().pause(ebook.getBookId() == null ? "" : ebook.getBookId());
   }

   /**
    * Deletes the user's OSS records for the book, clears both sizes and both statuses, sets the
    * new version, then downloads again with the toast and a fresh update time.
    */
   public final void redownload(@NotNull Ebook ebook, int version) {
      OssRecordDao ossRecordDao = AppDataBase.Companion.getInstance().ossRecordDao();
      String userId = UserSession.getUserId();
      Intrinsics.checkNotNullExpressionValue(userId, "getUserId()");
      String bookId = ebook.getBookId();
      Intrinsics.checkNotNull(bookId);
      ossRecordDao.deleteOssRecord(userId, bookId);
      ebook.setVersion(version);
      ebook.setCurrentSize(0L);
      ebook.setTotalSize(0L);
      ebook.setOssStatus(0);
      ebook.setZipStatus(0);
      download(ebook);
   }

   private EbookOssManager() {}

}
