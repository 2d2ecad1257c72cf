/*
 * Static helpers imported by the _Impl classes. A caller builds its shared statements and entity
 * adapters once with statement, inserter and changer. It then runs writes through write or
 * execute, and reads through list, first or live. Each read binds its arguments with bindAll and
 * hands the cursor to a Rows reader built from columns and the null-safe getters.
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
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

/**
 * The steps Room's generated DAO code repeats per method, shared by the hand-written _Impl classes
 * that use it: null-safe binds and reads, one-shot and LiveData queries, shared statements and
 * entity adapters, each write in its own transaction.
 */
final class DaoSupport {
    /**
     * Turns a whole cursor into a list. Readers loop with moveToNext, so they expect the cursor to
     * sit before its first row.
     */
    interface Rows<T> {
        List<T> read(Cursor cursor);
    }

    /**
     * Returns an entity's values in placeholder order.
     */
    interface Values<T> {
        Object[] of(T entity);
    }

    private DaoSupport() {
    }

    /**
     * Binds by position starting at 1. null binds as NULL, String as text, Double or Float as
     * real, Boolean as 1 or 0, and any other value as a Number's long. For example, {null, "a",
     * true, 2.5} binds NULL, 'a', 1 and 2.5 to slots 1 to 4. A non-null value of any other
     * non-Number type throws ClassCastException.
     */
    static void bindAll(SupportSQLiteProgram s, Object... values) {
        for (int i = 0; i < values.length; i++) {
            final Object v = values[i];
            if (v == null) {
                s.bindNull(i + 1);
            } else if (v instanceof String) {
                s.bindString(i + 1, (String) v);
            } else if (v instanceof Double || v instanceof Float) {
                s.bindDouble(i + 1, ((Number) v).doubleValue());
            } else if (v instanceof Boolean) {
                s.bindLong(i + 1, (Boolean) v ? 1 : 0);
            } else {
                s.bindLong(i + 1, ((Number) v).longValue());
            }
        }
    }

    /** The entity's values followed by its key, for UPDATE ... SET (values) WHERE key = ?. */
    static Object[] withKey(Object[] values, Object key) {
        // Works on a copy, so the passed array is left as is. For example, 31 values plus the key
        // give 32 arguments.
        final Object[] all = Arrays.copyOf(values, values.length + 1);
        all[values.length] = key;
        return all;
    }

    static int[] columns(Cursor c, String... names) {
        final int[] index = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Throws if the cursor lacks the column, so a renamed column fails here rather than
            // reading a wrong index.
            index[i] = CursorUtil.getColumnIndexOrThrow(c, names[i]);
        }
        return index;
    }

    static String str(Cursor c, int i) {
        return c.isNull(i) ? null : c.getString(i);
    }

    static Long lng(Cursor c, int i) {
        return c.isNull(i) ? null : c.getLong(i);
    }

    static Integer num(Cursor c, int i) {
        return c.isNull(i) ? null : c.getInt(i);
    }

    static Double dbl(Cursor c, int i) {
        return c.isNull(i) ? null : c.getDouble(i);
    }

    static Boolean bool(Cursor c, int i) {
        // Any nonzero integer reads as true.
        return c.isNull(i) ? null : c.getInt(i) != 0;
    }

    private static RoomSQLiteQuery acquire(String sql, Object... args) {
        // Takes the query from Room's pool, sized for args.length bindings. It must be released
        // once done.
        final RoomSQLiteQuery q = RoomSQLiteQuery.acquire(sql, args.length);
        bindAll(q, args);
        return q;
    }

    static <T> List<T> list(RoomDatabase db, Rows<T> rows, String sql, Object... args) {
        final RoomSQLiteQuery q = acquire(sql, args);
        db.assertNotSuspendingTransaction();
        final Cursor c = DBUtil.query(db, q, false, null);
        // The finally block closes the cursor and returns the query to the pool even if the reader
        // throws.
        try {
            return rows.read(c);
        } finally {
            c.close();
            q.release();
        }
    }

    static <T> T first(RoomDatabase db, Rows<T> rows, String sql, Object... args) {
        // Reads every matching row and keeps the first, so a query without LIMIT still reads them
        // all. An empty result gives null.
        final List<T> result = list(db, rows, sql, args);
        return result.isEmpty() ? null : result.get(0);
    }

    /** Re-runs the query whenever table changes while the LiveData is observed. */
    static <T> LiveData<List<T>> live(RoomDatabase db, String table, Rows<T> rows, String sql, Object... args) {
        final RoomSQLiteQuery q = acquire(sql, args);
        // The bound query is reused on each re-run and is released only in finalize, when the
        // callable is collected. The cursor itself is closed after every run.
        return db.getInvalidationTracker().createLiveData(new String[]{table}, false, new Callable<List<T>>() {
            @Override
            public List<T> call() {
                final Cursor c = DBUtil.query(db, q, false, null);
                try {
                    return rows.read(c);
                } finally {
                    c.close();
                }
            }

            @Override
            protected void finalize() {
                q.release();
            }
        });
    }

    static <R> R write(RoomDatabase db, Supplier<R> work) {
        db.assertNotSuspendingTransaction();
        // If work throws, setTransactionSuccessful is skipped and endTransaction rolls back.
        db.beginTransaction();
        try {
            final R result = work.get();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Runs a shared UPDATE/DELETE statement with its arguments; returns the rows changed. */
    static int execute(RoomDatabase db, SharedSQLiteStatement statement, Object... args) {
        db.assertNotSuspendingTransaction();
        // The SharedSQLiteStatement hands out its cached compiled statement when free. release in
        // the finally block gives it back.
        final SupportSQLiteStatement s = statement.acquire();
        bindAll(s, args);
        db.beginTransaction();
        try {
            final int changed = s.executeUpdateDelete();
            db.setTransactionSuccessful();
            return changed;
        } finally {
            db.endTransaction();
            statement.release(s);
        }
    }

    static SharedSQLiteStatement statement(RoomDatabase db, String sql) {
        return new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return sql;
            }
        };
    }

    static <T> EntityInsertionAdapter<T> inserter(RoomDatabase db, String sql, Values<T> values) {
        return new EntityInsertionAdapter<T>(db) {
            @Override
            protected String createQuery() {
                return sql;
            }

            @Override
            protected void bind(SupportSQLiteStatement s, T entity) {
                bindAll(s, values.of(entity));
            }
        };
    }

    static <T> EntityDeletionOrUpdateAdapter<T> changer(RoomDatabase db, String sql, Values<T> values) {
        return new EntityDeletionOrUpdateAdapter<T>(db) {
            @Override
            protected String createQuery() {
                return sql;
            }

            @Override
            protected void bind(SupportSQLiteStatement s, T entity) {
                bindAll(s, values.of(entity));
            }
        };
    }
}
