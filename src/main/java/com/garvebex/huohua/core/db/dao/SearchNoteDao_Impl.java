/*
 * Stores and reads search-history rows in the searchnote table through one RoomDatabase handle.
 * Each write call (save, update, delete by entity, delete by user) runs inside its own
 * transaction, so a batch either fully applies or is rolled back. Each read runs a query, copies
 * every cursor row into a SearchNote or a String, then closes the cursor and releases the query in
 * a finally block. The insert, update and delete adapters and the user-delete statement are built
 * once in the constructor and reused by every call on this instance.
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

import com.garvebex.huohua.core.db.entity.SearchNote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchNoteDao_Impl implements SearchNoteDao {
  // Database handle shared by every adapter and query below; all transactions are opened and
  // closed on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchNote> __insertionAdapterOfSearchNote;

  private final EntityDeletionOrUpdateAdapter<SearchNote> __deletionAdapterOfSearchNote;

  private final EntityDeletionOrUpdateAdapter<SearchNote> __updateAdapterOfSearchNote;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSearchNote;

  public SearchNoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchNote = new EntityInsertionAdapter<SearchNote>(__db) {
      @Override
      public String createQuery() {
        // `_id` goes through nullif, so an entity whose id is still 0 is written with NULL in that
        // column and any other id is written as is; with OR REPLACE, a nonzero id that already
        // exists replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `searchnote` (`search`,`userId`,`createTime`,`type`,`_id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchNote value) {
        if (value.getSearch() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSearch());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCreateTime());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        // Position 5 feeds nullif in the query, so an id of 0 here is stored as NULL.
        stmt.bindLong(5, value.get_id());
      }
    };
    this.__deletionAdapterOfSearchNote = new EntityDeletionOrUpdateAdapter<SearchNote>(__db) {
      @Override
      public String createQuery() {
        // Deletes match on `_id` only, so the other fields of the passed entity are ignored; an
        // entity whose id matches no row deletes nothing.
        return "DELETE FROM `searchnote` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchNote value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__updateAdapterOfSearchNote = new EntityDeletionOrUpdateAdapter<SearchNote>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and as the WHERE key, so the row keeps its id. OR
        // REPLACE lets the update remove another row that would otherwise collide with the new
        // values on a unique constraint.
        return "UPDATE OR REPLACE `searchnote` SET `search` = ?,`userId` = ?,`createTime` = ?,`type` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchNote value) {
        if (value.getSearch() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSearch());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCreateTime());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        // Positions 5 and 6 both take the same id, matching the SET and WHERE placeholders.
        stmt.bindLong(5, value.get_id());
        stmt.bindLong(6, value.get_id());
      }
    };
    this.__preparedStmtOfDeleteSearchNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the adapters, this statement filters by userId and removes every note of that
        // user at once.
        final String _query = "DELETE FROM searchnote WHERE userId=?";
        return _query;
      }
    };
  }

  // Returns an empty list because every SearchNote field is bound as text or integer directly,
  // with no custom type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void saveSearchNote(final SearchNote... searchNote) {
    // The whole vararg batch is inserted in one transaction. If any row throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written;
    // an empty array commits an empty transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchNote.insert(searchNote);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSearchNote(final SearchNote... searchNote) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity, and its affected-row count is discarded
      // here.
      __deletionAdapterOfSearchNote.handleMultiple(searchNote);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSearchNote(final SearchNote... searchNote) {
    // The total is the number of rows the UPDATE actually changed, summed over the batch; for
    // example, updating three notes where one id has no row gives 2. It is returned from inside
    // try, so endTransaction still runs before the caller gets it.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfSearchNote.handleMultiple(searchNote);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSearchNote(final String userId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSearchNote.acquire();
    int _argIndex = 1;
    // A null userId binds NULL, and because userId=NULL is never true in SQL, that call deletes
    // nothing.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSearchNote.release(_stmt);
    }
  }

  @Override
  public List<SearchNote> getAllSearchNote() {
    // Reads every note of every user with no ORDER BY, so the list order is whatever the database
    // returns.
    final String _sql = " SELECT * FROM searchnote";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "search");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // The list is presized to the row count, and an empty table returns an empty list, not null.
      final List<SearchNote> _result = new ArrayList<SearchNote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpSearch;
        if (_cursor.isNull(_cursorIndexOfSearch)) {
          _tmpSearch = null;
        } else {
          _tmpSearch = _cursor.getString(_cursorIndexOfSearch);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        // The constructor takes the four data columns only, so the row id is set afterwards.
        // Without set_id the note would not carry its stored id, and a later update or delete by
        // entity would miss its row.
        final SearchNote _item = new SearchNote(_tmpSearch,_tmpUserId,_tmpCreateTime,_tmpType);
        _item.set_id(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getSearchNote(final String userId) {
    // Returns at most six search texts of one user, newest createTime first; for example, 8 stored
    // rows yield the 6 most recent. A text stored in several rows appears more than once, and rows
    // with NULL createTime sort last under DESC in SQLite.
    final String _sql = " SELECT search FROM searchnote WHERE userId=?  ORDER BY createTime DESC LIMIT 6";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only one column is selected, so index 0 is read directly; a NULL search becomes a null
        // list entry.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SearchNote getSearchNote(final String userId, final String search) {
    // Both values are compared with =, so a null userId or search binds NULL and matches no row.
    final String _sql = " SELECT * FROM searchnote WHERE userId=? AND search=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "search");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final SearchNote _result;
      // Only the first row is read. If several rows share this userId and search, which one comes
      // back is not fixed because the query has no ORDER BY; no matching row gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpSearch;
        if (_cursor.isNull(_cursorIndexOfSearch)) {
          _tmpSearch = null;
        } else {
          _tmpSearch = _cursor.getString(_cursorIndexOfSearch);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result = new SearchNote(_tmpSearch,_tmpUserId,_tmpCreateTime,_tmpType);
        _result.set_id(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
