/*
 * Stores and reads Textbook rows in the SQLite table textbook through a Room database handle. The
 * constructor builds three reusable writers: an insert-or-replace adapter, an update-by-_id
 * adapter and a shared delete statement. Each of the three write methods runs one of these writers
 * inside its own transaction. Read methods bind their filters to a pooled query, walk the cursor,
 * and copy all 18 columns into a new Textbook, turning SQL NULL into Java null for the String and
 * boxed fields. Two reads return LiveData that reruns its query when the textbook table changes;
 * the other reads run once on the calling thread.
 */
package com.garvebex.huohua.core.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvebex.huohua.core.db.entity.Textbook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field below is tied to the RoomDatabase passed to the constructor, so one instance serves
 * that database alone.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TextbookDao_Impl implements TextbookDao {
  // The database handle shared by all adapters, statements and queries here; it opens and ends
  // transactions, runs cursors, and supplies the invalidation tracker behind the LiveData reads.
  private final RoomDatabase __db;

  // Reused by saveTextbook to insert or replace one Textbook; its SQL is compiled once and the
  // entity's 18 fields are bound again on each call.
  private final EntityInsertionAdapter<Textbook> __insertionAdapterOfTextbook;

  // Reused by updateTextbook; it rewrites every column of the row whose _id equals the entity's
  // _id and leaves other rows untouched.
  private final EntityDeletionOrUpdateAdapter<Textbook> __updateAdapterOfTextbook;

  // A compiled DELETE that deleteTextbookById borrows with acquire and must hand back with
  // release; acquire gives the cached statement, or a fresh one while the cached one is in use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTextbookById;

  // Builds the three write helpers against the given database; nothing runs here, and each
  // statement is compiled when its helper is first used.
  public TextbookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter pairs one SQL text with a bind routine; binding is purely positional, so
    // placeholders 1 to 18 must stay in the same order as the column list.
    this.__insertionAdapterOfTextbook = new EntityInsertionAdapter<Textbook>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL, so a Textbook whose _id was never set is
        // inserted without an explicit key and SQLite assigns one; an _id of 42 is written as 42,
        // and OR REPLACE then removes any existing row that clashes on a unique key before
        // inserting.
        return "INSERT OR REPLACE INTO `textbook` (`_id`,`textBookId`,`userId`,`name`,`press`,`schoolLevel`,`subject`,`version`,`coverImage`,`zipUrl`,`ossStatus`,`size`,`edition`,`md5`,`totalSize`,`currentSize`,`unZipPercent`,`zipStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Textbook value) {
        // _id is a primitive long, so it is bound without a null check; 0 is the value that nullif
        // above converts to NULL.
        stmt.bindLong(1, value.get_id());
        // Every nullable String or boxed number gets the same two-way branch: bindNull when the
        // getter returns null, otherwise the typed bind, so the column stores SQL NULL rather than
        // an empty text or zero.
        if (value.getTextBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTextBookId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getPress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPress());
        }
        if (value.getSchoolLevel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSchoolLevel());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubject());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(8);
        } else {
          // version is an Integer but is bound with bindLong, which widens it without loss; the
          // reads convert it back with getInt.
          stmt.bindLong(8, value.getVersion());
        }
        if (value.getCoverImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCoverImage());
        }
        if (value.getZipUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getZipUrl());
        }
        // ossStatus is a primitive and is bound directly, with no null branch, unlike the fields
        // around it.
        stmt.bindLong(11, value.getOssStatus());
        if (value.getSize() == null) {
          stmt.bindNull(12);
        } else {
          // size is a Long stored as an integer value; the same pattern covers totalSize and
          // currentSize at positions 15 and 16.
          stmt.bindLong(12, value.getSize());
        }
        if (value.getEdition() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEdition());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMd5());
        }
        if (value.getTotalSize() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getTotalSize());
        }
        if (value.getCurrentSize() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCurrentSize());
        }
        if (value.getUnZipPercent() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getUnZipPercent());
        }
        // zipStatus fills the 18th and last placeholder; adding a column means extending the
        // column list and this bind sequence in step.
        stmt.bindLong(18, value.getZipStatus());
      }
    };
    // The update adapter binds the same 18 values as the insert plus a 19th for the WHERE clause,
    // so the two bind routines must change together when the entity changes.
    this.__updateAdapterOfTextbook = new EntityDeletionOrUpdateAdapter<Textbook>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation cancel this statement and throw; when no row has
        // the given _id the statement changes nothing and raises no error.
        return "UPDATE OR ABORT `textbook` SET `_id` = ?,`textBookId` = ?,`userId` = ?,`name` = ?,`press` = ?,`schoolLevel` = ?,`subject` = ?,`version` = ?,`coverImage` = ?,`zipUrl` = ?,`ossStatus` = ?,`size` = ?,`edition` = ?,`md5` = ?,`totalSize` = ?,`currentSize` = ?,`unZipPercent` = ?,`zipStatus` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Textbook value) {
        // Position 1 sets _id to the entity's own _id, the same value matched at position 19, so
        // the row keeps its key.
        stmt.bindLong(1, value.get_id());
        if (value.getTextBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTextBookId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getPress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPress());
        }
        if (value.getSchoolLevel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSchoolLevel());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubject());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getVersion());
        }
        if (value.getCoverImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCoverImage());
        }
        if (value.getZipUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getZipUrl());
        }
        // Positions 2 to 18 mirror the insert binding exactly; a Textbook read back and passed
        // here unchanged rewrites its row with identical values.
        stmt.bindLong(11, value.getOssStatus());
        if (value.getSize() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSize());
        }
        if (value.getEdition() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEdition());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMd5());
        }
        if (value.getTotalSize() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getTotalSize());
        }
        if (value.getCurrentSize() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCurrentSize());
        }
        if (value.getUnZipPercent() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getUnZipPercent());
        }
        stmt.bindLong(18, value.getZipStatus());
        // The 19th placeholder is the WHERE _id: for a Textbook with _id 7, positions 1 and 19
        // both receive 7, and only the row with _id 7 is rewritten.
        stmt.bindLong(19, value.get_id());
      }
    };
    // Shared statement for deleteTextbookById; unlike the adapters it has no bind routine, so the
    // caller binds its two arguments after acquiring it.
    this.__preparedStmtOfDeleteTextbookById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The row to delete is chosen by textBookId and userId together, not by _id; every row
        // matching the pair is removed, whether that is zero, one or several.
        final String _query = "DELETE FROM textbook WHERE textBookId = ? and userId = ? ";
        return _query;
      }
    };
  }

  // Returns an empty list because every column maps straight to a String, long, int, Long or
  // Integer and no type converter takes part.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts or replaces one Textbook and returns the row id SQLite reports for it; with _id 0 that
  // is the freshly assigned key.
  @Override
  public long saveTextbook(final Textbook textbook) {
    // Room's guard against mixing this blocking call with a suspending transaction; it runs before
    // any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction, or joins an enclosing one if the caller already
    // opened a transaction on this database.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTextbook.insertAndReturnId(textbook);
      // Marking success before endTransaction is what commits; if insertAndReturnId throws, this
      // line is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure, so the transaction opened above is closed on every path.
      __db.endTransaction();
    }
  }

  // Writes every field of the given Textbook over the row with the same _id, inside a transaction;
  // the changed-row count from handle is discarded, so the caller cannot tell when no row matched.
  @Override
  public void updateTextbook(final Textbook textbook) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the 19 values and executes the UPDATE once, returning how many rows changed.
      __updateAdapterOfTextbook.handle(textbook);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the rows matching both the given textBookId and userId inside a transaction; a null
  // argument is bound as NULL, and because a comparison with NULL is never true in SQL, such a
  // call deletes nothing.
  @Override
  public void deleteTextbookById(final String id, final String userId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the compiled statement; it has to be returned through release in the finally block
    // below, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTextbookById.acquire();
    // Arguments are bound before the transaction starts; position 1 is id and position 2 is
    // userId, matching the order in the DELETE text.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    if (userId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, userId);
    }
    // The transaction wraps only the execution, so a failure in executeUpdateDelete rolls back and
    // still reaches the release below.
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which this method does not pass on; if the pair
      // matches two rows, both go in this one statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is free for the next caller whatever the
      // outcome; _stmt must not be used after this line.
      __preparedStmtOfDeleteTextbookById.release(_stmt);
    }
  }

  // Reads every textbook row regardless of user, in whatever order SQLite returns them, and maps
  // each to a new Textbook; an empty table gives an empty list, not null.
  @Override
  public List<Textbook> getAllTextbook() {
    final String _sql = " SELECT * FROM textbook";
    // Takes a pooled query object sized for zero arguments; it goes back to the pool in the
    // finally block, so it must not be used afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread; false asks for no in-memory copy of the cursor and
    // null supplies no cancellation signal, so the read cannot be cancelled midway.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row; a
      // missing column throws here instead of producing a half-filled Textbook.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTextBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "textBookId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
      final int _cursorIndexOfSchoolLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolLevel");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
      final int _cursorIndexOfOssStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ossStatus");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
      final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
      final int _cursorIndexOfUnZipPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "unZipPercent");
      final int _cursorIndexOfZipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "zipStatus");
      // The list is presized to the cursor's row count, so for 12 rows it holds exactly 12
      // Textbooks without growing.
      final List<Textbook> _result = new ArrayList<Textbook>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row including the
      // first, and the loop body does not run for an empty result.
      while (_cursor.moveToNext()) {
        final Textbook _item;
        _item = new Textbook();
        // _id is read with getLong and no null check, matching its primitive setter.
        _item.set_id(_cursor.getLong(_cursorIndexOfId));
        final String _tmpTextBookId;
        // Checking isNull before getString keeps a SQL NULL as Java null in the entity; the same
        // check guards every nullable column below.
        if (_cursor.isNull(_cursorIndexOfTextBookId)) {
          _tmpTextBookId = null;
        } else {
          _tmpTextBookId = _cursor.getString(_cursorIndexOfTextBookId);
        }
        _item.setTextBookId(_tmpTextBookId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpPress;
        if (_cursor.isNull(_cursorIndexOfPress)) {
          _tmpPress = null;
        } else {
          _tmpPress = _cursor.getString(_cursorIndexOfPress);
        }
        _item.setPress(_tmpPress);
        final String _tmpSchoolLevel;
        if (_cursor.isNull(_cursorIndexOfSchoolLevel)) {
          _tmpSchoolLevel = null;
        } else {
          _tmpSchoolLevel = _cursor.getString(_cursorIndexOfSchoolLevel);
        }
        _item.setSchoolLevel(_tmpSchoolLevel);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item.setSubject(_tmpSubject);
        final Integer _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          // Reading with getInt matches the Integer field; values written through this class come
          // from an Integer and so fit the int range.
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        }
        _item.setVersion(_tmpVersion);
        final String _tmpCoverImage;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmpCoverImage = null;
        } else {
          _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        _item.setCoverImage(_tmpCoverImage);
        final String _tmpZipUrl;
        if (_cursor.isNull(_cursorIndexOfZipUrl)) {
          _tmpZipUrl = null;
        } else {
          _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
        }
        _item.setZipUrl(_tmpZipUrl);
        // ossStatus is read with getInt and no isNull check, mirroring its unconditional bind on
        // the way in.
        _item.setOssStatus(_cursor.getInt(_cursorIndexOfOssStatus));
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          // size, totalSize and currentSize are read with getLong into Long fields, so values
          // above the int range are kept.
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        _item.setSize(_tmpSize);
        final String _tmpEdition;
        if (_cursor.isNull(_cursorIndexOfEdition)) {
          _tmpEdition = null;
        } else {
          _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
        }
        _item.setEdition(_tmpEdition);
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        _item.setMd5(_tmpMd5);
        final Long _tmpTotalSize;
        if (_cursor.isNull(_cursorIndexOfTotalSize)) {
          _tmpTotalSize = null;
        } else {
          _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        }
        _item.setTotalSize(_tmpTotalSize);
        final Long _tmpCurrentSize;
        if (_cursor.isNull(_cursorIndexOfCurrentSize)) {
          _tmpCurrentSize = null;
        } else {
          _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
        }
        _item.setCurrentSize(_tmpCurrentSize);
        final Integer _tmpUnZipPercent;
        if (_cursor.isNull(_cursorIndexOfUnZipPercent)) {
          _tmpUnZipPercent = null;
        } else {
          _tmpUnZipPercent = _cursor.getInt(_cursorIndexOfUnZipPercent);
        }
        _item.setUnZipPercent(_tmpUnZipPercent);
        // zipStatus is the last column mapped; the Textbook is complete only after this line and
        // is added to the result next.
        _item.setZipStatus(_cursor.getInt(_cursorIndexOfZipStatus));
        _result.add(_item);
      }
      // The returned list is new and belongs to the caller; it holds no reference to the cursor,
      // which is closed below.
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData over one user's textbooks whose name contains the search text; the list is
  // recomputed off the calling thread when observed and again after any write to the textbook
  // table.
  @Override
  public LiveData<List<Textbook>> getTextbook(final String search, final String userId) {
    // The pattern is built in SQL: search math gives '%math%', which matches a name such as
    // Applied Mathematics because SQLite LIKE ignores ASCII case by default; an empty search gives
    // '%%' and matches every non-null name, while a null search makes the whole pattern NULL and
    // matches nothing.
    final String _sql = " SELECT * FROM textbook WHERE (name LIKE '%' || ? || '%' )  AND (userId = ? )";
    // Both arguments are bound once, before the LiveData exists, and the callable captures the
    // statement, so every rerun uses the same search and userId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // search is parameter 1 and userId is parameter 2, in the method's argument order.
    if (search == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, search);
    }
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    // The table list names what to watch: a write to textbook marks the query stale and triggers
    // another call; false means the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"textbook"}, false, new Callable<List<Textbook>>() {
      @Override
      public List<Textbook> call() throws Exception {
        // Reuses the same bound _statement on every run; only the cursor is new each time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTextBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "textBookId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
          final int _cursorIndexOfSchoolLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolLevel");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
          final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
          final int _cursorIndexOfOssStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ossStatus");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
          final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
          final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
          final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
          final int _cursorIndexOfUnZipPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "unZipPercent");
          final int _cursorIndexOfZipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "zipStatus");
          // Each run builds a fresh list, so an observer receives a new list object per change
          // rather than a mutated old one.
          final List<Textbook> _result = new ArrayList<Textbook>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Textbook _item;
            _item = new Textbook();
            _item.set_id(_cursor.getLong(_cursorIndexOfId));
            final String _tmpTextBookId;
            if (_cursor.isNull(_cursorIndexOfTextBookId)) {
              _tmpTextBookId = null;
            } else {
              _tmpTextBookId = _cursor.getString(_cursorIndexOfTextBookId);
            }
            _item.setTextBookId(_tmpTextBookId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpPress;
            if (_cursor.isNull(_cursorIndexOfPress)) {
              _tmpPress = null;
            } else {
              _tmpPress = _cursor.getString(_cursorIndexOfPress);
            }
            _item.setPress(_tmpPress);
            final String _tmpSchoolLevel;
            if (_cursor.isNull(_cursorIndexOfSchoolLevel)) {
              _tmpSchoolLevel = null;
            } else {
              _tmpSchoolLevel = _cursor.getString(_cursorIndexOfSchoolLevel);
            }
            _item.setSchoolLevel(_tmpSchoolLevel);
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            _item.setSubject(_tmpSubject);
            final Integer _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            }
            _item.setVersion(_tmpVersion);
            final String _tmpCoverImage;
            if (_cursor.isNull(_cursorIndexOfCoverImage)) {
              _tmpCoverImage = null;
            } else {
              _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
            }
            _item.setCoverImage(_tmpCoverImage);
            final String _tmpZipUrl;
            if (_cursor.isNull(_cursorIndexOfZipUrl)) {
              _tmpZipUrl = null;
            } else {
              _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
            }
            _item.setZipUrl(_tmpZipUrl);
            _item.setOssStatus(_cursor.getInt(_cursorIndexOfOssStatus));
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            _item.setSize(_tmpSize);
            final String _tmpEdition;
            if (_cursor.isNull(_cursorIndexOfEdition)) {
              _tmpEdition = null;
            } else {
              _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
            }
            _item.setEdition(_tmpEdition);
            final String _tmpMd5;
            if (_cursor.isNull(_cursorIndexOfMd5)) {
              _tmpMd5 = null;
            } else {
              _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
            }
            _item.setMd5(_tmpMd5);
            final Long _tmpTotalSize;
            if (_cursor.isNull(_cursorIndexOfTotalSize)) {
              _tmpTotalSize = null;
            } else {
              _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
            }
            _item.setTotalSize(_tmpTotalSize);
            final Long _tmpCurrentSize;
            if (_cursor.isNull(_cursorIndexOfCurrentSize)) {
              _tmpCurrentSize = null;
            } else {
              _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
            }
            _item.setCurrentSize(_tmpCurrentSize);
            final Integer _tmpUnZipPercent;
            if (_cursor.isNull(_cursorIndexOfUnZipPercent)) {
              _tmpUnZipPercent = null;
            } else {
              _tmpUnZipPercent = _cursor.getInt(_cursorIndexOfUnZipPercent);
            }
            _item.setUnZipPercent(_tmpUnZipPercent);
            _item.setZipStatus(_cursor.getInt(_cursorIndexOfZipStatus));
            _result.add(_item);
          }
          // A search with no match delivers an empty list to observers, not null.
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for later reruns, so it is
          // not released at this point.
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callable is garbage-collected, because the
      // LiveData may rerun it at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of one user's textbooks with the highest _id first, recomputed whenever the textbook
  // table is written.
  @Override
  public LiveData<List<Textbook>> getTextbook(final String userId) {
    // ORDER BY _id DESC puts higher ids first: rows with _id 3, 7 and 5 arrive as 7, 5, 3.
    final String _sql = " SELECT * FROM textbook WHERE (userId = ? ) ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null userId is bound as NULL, and userId = NULL matches no row, so the LiveData then emits
    // an empty list.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    // Invalidation is per table, so a change to any textbook row, even one belonging to another
    // user, reruns this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"textbook"}, false, new Callable<List<Textbook>>() {
      @Override
      public List<Textbook> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTextBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "textBookId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
          final int _cursorIndexOfSchoolLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolLevel");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
          final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
          final int _cursorIndexOfOssStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ossStatus");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
          final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
          final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
          final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
          final int _cursorIndexOfUnZipPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "unZipPercent");
          final int _cursorIndexOfZipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "zipStatus");
          final List<Textbook> _result = new ArrayList<Textbook>(_cursor.getCount());
          // Rows are appended in cursor order, so the list keeps the descending _id order from the
          // SQL.
          while (_cursor.moveToNext()) {
            final Textbook _item;
            _item = new Textbook();
            _item.set_id(_cursor.getLong(_cursorIndexOfId));
            final String _tmpTextBookId;
            if (_cursor.isNull(_cursorIndexOfTextBookId)) {
              _tmpTextBookId = null;
            } else {
              _tmpTextBookId = _cursor.getString(_cursorIndexOfTextBookId);
            }
            _item.setTextBookId(_tmpTextBookId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpPress;
            if (_cursor.isNull(_cursorIndexOfPress)) {
              _tmpPress = null;
            } else {
              _tmpPress = _cursor.getString(_cursorIndexOfPress);
            }
            _item.setPress(_tmpPress);
            final String _tmpSchoolLevel;
            if (_cursor.isNull(_cursorIndexOfSchoolLevel)) {
              _tmpSchoolLevel = null;
            } else {
              _tmpSchoolLevel = _cursor.getString(_cursorIndexOfSchoolLevel);
            }
            _item.setSchoolLevel(_tmpSchoolLevel);
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            _item.setSubject(_tmpSubject);
            final Integer _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            }
            _item.setVersion(_tmpVersion);
            final String _tmpCoverImage;
            if (_cursor.isNull(_cursorIndexOfCoverImage)) {
              _tmpCoverImage = null;
            } else {
              _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
            }
            _item.setCoverImage(_tmpCoverImage);
            final String _tmpZipUrl;
            if (_cursor.isNull(_cursorIndexOfZipUrl)) {
              _tmpZipUrl = null;
            } else {
              _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
            }
            _item.setZipUrl(_tmpZipUrl);
            _item.setOssStatus(_cursor.getInt(_cursorIndexOfOssStatus));
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            _item.setSize(_tmpSize);
            final String _tmpEdition;
            if (_cursor.isNull(_cursorIndexOfEdition)) {
              _tmpEdition = null;
            } else {
              _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
            }
            _item.setEdition(_tmpEdition);
            final String _tmpMd5;
            if (_cursor.isNull(_cursorIndexOfMd5)) {
              _tmpMd5 = null;
            } else {
              _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
            }
            _item.setMd5(_tmpMd5);
            final Long _tmpTotalSize;
            if (_cursor.isNull(_cursorIndexOfTotalSize)) {
              _tmpTotalSize = null;
            } else {
              _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
            }
            _item.setTotalSize(_tmpTotalSize);
            final Long _tmpCurrentSize;
            if (_cursor.isNull(_cursorIndexOfCurrentSize)) {
              _tmpCurrentSize = null;
            } else {
              _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
            }
            _item.setCurrentSize(_tmpCurrentSize);
            final Integer _tmpUnZipPercent;
            if (_cursor.isNull(_cursorIndexOfUnZipPercent)) {
              _tmpUnZipPercent = null;
            } else {
              _tmpUnZipPercent = _cursor.getInt(_cursorIndexOfUnZipPercent);
            }
            _item.setUnZipPercent(_tmpUnZipPercent);
            _item.setZipStatus(_cursor.getInt(_cursorIndexOfZipStatus));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the search variant, the shared query object is released only at finalization, once
      // nothing can run the callable again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Filters on both textBookId and userId and returns the mapped row, or null when none matches.
  @Override
  public Textbook getTextbookByUserId(final String id, final String userId) {
    // If several rows share the pair, only the first one the cursor yields is returned, and
    // without ORDER BY which row comes first is not fixed.
    final String _sql = "SELECT * FROM textbook WHERE textBookId = ? and userId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    // The check comes after binding and before the query opens, as in the other blocking reads.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTextBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "textBookId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
      final int _cursorIndexOfSchoolLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolLevel");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
      final int _cursorIndexOfOssStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ossStatus");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
      final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
      final int _cursorIndexOfUnZipPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "unZipPercent");
      final int _cursorIndexOfZipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "zipStatus");
      final Textbook _result;
      // moveToFirst is false on an empty result, which sends control to the null branch; any rows
      // after the first are ignored.
      if (_cursor.moveToFirst()) {
        _result = new Textbook();
        _result.set_id(_cursor.getLong(_cursorIndexOfId));
        final String _tmpTextBookId;
        if (_cursor.isNull(_cursorIndexOfTextBookId)) {
          _tmpTextBookId = null;
        } else {
          _tmpTextBookId = _cursor.getString(_cursorIndexOfTextBookId);
        }
        _result.setTextBookId(_tmpTextBookId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpPress;
        if (_cursor.isNull(_cursorIndexOfPress)) {
          _tmpPress = null;
        } else {
          _tmpPress = _cursor.getString(_cursorIndexOfPress);
        }
        _result.setPress(_tmpPress);
        final String _tmpSchoolLevel;
        if (_cursor.isNull(_cursorIndexOfSchoolLevel)) {
          _tmpSchoolLevel = null;
        } else {
          _tmpSchoolLevel = _cursor.getString(_cursorIndexOfSchoolLevel);
        }
        _result.setSchoolLevel(_tmpSchoolLevel);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _result.setSubject(_tmpSubject);
        final Integer _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        }
        _result.setVersion(_tmpVersion);
        final String _tmpCoverImage;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmpCoverImage = null;
        } else {
          _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        _result.setCoverImage(_tmpCoverImage);
        final String _tmpZipUrl;
        if (_cursor.isNull(_cursorIndexOfZipUrl)) {
          _tmpZipUrl = null;
        } else {
          _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
        }
        _result.setZipUrl(_tmpZipUrl);
        _result.setOssStatus(_cursor.getInt(_cursorIndexOfOssStatus));
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        _result.setSize(_tmpSize);
        final String _tmpEdition;
        if (_cursor.isNull(_cursorIndexOfEdition)) {
          _tmpEdition = null;
        } else {
          _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
        }
        _result.setEdition(_tmpEdition);
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        _result.setMd5(_tmpMd5);
        final Long _tmpTotalSize;
        if (_cursor.isNull(_cursorIndexOfTotalSize)) {
          _tmpTotalSize = null;
        } else {
          _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        }
        _result.setTotalSize(_tmpTotalSize);
        final Long _tmpCurrentSize;
        if (_cursor.isNull(_cursorIndexOfCurrentSize)) {
          _tmpCurrentSize = null;
        } else {
          _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
        }
        _result.setCurrentSize(_tmpCurrentSize);
        final Integer _tmpUnZipPercent;
        if (_cursor.isNull(_cursorIndexOfUnZipPercent)) {
          _tmpUnZipPercent = null;
        } else {
          _tmpUnZipPercent = _cursor.getInt(_cursorIndexOfUnZipPercent);
        }
        _result.setUnZipPercent(_tmpUnZipPercent);
        _result.setZipStatus(_cursor.getInt(_cursorIndexOfZipStatus));
      } else {
        // Callers must handle null here; no empty Textbook is created when nothing matches.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cleanup mirrors the list reads: cursor first, then the pooled query, on every path.
      _statement.release();
    }
  }

  // Blocking form of the per-user read: returns a plain list of that user's textbooks, read once
  // on the calling thread.
  @Override
  public List<Textbook> getTextbooks(final String userId) {
    // There is no ORDER BY, unlike the LiveData per-user read, so the order of the list is
    // whatever SQLite produces.
    final String _sql = " SELECT * FROM textbook WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    // Like the other blocking reads here, this one runs on the caller's thread; Room refuses such
    // queries on the main thread unless the database was built to allow it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTextBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "textBookId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
      final int _cursorIndexOfSchoolLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolLevel");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
      final int _cursorIndexOfOssStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ossStatus");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfEdition = CursorUtil.getColumnIndexOrThrow(_cursor, "edition");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
      final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSize");
      final int _cursorIndexOfUnZipPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "unZipPercent");
      final int _cursorIndexOfZipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "zipStatus");
      final List<Textbook> _result = new ArrayList<Textbook>(_cursor.getCount());
      // Each row becomes its own Textbook instance, so two calls return distinct objects even for
      // the same rows.
      while (_cursor.moveToNext()) {
        final Textbook _item;
        _item = new Textbook();
        _item.set_id(_cursor.getLong(_cursorIndexOfId));
        final String _tmpTextBookId;
        if (_cursor.isNull(_cursorIndexOfTextBookId)) {
          _tmpTextBookId = null;
        } else {
          _tmpTextBookId = _cursor.getString(_cursorIndexOfTextBookId);
        }
        _item.setTextBookId(_tmpTextBookId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpPress;
        if (_cursor.isNull(_cursorIndexOfPress)) {
          _tmpPress = null;
        } else {
          _tmpPress = _cursor.getString(_cursorIndexOfPress);
        }
        _item.setPress(_tmpPress);
        final String _tmpSchoolLevel;
        if (_cursor.isNull(_cursorIndexOfSchoolLevel)) {
          _tmpSchoolLevel = null;
        } else {
          _tmpSchoolLevel = _cursor.getString(_cursorIndexOfSchoolLevel);
        }
        _item.setSchoolLevel(_tmpSchoolLevel);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item.setSubject(_tmpSubject);
        final Integer _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        }
        _item.setVersion(_tmpVersion);
        final String _tmpCoverImage;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmpCoverImage = null;
        } else {
          _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        _item.setCoverImage(_tmpCoverImage);
        final String _tmpZipUrl;
        if (_cursor.isNull(_cursorIndexOfZipUrl)) {
          _tmpZipUrl = null;
        } else {
          _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
        }
        _item.setZipUrl(_tmpZipUrl);
        _item.setOssStatus(_cursor.getInt(_cursorIndexOfOssStatus));
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        _item.setSize(_tmpSize);
        final String _tmpEdition;
        if (_cursor.isNull(_cursorIndexOfEdition)) {
          _tmpEdition = null;
        } else {
          _tmpEdition = _cursor.getString(_cursorIndexOfEdition);
        }
        _item.setEdition(_tmpEdition);
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        _item.setMd5(_tmpMd5);
        final Long _tmpTotalSize;
        if (_cursor.isNull(_cursorIndexOfTotalSize)) {
          _tmpTotalSize = null;
        } else {
          _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        }
        _item.setTotalSize(_tmpTotalSize);
        final Long _tmpCurrentSize;
        if (_cursor.isNull(_cursorIndexOfCurrentSize)) {
          _tmpCurrentSize = null;
        } else {
          _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
        }
        _item.setCurrentSize(_tmpCurrentSize);
        final Integer _tmpUnZipPercent;
        if (_cursor.isNull(_cursorIndexOfUnZipPercent)) {
          _tmpUnZipPercent = null;
        } else {
          _tmpUnZipPercent = _cursor.getInt(_cursorIndexOfUnZipPercent);
        }
        _item.setUnZipPercent(_tmpUnZipPercent);
        _item.setZipStatus(_cursor.getInt(_cursorIndexOfZipStatus));
        _result.add(_item);
      }
      // A user with no rows, or a null userId, gives an empty list.
      return _result;
    } finally {
      // Closing the cursor and then releasing the query happens even when a column lookup above
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
