/*
 * Defines the app's single Room database, listing its entity tables and handing out one DAO per
 * table area. Callers get the database through AppDataBase.getInstance() or
 * Companion.getInstance(), and the first call builds it from the application context and stores it
 * in the volatile instance field. Later calls return that same object, so every DAO shares one
 * connection pool.
 */
package com.garvebex.huohua.core.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garvebex.huohua.App;
import com.garvebex.huohua.core.db.dao.AccountDao;
import com.garvebex.huohua.core.db.dao.BootPageDao;
import com.garvebex.huohua.core.db.dao.ComponentDao;
import com.garvebex.huohua.core.db.dao.ContactDao;
import com.garvebex.huohua.core.db.dao.CoursewareLocalDao;
import com.garvebex.huohua.core.db.dao.CoursewareRemarkDao;
import com.garvebex.huohua.core.db.dao.CurriculumDao;
import com.garvebex.huohua.core.db.dao.EbookBreakPointDao;
import com.garvebex.huohua.core.db.dao.EbookDao;
import com.garvebex.huohua.core.db.dao.MicrolectureDao;
import com.garvebex.huohua.core.db.dao.OssRecordDao;
import com.garvebex.huohua.core.db.dao.SearchNoteDao;
import com.garvebex.huohua.core.db.dao.TextbookDao;
import com.garvebex.huohua.core.db.entity.Account;
import com.garvebex.huohua.core.db.entity.BootPage;
import com.garvebex.huohua.core.db.entity.Component;
import com.garvebex.huohua.core.db.entity.Contact;
import com.garvebex.huohua.core.db.entity.CoursewareLocal;
import com.garvebex.huohua.core.db.entity.CoursewareRemark;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.core.db.entity.EbookBreakpoint;
import com.garvebex.huohua.core.db.entity.Microlecture;
import com.garvebex.huohua.core.db.entity.OssRecord;
import com.garvebex.huohua.core.db.entity.SearchNote;
import com.garvebex.huohua.core.db.entity.TableCurriculum;
import com.garvebex.huohua.core.db.entity.Textbook;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The schema is at version 1 with no exported schema file. If an entity changes, Room sees a
 * different schema at open, so the version must rise and a migration must be passed to
 * addMigrations below, which has none now. Otherwise Room throws IllegalStateException.
 */
@Database(entities = {BootPage.class, Component.class, SearchNote.class, CoursewareLocal.class, Microlecture.class,
        Ebook.class, EbookBreakpoint.class, OssRecord.class, CoursewareRemark.class, Contact.class, Account.class,
        Textbook.class, TableCurriculum.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {
    // volatile so a thread that sees a non-null reference outside the lock also sees a fully built
    // database. Kotlin callers read it as AppDataBase.instance: it is null until the first
    // getInstance(), which App.onCreate makes (EbookOssManager.pauseDownloadingEbooks).
    @Nullable
    public static volatile AppDataBase instance;
    // Mirrors a Kotlin companion object, so that callers can write
    // AppDataBase.Companion.getInstance().
    @NotNull
    public static final Companion Companion = new Companion();

    // Room generates the subclass that implements these abstract DAO accessors.
    @NotNull
    public abstract BootPageDao bootPageDao();

    @NotNull
    public abstract ComponentDao componentDao();

    @NotNull
    public abstract SearchNoteDao searchNoteDao();

    // This DAO serves the TableCurriculum entity.
    @NotNull
    public abstract CurriculumDao curriculumDao();

    @NotNull
    public abstract CoursewareLocalDao coursewareLocalDao();

    @NotNull
    public abstract MicrolectureDao microlectureDao();

    @NotNull
    public abstract EbookDao ebookDao();

    @NotNull
    public abstract EbookBreakPointDao ebookBreakPointDao();

    @NotNull
    public abstract OssRecordDao ossRecordDao();

    @NotNull
    public abstract CoursewareRemarkDao coursewareRemarkDao();

    @NotNull
    public abstract ContactDao contactDao();

    @NotNull
    public abstract AccountDao accountDao();

    @NotNull
    public abstract TextbookDao textbookDao();

    /**
     * The same database as Companion.getInstance(), for callers that write AppDataBase.getInstance().
     */
    public static @Nullable AppDataBase getInstance() {
        // Delegates so that both ways of calling share the one lazy build and lock.
        return Companion.getInstance();
    }

    public static final class Companion {
        /**
         * The private constructor keeps the static Companion field as the only instance.
         */
        private Companion() {
        }

        // Lazily builds the shared database instance with double-checked locking
        public final @Nullable AppDataBase getInstance() {
            // The first check skips the lock entirely once the database exists.
            if (AppDataBase.instance == null) {
                synchronized (AppDataBase.class) {
                    // The re-check inside the lock stops a second thread that waited on the lock
                    // from building another database.
                    if (AppDataBase.instance == null) {
                        // The file is named huohua.db in the app's database directory.
                        // allowMainThreadQueries lets DAO calls run on the UI thread without
                        // Room's IllegalStateException, and App.getAppContext() must already
                        // return the application context.
                        AppDataBase.instance = Room.databaseBuilder(App.getAppContext(), AppDataBase.class, "huohua.db").allowMainThreadQueries().addMigrations().build();
                    }
                }
            }
            // This is non-null after a successful build. If build() throws, instance stays null
            // and the next call tries again.
            return AppDataBase.instance;
        }
    }
}
