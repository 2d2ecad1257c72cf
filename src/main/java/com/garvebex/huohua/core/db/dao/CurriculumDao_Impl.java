/*
 * Implements CurriculumDao with the DaoSupport helpers. Every statement and the row reader are
 * built from the one COLUMNS list, so the insert, both updates, values and rows all share its
 * order. Single-row and varargs writes each run in one transaction. The list reads return a
 * snapshot, while the live reads re-query whenever the curriculum table changes.
 */
package com.garvebex.huohua.core.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.garvebex.huohua.core.db.entity.TableCurriculum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.garvebex.huohua.core.db.dao.DaoSupport.*;

public final class CurriculumDao_Impl implements CurriculumDao {
  /**
   * Lists 31 columns. values and rows both depend on this exact order, so a column must be added
   * or moved in all three places together.
   */
  private static final String COLUMNS = "`authorId`,`bizId`,`code`,`cost`,`coverImage`,`createTime`,`description`,`file`,`mediaType`,`parentId`,`price`,`recommend`,`resourceId`,`schoolLevel`,`schoolName`,`status`,`subject`,`teacher`,`title`,`type`,`updateTime`,`version`,`id`,`level`,`localVersion`,`userId`,`ossStatus`,`totalSize`,`currentSize`,`fileURL`,`upload`";

  /**
   * Turns the column list into assignments. For example, "`a`,`b`" becomes "`a` = ?,`b`", and the
   * appended " = ?" covers the last column, giving " `curriculum` SET `a` = ?,`b` = ? WHERE `id` =
   * ?". With 31 columns that makes 32 placeholders.
   */
  private static final String SET = " `curriculum` SET " + COLUMNS.replace("`,", "` = ?,") + " = ? WHERE `id` = ?";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TableCurriculum> __insertionAdapterOfTableCurriculum;

  private final EntityDeletionOrUpdateAdapter<TableCurriculum> __deletionAdapterOfTableCurriculum;

  private final EntityDeletionOrUpdateAdapter<TableCurriculum> __updateAdapterOfTableCurriculum;

  /**
   * Uses the same SET clause as the OR REPLACE adapter but with OR ABORT. The single-entity
   * updateCurriculum uses this one; the varargs overload uses the other.
   */
  private final EntityDeletionOrUpdateAdapter<TableCurriculum> __updateAdapterOfTableCurriculum_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSubCurriculum;

  public CurriculumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The 31 placeholders are filled by values in COLUMNS order.
    this.__insertionAdapterOfTableCurriculum = inserter(__db, "INSERT OR REPLACE INTO `curriculum` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        CurriculumDao_Impl::values);
    this.__deletionAdapterOfTableCurriculum = changer(__db, "DELETE FROM `curriculum` WHERE `id` = ?", t -> new Object[]{t.getId()});
    // withKey appends the id after the 31 values, so the 32nd placeholder, WHERE `id` = ?,
    // receives it.
    this.__updateAdapterOfTableCurriculum = changer(__db, "UPDATE OR REPLACE" + SET, t -> withKey(values(t), t.getId()));
    this.__updateAdapterOfTableCurriculum_1 = changer(__db, "UPDATE OR ABORT" + SET, t -> withKey(values(t), t.getId()));
    this.__preparedStmtOfDeleteSubCurriculum = statement(__db, " DELETE FROM curriculum WHERE userId=? AND parentId=?");
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteSubCurriculum(final String userId, final String parentId) {
    // Deletes all of this user's rows under parentId.
    execute(__db, __preparedStmtOfDeleteSubCurriculum, userId, parentId);
  }

  @Override
  public long saveCurriculum(final TableCurriculum curriculum) {
    return write(__db, () -> __insertionAdapterOfTableCurriculum.insertAndReturnId(curriculum));
  }

  @Override
  public List<Long> saveCurriculumArray(final TableCurriculum... curriculum) {
    // All rows go in one transaction. The returned row ids follow the argument order, and a
    // failure on any row rolls them all back.
    return write(__db, () -> __insertionAdapterOfTableCurriculum.insertAndReturnIdsList(curriculum));
  }

  @Override
  public List<TableCurriculum> getCurriculumList(final String userId, final String parentId) {
    return list(__db, CurriculumDao_Impl::rows, " SELECT * FROM  curriculum WHERE userId=? AND parentId=? ORDER BY createTime DESC ", userId, parentId);
  }

  @Override
  public LiveData<List<TableCurriculum>> getCurriculumLiveData(final String userId, final String parentId) {
    // Runs the same query as getCurriculumList(userId, parentId), but re-runs it when the
    // curriculum table changes while observed.
    return live(__db, "curriculum", CurriculumDao_Impl::rows, " SELECT * FROM  curriculum WHERE userId=? AND parentId=? ORDER BY createTime DESC ", userId, parentId);
  }

  @Override
  public List<TableCurriculum> getCurriculumList(final String userId) {
    return list(__db, CurriculumDao_Impl::rows, " SELECT * FROM  curriculum WHERE userId=? ORDER BY createTime DESC ", userId);
  }

  @Override
  public TableCurriculum getCurriculum(final String userId, final String id) {
    // first returns the top row by updateTime DESC, or null if none matches.
    return first(__db, CurriculumDao_Impl::rows, " SELECT * FROM  curriculum WHERE userId=? AND id=? ORDER BY updateTime DESC ", userId, id);
  }

  @Override
  public void updateCurriculum(final TableCurriculum... curriculum) {
    // Under OR REPLACE, an update that clashes with a unique key deletes the clashing row instead
    // of failing. The count of changed rows is discarded.
    write(__db, () -> __updateAdapterOfTableCurriculum.handleMultiple(curriculum));
  }

  @Override
  public void updateCurriculum(final TableCurriculum curriculum) {
    // Under OR ABORT, a constraint clash throws, and write then rolls the transaction back.
    write(__db, () -> __updateAdapterOfTableCurriculum_1.handle(curriculum));
  }

  @Override
  public void deleteCurriculum(final TableCurriculum... curriculum) {
    // Deletes by each entity's id only; other fields play no part.
    write(__db, () -> __deletionAdapterOfTableCurriculum.handleMultiple(curriculum));
  }

  @Override
  public LiveData<List<TableCurriculum>> getCurriculumDownloadedLiveData(final String userId) {
    // Returns only rows whose ossStatus is exactly 2. A NULL ossStatus never matches.
    return live(__db, "curriculum", CurriculumDao_Impl::rows, " SELECT * FROM  curriculum WHERE userId=? AND ossStatus=2", userId);
  }

  private static Object[] values(TableCurriculum t) {
    return new Object[]{t.getAuthorId(), t.getBizId(), t.getCode(), t.getCost(), t.getCoverImage(), t.getCreateTime(), t.getDescription(), t.getFile(), t.getMediaType(), t.getParentId(), t.getPrice(), t.getRecommend(), t.getResourceId(), t.getSchoolLevel(), t.getSchoolName(), t.getStatus(), t.getSubject(), t.getTeacher(), t.getTitle(), t.getType(), t.getUpdateTime(), t.getVersion(), t.getId(), t.getLevel(), t.getLocalVersion(), t.getUserId(), t.getOssStatus(), t.getTotalSize(), t.getCurrentSize(), t.getFileURL(), t.getUpload()};
  }

  private static List<TableCurriculum> rows(Cursor c) {
    // Derives the names from COLUMNS: "`authorId`,`bizId`" loses its backticks and splits on
    // commas into authorId and bizId, so i[k] is the k-th column.
    final int[] i = columns(c, COLUMNS.replace("`", "").split(","));
    final List<TableCurriculum> result = new ArrayList<>(c.getCount());
    while (c.moveToNext()) {
      final TableCurriculum t = new TableCurriculum();
      t.setAuthorId(str(c, i[0]));
      t.setBizId(str(c, i[1]));
      t.setCode(str(c, i[2]));
      t.setCost(str(c, i[3]));
      t.setCoverImage(str(c, i[4]));
      t.setCreateTime(str(c, i[5]));
      t.setDescription(str(c, i[6]));
      t.setFile(str(c, i[7]));
      t.setMediaType(str(c, i[8]));
      t.setParentId(str(c, i[9]));
      // price is read as a Double and recommend as a Boolean that is true for any nonzero value.
      // Both stay null for SQL NULL.
      t.setPrice(dbl(c, i[10]));
      t.setRecommend(bool(c, i[11]));
      t.setResourceId(str(c, i[12]));
      t.setSchoolLevel(str(c, i[13]));
      t.setSchoolName(str(c, i[14]));
      t.setStatus(num(c, i[15]));
      t.setSubject(str(c, i[16]));
      t.setTeacher(str(c, i[17]));
      t.setTitle(str(c, i[18]));
      t.setType(str(c, i[19]));
      t.setUpdateTime(str(c, i[20]));
      t.setVersion(lng(c, i[21]));
      // The key is read with getString directly, not through str.
      t.setId(c.getString(i[22]));
      t.setLevel(num(c, i[23]));
      t.setLocalVersion(lng(c, i[24]));
      t.setUserId(str(c, i[25]));
      t.setOssStatus(num(c, i[26]));
      t.setTotalSize(lng(c, i[27]));
      t.setCurrentSize(lng(c, i[28]));
      t.setFileURL(str(c, i[29]));
      t.setUpload(str(c, i[30]));
      result.add(t);
    }
    return result;
  }
}
