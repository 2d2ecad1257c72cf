/*
 * Implements EbookBreakPointDao over a RoomDatabase, building four prepared pieces once in the
 * constructor. These are an insert-or-replace adapter, a delete-by-_id adapter, an
 * update-or-replace adapter and a shared delete-by-user-and-book statement. Every write rejects
 * calls made during a suspending transaction and runs in a transaction committed only on success.
 * Each write returns the adapter's row id or affected-row count. The read binds userId and bookId,
 * uses at most the first cursor row and rebuilds an EbookBreakpoint from seven columns, then sets
 * _id; cursors, queries and statements are released in finally.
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

import com.garvebex.huohua.core.db.entity.EbookBreakpoint;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EbookBreakPointDao_Impl implements EbookBreakPointDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EbookBreakpoint> __insertionAdapterOfEbookBreakpoint;

  private final EntityDeletionOrUpdateAdapter<EbookBreakpoint> __deletionAdapterOfEbookBreakpoint;

  private final EntityDeletionOrUpdateAdapter<EbookBreakpoint> __updateAdapterOfEbookBreakpoint;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEBookBreakPoint;

  public EbookBreakPointDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEbookBreakpoint = new EntityInsertionAdapter<EbookBreakpoint>(__db) {
      @Override
      public String createQuery() {
        // _id is bound last through nullif(?, 0). An _id of 0 becomes NULL so SQLite assigns a new
        // rowid, while a nonzero _id replaces the row with that key.
        return "INSERT OR REPLACE INTO `ebookBreakpoint` (`userId`,`bookId`,`chapterIndex`,`sectionIndex`,`pageIndex`,`buy`,`lastReadTime`,`_id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EbookBreakpoint value) {
        // Bind indices 1 to 8 must follow the column order in the query string; reordering one
        // without the other binds values to the wrong columns.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookId());
        }
        if (value.getChapterIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getChapterIndex());
        }
        if (value.getSectionIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSectionIndex());
        }
        if (value.getPageIndex() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPageIndex());
        }
        // buy is bound as an integer and lastReadTime as text; a null value of either is stored as
        // NULL.
        if (value.getBuy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getBuy());
        }
        if (value.getLastReadTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastReadTime());
        }
        // _id is a primitive long, so it is always bound, with no null branch.
        stmt.bindLong(8, value.get_id());
      }
    };
    this.__deletionAdapterOfEbookBreakpoint = new EntityDeletionOrUpdateAdapter<EbookBreakpoint>(__db) {
      @Override
      public String createQuery() {
        // Only _id identifies the row, so the entity's other fields do not affect the delete.
        return "DELETE FROM `ebookBreakpoint` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EbookBreakpoint value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__updateAdapterOfEbookBreakpoint = new EntityDeletionOrUpdateAdapter<EbookBreakpoint>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a unique-constraint clash during the update deletes the clashing
        // row instead of failing.
        return "UPDATE OR REPLACE `ebookBreakpoint` SET `userId` = ?,`bookId` = ?,`chapterIndex` = ?,`sectionIndex` = ?,`pageIndex` = ?,`buy` = ?,`lastReadTime` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EbookBreakpoint value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookId());
        }
        if (value.getChapterIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getChapterIndex());
        }
        if (value.getSectionIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSectionIndex());
        }
        if (value.getPageIndex() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPageIndex());
        }
        if (value.getBuy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getBuy());
        }
        if (value.getLastReadTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastReadTime());
        }
        // _id is bound twice: index 8 is the new value and index 9 selects the row. Both come from
        // the same get_id(), so the key never changes.
        stmt.bindLong(8, value.get_id());
        stmt.bindLong(9, value.get_id());
      }
    };
    // One compiled statement is shared across calls; acquire and release must stay paired so it
    // can be reused.
    this.__preparedStmtOfDeleteEBookBreakPoint = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ebookBreakpoint WHERE userId=? AND bookId=?";
        return _query;
      }
    };
  }

  // No type converters are needed, since every column maps to a plain SQLite type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long saveEBookBreakPoint(final EbookBreakpoint ebookBreakPoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row. With an _id of 0 this is the id SQLite just
      // assigned, which callers can store back on the entity.
      long _result = __insertionAdapterOfEbookBreakpoint.insertAndReturnId(ebookBreakPoint);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEBookBreakPoint(final EbookBreakpoint ebookBreakPoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose _id matches. An entity still holding _id 0 matches nothing unless a
      // row with id 0 exists.
      __deletionAdapterOfEbookBreakpoint.handle(ebookBreakPoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateEBookBreakPoint(final EbookBreakpoint... ebookBreakPoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The total starts at 0 and adds the summed per-entity counts. Entities with no stored row
      // add 0; for example, three entities of which two exist give 2.
      int _total = 0;
      _total += __updateAdapterOfEbookBreakpoint.handleMultiple(ebookBreakPoint);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEBookBreakPoint(final String userId, final String bookId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding; the finally block releases it even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEBookBreakPoint.acquire();
    int _argIndex = 1;
    // A null argument binds NULL, and userId=NULL never matches, so nothing is deleted; the same
    // holds for bookId.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // Each placeholder gets its own index, in the order userId then bookId.
    _argIndex = 2;
    if (bookId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bookId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEBookBreakPoint.release(_stmt);
    }
  }

  @Override
  public int updateEBookBreakPoint(final EbookBreakpoint ebookBreakPoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // For a single entity the count is 0 or 1.
      _total += __updateAdapterOfEbookBreakpoint.handle(ebookBreakPoint);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public EbookBreakpoint getEBookBreakPoint(final String userId, final String bookId) {
    final String _sql = "SELECT * FROM ebookBreakpoint WHERE userId=? AND bookId=?";
    // Two argument slots, one each for userId and bookId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are found by name once, throwing if any column is absent from the result.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterIndex");
      final int _cursorIndexOfSectionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIndex");
      final int _cursorIndexOfPageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIndex");
      final int _cursorIndexOfBuy = CursorUtil.getColumnIndexOrThrow(_cursor, "buy");
      final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final EbookBreakpoint _result;
      // Only the first row is read, so duplicate user and book rows after it are ignored. With no
      // row, the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        // The index columns and buy are Integers, so a SQL NULL stays null instead of becoming 0.
        final Integer _tmpChapterIndex;
        if (_cursor.isNull(_cursorIndexOfChapterIndex)) {
          _tmpChapterIndex = null;
        } else {
          _tmpChapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
        }
        final Integer _tmpSectionIndex;
        if (_cursor.isNull(_cursorIndexOfSectionIndex)) {
          _tmpSectionIndex = null;
        } else {
          _tmpSectionIndex = _cursor.getInt(_cursorIndexOfSectionIndex);
        }
        final Integer _tmpPageIndex;
        if (_cursor.isNull(_cursorIndexOfPageIndex)) {
          _tmpPageIndex = null;
        } else {
          _tmpPageIndex = _cursor.getInt(_cursorIndexOfPageIndex);
        }
        final Integer _tmpBuy;
        if (_cursor.isNull(_cursorIndexOfBuy)) {
          _tmpBuy = null;
        } else {
          _tmpBuy = _cursor.getInt(_cursorIndexOfBuy);
        }
        final String _tmpLastReadTime;
        if (_cursor.isNull(_cursorIndexOfLastReadTime)) {
          _tmpLastReadTime = null;
        } else {
          _tmpLastReadTime = _cursor.getString(_cursorIndexOfLastReadTime);
        }
        // The constructor takes every column except _id, which is read separately and set after
        // construction.
        _result = new EbookBreakpoint(_tmpUserId,_tmpBookId,_tmpChapterIndex,_tmpSectionIndex,_tmpPageIndex,_tmpBuy,_tmpLastReadTime);
        final long _tmp_id;
        // _id is read without a null check because it is a primitive long.
        _tmp_id = _cursor.getLong(_cursorIndexOfId);
        _result.set_id(_tmp_id);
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
