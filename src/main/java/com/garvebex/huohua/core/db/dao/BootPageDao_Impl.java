/*
 * Implements BootPageDao on a RoomDatabase through the DaoSupport helpers. The constructor builds
 * the insert adapter and both delete statements once. Each write then runs in its own transaction.
 * The two reads hand their cursor to a row reader that maps columns by name.
 */
package com.garvebex.huohua.core.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.garvebex.huohua.core.db.entity.BootPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.garvebex.huohua.core.db.dao.DaoSupport.*;

public final class BootPageDao_Impl implements BootPageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BootPage> __insertionAdapterOfBootPage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBootPage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBootPageById;

  public BootPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list and the lambda's array must keep the same order and count, twelve each,
    // because bindAll binds the array by position. OR REPLACE deletes any row that clashes on a
    // key or unique column before inserting.
    this.__insertionAdapterOfBootPage = inserter(__db, "INSERT OR REPLACE INTO `bootpage` (`id`,`startDate`,`endDate`,`url`,`remark`,`lastOpenData`,`createDate`,`enable`,`mediaType`,`linkUrl`,`device`,`linkTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
        p -> new Object[]{p.getId(), p.getStartDate(), p.getEndDate(), p.getUrl(), p.getRemark(), p.getLastOpenData(), p.getCreateDate(), p.getEnable(), p.getMediaType(), p.getLinkUrl(), p.getDevice(), p.getLinkTitle()});
    this.__preparedStmtOfDeleteAllBootPage = statement(__db, "DELETE FROM bootpage");
    this.__preparedStmtOfDeleteBootPageById = statement(__db, "DELETE FROM bootpage WHERE id=?");
  }

  /**
   * No type converters are needed, since each field is read back as a plain string or number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long saveBootPage(final BootPage bootPage) {
    // Returns the SQLite row id of the inserted row. If the insert throws, write skips
    // setTransactionSuccessful, so the transaction rolls back.
    return write(__db, () -> __insertionAdapterOfBootPage.insertAndReturnId(bootPage));
  }

  @Override
  public void deleteAllBootPage() {
    execute(__db, __preparedStmtOfDeleteAllBootPage);
  }

  @Override
  public void deleteBootPageById(final String id) {
    execute(__db, __preparedStmtOfDeleteBootPageById, id);
  }

  @Override
  public List<String> getAllBootPageId() {
    return list(__db, c -> {
      final List<String> ids = new ArrayList<>(c.getCount());
      while (c.moveToNext()) {
        // The query selects only id, so it sits at index 0, and a NULL id comes back as null.
        ids.add(str(c, 0));
      }
      return ids;
    }, "SELECT id FROM bootpage");
  }

  @Override
  public BootPage getActualBootPage(final String now) {
    // now is passed twice, once for each placeholder. first returns null when no page matches.
    return first(__db, BootPageDao_Impl::rows, "SELECT * FROM bootpage WHERE startDate<=? AND endDate>=? AND (enable IS NULL OR enable<>0) ORDER BY createDate DESC LIMIT 1", now, now);
  }

  /**
   * Looks columns up by name once, so SELECT * works whatever the table's column order is. i[k] is
   * the index of the k-th name.
   */
  private static List<BootPage> rows(Cursor c) {
    final int[] i = columns(c, "id", "startDate", "endDate", "url", "remark", "lastOpenData", "createDate", "enable", "mediaType", "linkUrl", "device", "linkTitle");
    final List<BootPage> result = new ArrayList<>(c.getCount());
    while (c.moveToNext()) {
      final BootPage p = new BootPage();
      p.setId(c.getString(i[0]));
      p.setStartDate(str(c, i[1]));
      p.setEndDate(str(c, i[2]));
      p.setUrl(str(c, i[3]));
      p.setRemark(str(c, i[4]));
      p.setLastOpenData(lng(c, i[5]));
      p.setCreateDate(lng(c, i[6]));
      p.setEnable(num(c, i[7]));
      p.setMediaType(str(c, i[8]));
      p.setLinkUrl(str(c, i[9]));
      p.setDevice(str(c, i[10]));
      p.setLinkTitle(str(c, i[11]));
      result.add(p);
    }
    return result;
  }
}
