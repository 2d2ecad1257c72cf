/*
 * Implements EbookDao with the DaoSupport helpers, keyed on the numeric _id column. The insert
 * statement, the update statement and rows all follow COLUMNS. bookId and userId select rows for
 * the reads and deletes. The live queries re-run whenever the ebook table changes.
 */
package com.garvebex.huohua.core.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.garvebex.huohua.core.db.entity.Ebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.garvebex.huohua.core.db.dao.DaoSupport.*;

public final class EbookDao_Impl implements EbookDao {
  /**
   * Lists 18 columns with the key _id first. values and rows rely on this order.
   */
  private static final String COLUMNS = "`_id`,`bookId`,`userId`,`name`,`coverImage`,`author`,`ossPath`,`md5`,`password`,`version`,`size`,`updateTime`,`type`,`ossStatus`,`totalSize`,`currentSize`,`unZipPercent`,`zipStatus`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Ebook> __insertionAdapterOfEbook;

  private final EntityDeletionOrUpdateAdapter<Ebook> __updateAdapterOfEbook;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEbook;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupEbook;

  public EbookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0): an _id of 0 lets SQLite assign the key.
    this.__insertionAdapterOfEbook = inserter(__db, "INSERT OR REPLACE INTO `ebook` (" + COLUMNS + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        EbookDao_Impl::values);
    // An OR REPLACE update with 18 SET placeholders from values, plus the _id key appended by
    // withKey as the 19th.
    this.__updateAdapterOfEbook = changer(__db, "UPDATE OR REPLACE `ebook` SET " + COLUMNS.replace("`,", "` = ?,") + " = ? WHERE `_id` = ?",
        e -> withKey(values(e), e.get_id()));
    this.__preparedStmtOfDeleteEbook = statement(__db, "DELETE FROM ebook WHERE bookId=? AND userId=? ");
    // Sets ossStatus on every row with this bookId, whatever its userId.
    this.__preparedStmtOfUpdateGroupEbook = statement(__db, "UPDATE ebook SET ossStatus=? WHERE bookId=?");
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Ebook getEbook(final String bookId) {
    // Returns any user's row for this book. LIMIT 1 keeps whichever row SQLite returns first.
    return first(__db, EbookDao_Impl::rows, "SELECT * FROM ebook WHERE bookId=? LIMIT 1", bookId);
  }

  @Override
  public Ebook getEbook(final String bookId, final String userId) {
    // Has no LIMIT, so first keeps the first matching row or returns null.
    return first(__db, EbookDao_Impl::rows, "SELECT * FROM ebook WHERE bookId=? AND userId=? ", bookId, userId);
  }

  @Override
  public void updateEbook(final Ebook ebook) {
    write(__db, () -> __updateAdapterOfEbook.handle(ebook));
  }

  @Override
  public List<Long> saveEbook(final Ebook... ebooks) {
    // All ebooks go in one transaction, and the row ids come back in argument order.
    return write(__db, () -> __insertionAdapterOfEbook.insertAndReturnIdsList(ebooks));
  }

  @Override
  public int deleteEbook(final String bookId, final String userId) {
    // Returns how many rows were deleted, which is 0 when none matched.
    return execute(__db, __preparedStmtOfDeleteEbook, bookId, userId);
  }

  @Override
  public LiveData<List<Ebook>> getAllEbook(final String userId) {
    return live(__db, "ebook", EbookDao_Impl::rows, "SELECT * FROM ebook WHERE userId=? ORDER BY updateTime DESC", userId);
  }

  @Override
  public List<Ebook> getEbooks(final String userId) {
    return list(__db, EbookDao_Impl::rows, "SELECT * FROM ebook WHERE userId=? ORDER BY updateTime DESC", userId);
  }

  @Override
  public List<Ebook> getAllEbooks() {
    return list(__db, EbookDao_Impl::rows, "SELECT * FROM ebook");
  }

  @Override
  public LiveData<List<Ebook>> getAllEbook(final String search, final String userId) {
    // search fills both LIKE placeholders, so a book matches if its name or author contains it. %
    // and _ in search act as wildcards. A null search matches nothing, because '%' || NULL is
    // NULL.
    return live(__db, "ebook", EbookDao_Impl::rows, " SELECT * FROM ebook WHERE ((name LIKE '%' || ? || '%' ) OR (author LIKE '%' || ? || '%' ))  AND (userId=? ) ORDER BY updateTime DESC", search, search, userId);
  }

  @Override
  public void updateGroupEbook(final String id, final int ossStatus) {
    // Arguments follow the SQL's placeholder order: ossStatus for SET, then id for WHERE bookId.
    // The int is boxed and bound as a long.
    execute(__db, __preparedStmtOfUpdateGroupEbook, ossStatus, id);
  }

  private static Object[] values(Ebook e) {
    return new Object[]{e.get_id(), e.getBookId(), e.getUserId(), e.getName(), e.getCoverImage(), e.getAuthor(), e.getOssPath(), e.getMd5(), e.getPassword(), e.getVersion(), e.getSize(), e.getUpdateTime(), e.getType(), e.getOssStatus(), e.getTotalSize(), e.getCurrentSize(), e.getUnZipPercent(), e.getZipStatus()};
  }

  private static List<Ebook> rows(Cursor c) {
    final int[] i = columns(c, COLUMNS.replace("`", "").split(","));
    final List<Ebook> result = new ArrayList<>(c.getCount());
    while (c.moveToNext()) {
      final Ebook e = new Ebook();
      // _id, ossStatus and zipStatus are read straight into numbers, without the null checks the
      // other columns get.
      e.set_id(c.getLong(i[0]));
      e.setBookId(str(c, i[1]));
      e.setUserId(str(c, i[2]));
      e.setName(str(c, i[3]));
      e.setCoverImage(str(c, i[4]));
      e.setAuthor(str(c, i[5]));
      e.setOssPath(str(c, i[6]));
      e.setMd5(str(c, i[7]));
      e.setPassword(str(c, i[8]));
      e.setVersion(num(c, i[9]));
      e.setSize(lng(c, i[10]));
      e.setUpdateTime(str(c, i[11]));
      e.setType(str(c, i[12]));
      e.setOssStatus(c.getInt(i[13]));
      e.setTotalSize(lng(c, i[14]));
      e.setCurrentSize(lng(c, i[15]));
      e.setUnZipPercent(num(c, i[16]));
      e.setZipStatus(c.getInt(i[17]));
      result.add(e);
    }
    return result;
  }
}
