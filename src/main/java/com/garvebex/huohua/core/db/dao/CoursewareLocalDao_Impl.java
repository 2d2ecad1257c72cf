/*
 * Stores and reads courseware rows in the coursewarelocal table through a RoomDatabase, copying
 * each row's twelve columns to and from CoursewareLocal objects. Writes go through three statement
 * holders built once in the constructor: an insert-or-replace adapter, an update adapter keyed on
 * _id, and a shared delete statement. Each write runs between beginTransaction,
 * setTransactionSuccessful and endTransaction, so a thrown exception leaves no partial change.
 * Reads acquire a pooled RoomSQLiteQuery per call, bind its arguments, open a cursor and copy rows
 * field by field, while the two LiveData queries hand their bound query to the invalidation
 * tracker to rerun whenever coursewarelocal changes. getCoursewareLocal, searchCoursewareLocal and
 * deleteCoursewareLocal also accept rows whose userId is null, while the other queries need an
 * exact userId match.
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

import com.garvebex.huohua.core.db.entity.CoursewareLocal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements CoursewareLocalDao against one RoomDatabase; every method reaches the database only
 * through __db and the three statement holders below, and no result or argument is kept between
 * calls.
 */
@SuppressWarnings("unchecked")
public final class CoursewareLocalDao_Impl implements CoursewareLocalDao {
  /**
   * Database that every query and transaction runs on; the adapters and the shared statement are
   * created against it and prepare their SQL through it.
   */
  private final RoomDatabase __db;

  /**
   * Prepares and binds the INSERT OR REPLACE statement used by saveCourseware; its bind order must
   * match the column list in createQuery.
   */
  private final EntityInsertionAdapter<CoursewareLocal> __insertionAdapterOfCoursewareLocal;

  /**
   * Runs the UPDATE OR REPLACE statement for updateCouseware, one execution per entity, picking
   * the row by _id.
   */
  private final EntityDeletionOrUpdateAdapter<CoursewareLocal> __updateAdapterOfCoursewareLocal;

  /**
   * Holds one DELETE statement that deleteCoursewareLocal acquires and releases around each call,
   * so the same prepared SQL is reused instead of being built per call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCoursewareLocal;

  /**
   * Wires the three statement holders to __db; each holder takes its SQL from its createQuery when
   * it prepares a statement.
   */
  public CoursewareLocalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoursewareLocal = new EntityInsertionAdapter<CoursewareLocal>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound _id of 0 into NULL, so an entity whose _id is still 0 is
        // written with a NULL key, which SQLite fills with a new rowid when _id is an integer
        // primary key; any other _id is written as given, and OR REPLACE then removes a row that
        // conflicts on a unique constraint, such as one with the same _id, before inserting.
        return "INSERT OR REPLACE INTO `coursewarelocal` (`_id`,`code`,`title`,`createTime`,`updateTime`,`image`,`author`,`userId`,`tag`,`thumbnails`,`version`,`ratio`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursewareLocal value) {
        // Parameters 1 to 12 follow the column order of the INSERT; _id is always bound as a long,
        // and each String field is bound as NULL when it is null because bindString does not
        // accept null.
        stmt.bindLong(1, value.get_id());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateTime());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdateTime());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAuthor());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
        if (value.getTag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTag());
        }
        if (value.getThumbnails() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnails());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVersion());
        }
        if (value.getRatio() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRatio());
        }
      }
    };
    this.__updateAdapterOfCoursewareLocal = new EntityDeletionOrUpdateAdapter<CoursewareLocal>(__db) {
      @Override
      public String createQuery() {
        // _id appears twice: parameter 1 rewrites the key with the same value and parameter 13
        // picks the row in WHERE, so an entity whose _id matches no row changes nothing. OR
        // REPLACE resolves a unique-constraint conflict by deleting the other row that conflicts.
        return "UPDATE OR REPLACE `coursewarelocal` SET `_id` = ?,`code` = ?,`title` = ?,`createTime` = ?,`updateTime` = ?,`image` = ?,`author` = ?,`userId` = ?,`tag` = ?,`thumbnails` = ?,`version` = ?,`ratio` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursewareLocal value) {
        // Binds the twelve SET values in the same order and with the same null handling as the
        // insert adapter; parameter 13 is bound after them for the WHERE clause.
        stmt.bindLong(1, value.get_id());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateTime());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdateTime());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAuthor());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
        if (value.getTag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTag());
        }
        if (value.getThumbnails() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnails());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVersion());
        }
        if (value.getRatio() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRatio());
        }
        // The entity's own _id decides which row is updated; whatever other fields it carries
        // overwrite that row.
        stmt.bindLong(13, value.get_id());
      }
    };
    this.__preparedStmtOfDeleteCoursewareLocal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // code=? with NULL bound is never true, so a null code deletes nothing; userId IS null
        // widens the match to rows with no user. Example: rows (c, u1), (c, null) and (c, u2) as
        // (code, userId); deleting with (c, u1) removes the first two and keeps the third.
        final String _query = "DELETE FROM coursewarelocal WHERE (code=?) AND ( userId=? OR userId IS null)";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a long or a String, so no type
   * converter is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long saveCourseware(final CoursewareLocal courseware) {
    // Throws if called while a suspending transaction is active; each synchronous method here
    // makes the same check before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id the insert produced; setTransactionSuccessful runs only after the
      // insert returns, so an exception from bind or execute skips it and endTransaction rolls
      // back.
      long _result = __insertionAdapterOfCoursewareLocal.insertAndReturnId(courseware);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateCouseware(final CoursewareLocal... courseware) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the update once per entity and sums the rows each run changed, so the
      // result counts rows updated, not entities passed; an empty array gives 0. All runs share
      // one transaction, so a failure midway rolls back the earlier ones too.
      _total += __updateAdapterOfCoursewareLocal.handleMultiple(courseware);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCoursewareLocal(final String code, final String userId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens, and the statement is released in the
    // finally block after the transaction ends, so it goes back to the holder even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCoursewareLocal.acquire();
    int _argIndex = 1;
    // A null code binds NULL, and code=NULL matches no row, so such a call removes nothing.
    if (code == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, code);
    }
    _argIndex = 2;
    // A null userId binds NULL, so userId=? never matches and only rows whose userId is null are
    // deleted for that code.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is not passed on, so the method gives callers no
      // sign of whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCoursewareLocal.release(_stmt);
    }
  }

  @Override
  public CoursewareLocal getCoursewareLocal(final String code, final String userId) {
    // Same filter as the delete: rows of this user plus rows with a null userId. With no ORDER BY
    // or LIMIT, when several rows match, the one returned is whichever the cursor yields first.
    final String _sql = "SELECT * FROM coursewarelocal WHERE (code=?) AND ( userId=? OR userId IS null)";
    // The 2 is the number of ? placeholders to bind; the query object comes from a shared pool and
    // goes back through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws if the result lacks one of the twelve columns, so a schema mismatch fails here
      // rather than filling wrong fields.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final CoursewareLocal _result;
      // Only the first row is read; moveToFirst returns false on an empty result, which yields
      // null below rather than an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new CoursewareLocal();
        // _id is read with getLong and set without a null check, while each String column is
        // checked with isNull first and set to null explicitly.
        _result.set_id(_cursor.getLong(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.setCode(null);
        } else {
          _result.setCode(_cursor.getString(_cursorIndexOfCode));
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.setTitle(null);
        } else {
          _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _result.setCreateTime(null);
        } else {
          _result.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        }
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _result.setUpdateTime(null);
        } else {
          _result.setUpdateTime(_cursor.getString(_cursorIndexOfUpdateTime));
        }
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _result.setImage(null);
        } else {
          _result.setImage(_cursor.getString(_cursorIndexOfImage));
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _result.setAuthor(null);
        } else {
          _result.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.setUserId(null);
        } else {
          _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _result.setTag(null);
        } else {
          _result.setTag(_cursor.getString(_cursorIndexOfTag));
        }
        if (_cursor.isNull(_cursorIndexOfThumbnails)) {
          _result.setThumbnails(null);
        } else {
          _result.setThumbnails(_cursor.getString(_cursorIndexOfThumbnails));
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _result.setVersion(null);
        } else {
          _result.setVersion(_cursor.getString(_cursorIndexOfVersion));
        }
        if (_cursor.isNull(_cursorIndexOfRatio)) {
          _result.setRatio(null);
        } else {
          _result.setRatio(_cursor.getString(_cursorIndexOfRatio));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed and pooled query released in this order on every exit, including when
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<CoursewareLocal>> getAllCoursewareLocal(final String userId) {
    // Matches userId exactly: a null userId binds NULL and userId=NULL is never true, so rows
    // without a user never appear here and a null argument yields an empty list.
    final String _sql = " SELECT * FROM  coursewarelocal WHERE userId=? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // While observed, the returned LiveData reruns call() whenever the invalidation tracker sees a
    // change to coursewarelocal; false means the query is not wrapped in a transaction. Arguments
    // were bound once above and every rerun reuses that query object, which is why it is released
    // only in finalize and not after each run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"coursewarelocal"}, false, new Callable<List<CoursewareLocal>>() {
      @Override
      public List<CoursewareLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
          // The list is sized to the cursor's row count up front; rows are added in the query's
          // descending updateTime order.
          final List<CoursewareLocal> _result = new ArrayList<CoursewareLocal>(_cursor.getCount());
          // moveToNext starts before the first row, so this loop visits every row once and leaves
          // the list empty when nothing matches.
          while(_cursor.moveToNext()) {
            final CoursewareLocal _item;
            _item = new CoursewareLocal();
            _item.set_id(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _item.setCode(null);
            } else {
              _item.setCode(_cursor.getString(_cursorIndexOfCode));
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _item.setCreateTime(null);
            } else {
              _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
            }
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _item.setUpdateTime(null);
            } else {
              _item.setUpdateTime(_cursor.getString(_cursorIndexOfUpdateTime));
            }
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _item.setImage(null);
            } else {
              _item.setImage(_cursor.getString(_cursorIndexOfImage));
            }
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _item.setAuthor(null);
            } else {
              _item.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.setUserId(null);
            } else {
              _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
            }
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _item.setTag(null);
            } else {
              _item.setTag(_cursor.getString(_cursorIndexOfTag));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnails)) {
              _item.setThumbnails(null);
            } else {
              _item.setThumbnails(_cursor.getString(_cursorIndexOfThumbnails));
            }
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _item.setVersion(null);
            } else {
              _item.setVersion(_cursor.getString(_cursorIndexOfVersion));
            }
            if (_cursor.isNull(_cursorIndexOfRatio)) {
              _item.setRatio(null);
            } else {
              _item.setRatio(_cursor.getString(_cursorIndexOfRatio));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this Callable is garbage-collected, since each rerun
        // of call() needs the bound query.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<CoursewareLocal>> searchCoursewareLocal(final String keyword,
      final String userId) {
    // The keyword is wrapped as '%' || keyword || '%', so "abc" becomes '%abc%' and matches a
    // title or author containing abc anywhere; % and _ inside the keyword act as LIKE wildcards. A
    // null keyword makes the pattern NULL, so nothing matches. Unlike getAllCoursewareLocal, rows
    // with a null userId are included.
    final String _sql = "SELECT * FROM coursewarelocal WHERE (title LIKE '%' || ? || '%' OR author LIKE '%' || ? || '%' ) AND (userId =? OR userId IS null) ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Parameter 2 receives the same keyword for the author pattern; positional placeholders are
    // bound one by one, so the value has to be bound twice.
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    // Parameter 3 fills userId =?; a null here leaves only the userId IS null branch, so only rows
    // without a user can match.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Same live-query setup as getAllCoursewareLocal: reruns on any change to coursewarelocal,
    // with the three bound arguments fixed for the life of the LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"coursewarelocal"}, false, new Callable<List<CoursewareLocal>>() {
      @Override
      public List<CoursewareLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
          final List<CoursewareLocal> _result = new ArrayList<CoursewareLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoursewareLocal _item;
            _item = new CoursewareLocal();
            _item.set_id(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _item.setCode(null);
            } else {
              _item.setCode(_cursor.getString(_cursorIndexOfCode));
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _item.setCreateTime(null);
            } else {
              _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
            }
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _item.setUpdateTime(null);
            } else {
              _item.setUpdateTime(_cursor.getString(_cursorIndexOfUpdateTime));
            }
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _item.setImage(null);
            } else {
              _item.setImage(_cursor.getString(_cursorIndexOfImage));
            }
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _item.setAuthor(null);
            } else {
              _item.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.setUserId(null);
            } else {
              _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
            }
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _item.setTag(null);
            } else {
              _item.setTag(_cursor.getString(_cursorIndexOfTag));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnails)) {
              _item.setThumbnails(null);
            } else {
              _item.setThumbnails(_cursor.getString(_cursorIndexOfThumbnails));
            }
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _item.setVersion(null);
            } else {
              _item.setVersion(_cursor.getString(_cursorIndexOfVersion));
            }
            if (_cursor.isNull(_cursorIndexOfRatio)) {
              _item.setRatio(null);
            } else {
              _item.setRatio(_cursor.getString(_cursorIndexOfRatio));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public CoursewareLocal getCourseware(final String userId, final String code,
      final String version) {
    // All three conditions use =, so a null for any argument binds NULL and finds nothing; LIMIT 1
    // keeps at most one row when several share code, userId and version.
    final String _sql = "SELECT * FROM coursewarelocal WHERE  code=? AND userId=? AND version=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Binding follows the placeholder order in the SQL (code, userId, version), not the parameter
    // order of the method (userId, code, version).
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (version == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, version);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final CoursewareLocal _result;
      // An empty result gives null; otherwise the single row is copied field by field as in
      // getCoursewareLocal.
      if(_cursor.moveToFirst()) {
        _result = new CoursewareLocal();
        _result.set_id(_cursor.getLong(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.setCode(null);
        } else {
          _result.setCode(_cursor.getString(_cursorIndexOfCode));
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.setTitle(null);
        } else {
          _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _result.setCreateTime(null);
        } else {
          _result.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        }
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _result.setUpdateTime(null);
        } else {
          _result.setUpdateTime(_cursor.getString(_cursorIndexOfUpdateTime));
        }
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _result.setImage(null);
        } else {
          _result.setImage(_cursor.getString(_cursorIndexOfImage));
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _result.setAuthor(null);
        } else {
          _result.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.setUserId(null);
        } else {
          _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _result.setTag(null);
        } else {
          _result.setTag(_cursor.getString(_cursorIndexOfTag));
        }
        if (_cursor.isNull(_cursorIndexOfThumbnails)) {
          _result.setThumbnails(null);
        } else {
          _result.setThumbnails(_cursor.getString(_cursorIndexOfThumbnails));
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _result.setVersion(null);
        } else {
          _result.setVersion(_cursor.getString(_cursorIndexOfVersion));
        }
        if (_cursor.isNull(_cursorIndexOfRatio)) {
          _result.setRatio(null);
        } else {
          _result.setRatio(_cursor.getString(_cursorIndexOfRatio));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CoursewareLocal> getArrayCoursewareLocal(final String userId) {
    // Same SQL and same exact userId match as getAllCoursewareLocal, but run once and returned as
    // a plain list instead of a LiveData that refreshes.
    final String _sql = " SELECT * FROM  coursewarelocal WHERE userId=? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // This read runs on the calling thread and blocks it until every row is copied, with no
    // transaction around it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      // Rows are added in the descending updateTime order of the query; an empty result returns an
      // empty list, never null.
      final List<CoursewareLocal> _result = new ArrayList<CoursewareLocal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursewareLocal _item;
        _item = new CoursewareLocal();
        _item.set_id(_cursor.getLong(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.setCode(null);
        } else {
          _item.setCode(_cursor.getString(_cursorIndexOfCode));
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _item.setCreateTime(null);
        } else {
          _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        }
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _item.setUpdateTime(null);
        } else {
          _item.setUpdateTime(_cursor.getString(_cursorIndexOfUpdateTime));
        }
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _item.setImage(null);
        } else {
          _item.setImage(_cursor.getString(_cursorIndexOfImage));
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _item.setAuthor(null);
        } else {
          _item.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.setUserId(null);
        } else {
          _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.setTag(null);
        } else {
          _item.setTag(_cursor.getString(_cursorIndexOfTag));
        }
        if (_cursor.isNull(_cursorIndexOfThumbnails)) {
          _item.setThumbnails(null);
        } else {
          _item.setThumbnails(_cursor.getString(_cursorIndexOfThumbnails));
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.setVersion(null);
        } else {
          _item.setVersion(_cursor.getString(_cursorIndexOfVersion));
        }
        if (_cursor.isNull(_cursorIndexOfRatio)) {
          _item.setRatio(null);
        } else {
          _item.setRatio(_cursor.getString(_cursorIndexOfRatio));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query whether copying finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
