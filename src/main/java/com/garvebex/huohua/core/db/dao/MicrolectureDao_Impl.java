/*
 * Implements MicrolectureDao with the DaoSupport helpers, keyed on the string id column. The
 * insert, update and delete adapters are built once, and the update and rows use COLUMNS order.
 * Lookups are filtered by authorId. The two live searches re-run whenever the microlecture table
 * changes.
 */
package com.garvebex.huohua.core.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.garvebex.huohua.core.db.entity.Microlecture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.garvebex.huohua.core.db.dao.DaoSupport.*;

public final class MicrolectureDao_Impl implements MicrolectureDao {
  /**
   * Lists 21 columns with id first. values and rows depend on this order.
   */
  private static final String COLUMNS = "`id`,`filePath`,`authorId`,`coursewareCode`,`coursewareVersion`,`microlectureName`,`comment`,`schoolLevel`,`subjectName`,`tagName`,`createTime`,`size`,`ratio`,`knowledgePointId`,`status`,`thumbnailPath`,`duration`,`receive`,`localThumbPath`,`componentId`,`ossStatus`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Microlecture> __insertionAdapterOfMicrolecture;

  private final EntityDeletionOrUpdateAdapter<Microlecture> __deletionAdapterOfMicrolecture;

  private final EntityDeletionOrUpdateAdapter<Microlecture> __updateAdapterOfMicrolecture;

  public MicrolectureDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Has 21 placeholders. OR REPLACE means saving an existing id replaces that row.
    this.__insertionAdapterOfMicrolecture = inserter(__db, "INSERT OR REPLACE INTO `microlecture` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        MicrolectureDao_Impl::values);
    this.__deletionAdapterOfMicrolecture = changer(__db, "DELETE FROM `microlecture` WHERE `id` = ?", m -> new Object[]{m.getId()});
    // An OR ABORT update with 21 SET placeholders, plus the id appended by withKey as the 22nd.
    this.__updateAdapterOfMicrolecture = changer(__db, "UPDATE OR ABORT `microlecture` SET " + COLUMNS.replace("`,", "` = ?,") + " = ? WHERE `id` = ?",
        m -> withKey(values(m), m.getId()));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<List<Microlecture>> getAllMicrolecture(final String authorId) {
    return live(__db, "microlecture", MicrolectureDao_Impl::rows, " SELECT * FROM microlecture WHERE authorId=? ORDER BY createTime DESC", authorId);
  }

  @Override
  public List<Microlecture> getAllMicrolectureList(final String authorId) {
    return list(__db, MicrolectureDao_Impl::rows, " SELECT * FROM microlecture WHERE authorId=? ORDER BY createTime DESC", authorId);
  }

  @Override
  public LiveData<List<Microlecture>> getAllMicrolecture(final String searchText, final String authorId) {
    // Matches names containing searchText. % and _ in it act as wildcards, and a null searchText
    // matches nothing.
    return live(__db, "microlecture", MicrolectureDao_Impl::rows, " SELECT * FROM microlecture WHERE (microlectureName LIKE '%' || ? || '%') AND authorId=? ORDER BY createTime DESC", searchText, authorId);
  }

  @Override
  public Microlecture getMicrolecture(final String authorId, final String id) {
    // Has no ORDER BY or LIMIT, so first returns the first row SQLite yields, or null.
    return first(__db, MicrolectureDao_Impl::rows, " SELECT * FROM microlecture WHERE authorId=? AND id=?", authorId, id);
  }

  @Override
  public long saveMicrolecture(final Microlecture microlecture) {
    return write(__db, () -> __insertionAdapterOfMicrolecture.insertAndReturnId(microlecture));
  }

  @Override
  public List<Long> saveMicrolectures(final Microlecture... microlectures) {
    // Uses one transaction for the whole batch, and the ids come back in argument order.
    return write(__db, () -> __insertionAdapterOfMicrolecture.insertAndReturnIdsList(microlectures));
  }

  @Override
  public void updateMicrolecture(final Microlecture... microlectures) {
    // All updates share one transaction, so a constraint clash on any entity aborts and rolls back
    // every update in the call.
    write(__db, () -> __updateAdapterOfMicrolecture.handleMultiple(microlectures));
  }

  @Override
  public void deleteMicrolecture(final Microlecture microlecture) {
    // Removes the row whose id matches; other fields play no part.
    write(__db, () -> __deletionAdapterOfMicrolecture.handle(microlecture));
  }

  @Override
  public List<Microlecture> recoveryMicrolecture(final String authorId) {
    // Returns rows whose ossStatus is not 2. A NULL ossStatus is excluded too, since NULL <> 2 is
    // not true.
    return list(__db, MicrolectureDao_Impl::rows, " SELECT * FROM microlecture WHERE authorId=? AND ossStatus <> 2", authorId);
  }

  private static Object[] values(Microlecture m) {
    return new Object[]{m.getId(), m.getFilePath(), m.getAuthorId(), m.getCoursewareCode(), m.getCoursewareVersion(), m.getMicrolectureName(), m.getComment(), m.getSchoolLevel(), m.getSubjectName(), m.getTagName(), m.getCreateTime(), m.getSize(), m.getRatio(), m.getKnowledgePointId(), m.getStatus(), m.getThumbnailPath(), m.getDuration(), m.getReceive(), m.getLocalThumbPath(), m.getComponentId(), m.getOssStatus()};
  }

  private static List<Microlecture> rows(Cursor c) {
    // Takes the names from COLUMNS without backticks, so i[k] is the index of the k-th listed
    // column.
    final int[] i = columns(c, COLUMNS.replace("`", "").split(","));
    final List<Microlecture> result = new ArrayList<>(c.getCount());
    while (c.moveToNext()) {
      final Microlecture m = new Microlecture();
      m.setId(c.getString(i[0]));
      m.setFilePath(str(c, i[1]));
      m.setAuthorId(str(c, i[2]));
      m.setCoursewareCode(str(c, i[3]));
      m.setCoursewareVersion(str(c, i[4]));
      m.setMicrolectureName(str(c, i[5]));
      m.setComment(str(c, i[6]));
      m.setSchoolLevel(str(c, i[7]));
      m.setSubjectName(str(c, i[8]));
      m.setTagName(str(c, i[9]));
      m.setCreateTime(str(c, i[10]));
      // size, ratio and duration are read back as text.
      m.setSize(str(c, i[11]));
      m.setRatio(str(c, i[12]));
      m.setKnowledgePointId(str(c, i[13]));
      m.setStatus(num(c, i[14]));
      m.setThumbnailPath(str(c, i[15]));
      m.setDuration(str(c, i[16]));
      m.setReceive(num(c, i[17]));
      m.setLocalThumbPath(str(c, i[18]));
      m.setComponentId(str(c, i[19]));
      // ossStatus is read as a plain int, with no null check, unlike status and receive.
      m.setOssStatus(c.getInt(i[20]));
      result.add(m);
    }
    return result;
  }
}
