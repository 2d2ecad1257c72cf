/*
 * Implements OssRecordDao on a RoomDatabase by binding method arguments into SQL and mapping
 * cursor rows back to OssRecord objects. The constructor builds one insert adapter, one delete
 * adapter, one update adapter and a shared delete statement, all kept in final fields and reused
 * by later calls. Each write runs inside its own transaction, which commits only after
 * setTransactionSuccessful and otherwise rolls back in endTransaction. The three reads acquire a
 * pooled query, bind the arguments and copy the columns by name into new OssRecord objects. They
 * close the cursor and release the query in a finally block.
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

import com.garvebex.huohua.core.db.entity.OssRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each public method first calls assertNotSuspendingTransaction, which refuses the call while a
 * suspending transaction is open, since every method here blocks the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OssRecordDao_Impl implements OssRecordDao {
  // Database that owns the connection, the transactions and the compiled statements used below.
  private final RoomDatabase __db;

  // Writes a whole OssRecord with INSERT OR REPLACE; used by saveOssRecord.
  private final EntityInsertionAdapter<OssRecord> __insertionAdapterOfOssRecord;

  // Deletes by the _id key only, so the other fields of the passed record are ignored.
  private final EntityDeletionOrUpdateAdapter<OssRecord> __deletionAdapterOfOssRecord;

  // Rewrites every column of the row whose _id matches the passed record.
  private final EntityDeletionOrUpdateAdapter<OssRecord> __updateAdapterOfOssRecord;

  // Compiled DELETE by userId and id, reused across calls to deleteOssRecord(String, String)
  // through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOssRecord;

  public OssRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOssRecord = new EntityInsertionAdapter<OssRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL, so a record whose _id is still 0 gets a key
        // assigned by the database, while a record with _id 5 replaces the stored row with _id 5.
        // The column list fixes the bind order: indexes 1 to 12 in bind below must follow it.
        return "INSERT OR REPLACE INTO `ossRecord` (`_id`,`id`,`userId`,`url`,`path`,`password`,`mediaType`,`currentSize`,`totalSize`,`status`,`zipStatus`,`zipProgress`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OssRecord value) {
        // _id is bound as a plain long with no null check; the value 0 is handled by the nullif in
        // the query.
        stmt.bindLong(1, value.get_id());
        // Nullable object fields are bound as SQL NULL, because the bind methods do not accept a
        // null value.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPath());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPassword());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMediaType());
        }
        // currentSize and totalSize are object-typed numbers, so they too get a null check before
        // bindLong.
        if (value.getCurrentSize() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCurrentSize());
        }
        if (value.getTotalSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTotalSize());
        }
        // status, zipStatus and zipProgress are bound straight through with no null branch, unlike
        // the columns above.
        stmt.bindLong(10, value.getStatus());
        stmt.bindLong(11, value.getZipStatus());
        stmt.bindLong(12, value.getZipProgress());
      }
    };
    this.__deletionAdapterOfOssRecord = new EntityDeletionOrUpdateAdapter<OssRecord>(__db) {
      @Override
      public String createQuery() {
        // Matches on _id alone, so handle returns 0 when no stored row has that _id.
        return "DELETE FROM `ossRecord` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OssRecord value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__updateAdapterOfOssRecord = new EntityDeletionOrUpdateAdapter<OssRecord>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, if the new values clash with a unique constraint on another row, SQLite
        // deletes that row before updating this one. The thirteenth placeholder is the WHERE key,
        // bound after the twelve SET values.
        return "UPDATE OR REPLACE `ossRecord` SET `_id` = ?,`id` = ?,`userId` = ?,`url` = ?,`path` = ?,`password` = ?,`mediaType` = ?,`currentSize` = ?,`totalSize` = ?,`status` = ?,`zipStatus` = ?,`zipProgress` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OssRecord value) {
        // SET values use the same index order as the insert adapter, so a column change must be
        // made in both bind methods.
        stmt.bindLong(1, value.get_id());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPath());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPassword());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMediaType());
        }
        if (value.getCurrentSize() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCurrentSize());
        }
        if (value.getTotalSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTotalSize());
        }
        stmt.bindLong(10, value.getStatus());
        stmt.bindLong(11, value.getZipStatus());
        stmt.bindLong(12, value.getZipProgress());
        // Index 13 feeds WHERE `_id` = ? with the record's current _id, which picks the row to
        // overwrite.
        stmt.bindLong(13, value.get_id());
      }
    };
    this.__preparedStmtOfDeleteOssRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same SQL as the @Query on the interface method, so the two must change together.
        final String _query = "DELETE FROM 'ossRecord' WHERE userId=? AND id=?";
        return _query;
      }
    };
  }

  // Returns an empty list because no column here needs a type converter; every field maps to a
  // string or integer column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Removes the row with the record's _id and returns the number of rows removed, which is 0 when
  // no row has that _id.
  @Override
  public int deleteOssRecord(final OssRecord ossRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfOssRecord.handle(ossRecord);
      // Without this call endTransaction rolls the delete back, as happens when handle throws.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // endTransaction runs in finally in every case, committing or rolling back and ending the
      // transaction on this thread.
      __db.endTransaction();
    }
  }

  @Override
  public OssRecord getOssRecord(final String userId, final String id, final String url) {
    final String _sql = " SELECT * FROM ossRecord WHERE userId=? AND id=? AND url=?";
    // acquire takes a query object from Room's pool, sized for 3 arguments; release in the finally
    // below hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null argument is bound as NULL, and userId = NULL is never true in SQL, so a null userId
    // yields no row.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 3;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name rather than by position, so the mapping holds whatever the
      // column order in the table, and a missing column throws instead of reading the wrong field.
      final int _cursorIndexOfId_ = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfZipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "zipStatus");
      final int _cursorIndexOfZipProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "zipProgress");
      final OssRecord _result;
      // Only the first matching row is used, and further matches for the same userId, id and url
      // are ignored; no match yields null.
      if(_cursor.moveToFirst()) {
        _result = new OssRecord();
        _result.set_id(_cursor.getLong(_cursorIndexOfId_));
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.setUserId(null);
        } else {
          _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.setUrl(null);
        } else {
          _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _result.setPath(null);
        } else {
          _result.setPath(_cursor.getString(_cursorIndexOfPath));
        }
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _result.setPassword(null);
        } else {
          _result.setPassword(_cursor.getString(_cursorIndexOfPassword));
        }
        if (_cursor.isNull(_cursorIndexOfMediaType)) {
          _result.setMediaType(null);
        } else {
          _result.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
        }
        if (_cursor.isNull(_cursorIndexOfCurrentSize)) {
          _result.setCurrentSize(null);
        } else {
          _result.setCurrentSize(_cursor.getLong(_cursorIndexOfCurrentSize));
        }
        if (_cursor.isNull(_cursorIndexOfTotalSize)) {
          _result.setTotalSize(null);
        } else {
          _result.setTotalSize(_cursor.getLong(_cursorIndexOfTotalSize));
        }
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setZipStatus(_cursor.getInt(_cursorIndexOfZipStatus));
        _result.setZipProgress(_cursor.getInt(_cursorIndexOfZipProgress));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, both on success and on any
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OssRecord> getOssRecordList(final String userId, final String id) {
    final String _sql = " SELECT * FROM ossRecord WHERE userId=? AND id=?";
    // Two arguments, each bound the same way as in getOssRecord, with null becoming NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId_ = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfZipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "zipStatus");
      final int _cursorIndexOfZipProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "zipProgress");
      // The list is sized from the cursor's row count up front; with no matches the method returns
      // this empty list, not null.
      final List<OssRecord> _result = new ArrayList<OssRecord>(_cursor.getCount());
      // moveToNext starts from before the first row, so each matching row is visited once and
      // appended in cursor order.
      while(_cursor.moveToNext()) {
        final OssRecord _item;
        _item = new OssRecord();
        _item.set_id(_cursor.getLong(_cursorIndexOfId_));
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.setUserId(null);
        } else {
          _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.setUrl(null);
        } else {
          _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.setPath(null);
        } else {
          _item.setPath(_cursor.getString(_cursorIndexOfPath));
        }
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _item.setPassword(null);
        } else {
          _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
        }
        if (_cursor.isNull(_cursorIndexOfMediaType)) {
          _item.setMediaType(null);
        } else {
          _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
        }
        if (_cursor.isNull(_cursorIndexOfCurrentSize)) {
          _item.setCurrentSize(null);
        } else {
          _item.setCurrentSize(_cursor.getLong(_cursorIndexOfCurrentSize));
        }
        if (_cursor.isNull(_cursorIndexOfTotalSize)) {
          _item.setTotalSize(null);
        } else {
          _item.setTotalSize(_cursor.getLong(_cursorIndexOfTotalSize));
        }
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setZipStatus(_cursor.getInt(_cursorIndexOfZipStatus));
        _item.setZipProgress(_cursor.getInt(_cursorIndexOfZipProgress));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public OssRecord getOssRecordWithPath(final String path) {
    // Looks up by path alone, across every userId; LIMIT 1 keeps the result to a single row.
    final String _sql = " SELECT * FROM ossRecord WHERE path=?  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds NULL and so matches no row, making the method return null.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId_ = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfZipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "zipStatus");
      final int _cursorIndexOfZipProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "zipProgress");
      final OssRecord _result;
      // moveToFirst is false on an empty result, which gives null to the caller.
      if(_cursor.moveToFirst()) {
        _result = new OssRecord();
        _result.set_id(_cursor.getLong(_cursorIndexOfId_));
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.setUserId(null);
        } else {
          _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.setUrl(null);
        } else {
          _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _result.setPath(null);
        } else {
          _result.setPath(_cursor.getString(_cursorIndexOfPath));
        }
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _result.setPassword(null);
        } else {
          _result.setPassword(_cursor.getString(_cursorIndexOfPassword));
        }
        if (_cursor.isNull(_cursorIndexOfMediaType)) {
          _result.setMediaType(null);
        } else {
          _result.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
        }
        if (_cursor.isNull(_cursorIndexOfCurrentSize)) {
          _result.setCurrentSize(null);
        } else {
          _result.setCurrentSize(_cursor.getLong(_cursorIndexOfCurrentSize));
        }
        if (_cursor.isNull(_cursorIndexOfTotalSize)) {
          _result.setTotalSize(null);
        } else {
          _result.setTotalSize(_cursor.getLong(_cursorIndexOfTotalSize));
        }
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setZipStatus(_cursor.getInt(_cursorIndexOfZipStatus));
        _result.setZipProgress(_cursor.getInt(_cursorIndexOfZipProgress));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row id of the row written by the insert adapter, inside a transaction of its own.
  @Override
  public long saveOssRecord(final OssRecord ossRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the record through the insertion adapter and returns the rowid the
      // insert produced.
      long _result = __insertionAdapterOfOssRecord.insertAndReturnId(ossRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the update changed, which is 0 when no row has the record's _id.
  @Override
  public int updateOssRecord(final OssRecord ossRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfOssRecord.handle(ossRecord);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row of one user with the given id, whatever its url or path, and returns the
  // count.
  @Override
  public int deleteOssRecord(final String userId, final String id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts, then handed back in the
    // finally after endTransaction so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOssRecord.acquire();
    int _argIndex = 1;
    // A null userId or id binds NULL, which matches nothing, so the method returns 0.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the DELETE removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOssRecord.release(_stmt);
    }
  }
}
