/*
 * Implements CoursewareRemarkDao over a RoomDatabase. The constructor builds three prepared pieces
 * once: an insert-or-replace adapter, a delete-by-_id adapter and a reusable delete-by-code
 * statement. Each write runs inside a transaction that is committed only when no exception
 * escapes. The read binds the code, walks the cursor and maps each row column by column into a new
 * CoursewareRemark. Every method first rejects calls made during a suspending transaction, and
 * each acquired cursor, query or shared statement is released in a finally block.
 */
package com.garvebex.huohua.core.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvebex.huohua.core.db.entity.CoursewareRemark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CoursewareRemarkDao_Impl implements CoursewareRemarkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CoursewareRemark> __insertionAdapterOfCoursewareRemark;

  private final EntityDeletionOrUpdateAdapter<CoursewareRemark> __deletionAdapterOfCoursewareRemark;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCoursewareRemark;

  public CoursewareRemarkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoursewareRemark = new EntityInsertionAdapter<CoursewareRemark>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL, so SQLite assigns a fresh rowid; any other _id
        // replaces the row with that key. For example, _id 0 adds a new row, while _id 7
        // overwrites row 7.
        return "INSERT OR REPLACE INTO `coursewareRemark` (`_id`,`remark`,`position`,`coursewareCode`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursewareRemark value) {
        // _id is a primitive long and so is always bound. The other three values are nullable and
        // are bound as NULL when absent. Bind indices follow the column order in the query string
        // above.
        stmt.bindLong(1, value.get_id());
        if (value.getRemark() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemark());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPosition());
        }
        if (value.getCoursewareCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoursewareCode());
        }
      }
    };
    this.__deletionAdapterOfCoursewareRemark = new EntityDeletionOrUpdateAdapter<CoursewareRemark>(__db) {
      @Override
      public String createQuery() {
        // Only _id is used to find the row; the remark's other fields play no part in the delete.
        return "DELETE FROM `coursewareRemark` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursewareRemark value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    // One compiled statement is shared across calls, so every acquire must be paired with a
    // release for the statement to be reused.
    this.__preparedStmtOfDeleteCoursewareRemark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM coursewareRemark WHERE coursewareCode=? ";
        return _query;
      }
    };
  }

  // No type converters are needed, since every column maps to a plain SQLite type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> saveCoursewareRemark(final CoursewareRemark... remark) {
    // Rejects the call if a suspending transaction is in progress, before opening a blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All remarks are inserted in one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every row. Ids come back
      // in argument order.
      List<Long> _result = __insertionAdapterOfCoursewareRemark.insertAndReturnIdsList(remark);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCoursewareRemark(final CoursewareRemark... remark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per remark; a remark whose _id has no stored row simply changes
      // nothing.
      __deletionAdapterOfCoursewareRemark.handleMultiple(remark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCoursewareRemark(final String coursewareCode) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction starts. The release in finally returns the
    // statement even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCoursewareRemark.acquire();
    int _argIndex = 1;
    // A null code binds NULL, and coursewareCode=NULL matches no row, so nothing is deleted.
    if (coursewareCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, coursewareCode);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCoursewareRemark.release(_stmt);
    }
  }

  @Override
  public List<CoursewareRemark> getCoursewareRemark(final String coursewareCode) {
    final String _sql = "SELECT * FROM coursewareRemark WHERE  coursewareCode=? ORDER BY position ASC";
    // The pooled query holds one argument slot and is released in finally so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (coursewareCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, coursewareCode);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name, throwing if a column is absent, then reused for
      // every row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfCoursewareCode = CursorUtil.getColumnIndexOrThrow(_cursor, "coursewareCode");
      // Sized from the row count. An empty result gives an empty list, not null.
      final List<CoursewareRemark> _result = new ArrayList<CoursewareRemark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursewareRemark _item;
        _item = new CoursewareRemark();
        final long _tmp__id;
        _tmp__id = _cursor.getLong(_cursorIndexOfId);
        _item.set_id(_tmp__id);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        _item.setRemark(_tmpRemark);
        final Integer _tmpPosition;
        // position is an Integer, so SQL NULL stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final String _tmpCoursewareCode;
        if (_cursor.isNull(_cursorIndexOfCoursewareCode)) {
          _tmpCoursewareCode = null;
        } else {
          _tmpCoursewareCode = _cursor.getString(_cursorIndexOfCoursewareCode);
        }
        _item.setCoursewareCode(_tmpCoursewareCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
