package com.garvebex.huohua.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garvebex.huohua.core.db.dao.AccountDao;
import com.garvebex.huohua.core.db.dao.AccountDao_Impl;
import com.garvebex.huohua.core.db.dao.BootPageDao;
import com.garvebex.huohua.core.db.dao.BootPageDao_Impl;
import com.garvebex.huohua.core.db.dao.ComponentDao;
import com.garvebex.huohua.core.db.dao.ComponentDao_Impl;
import com.garvebex.huohua.core.db.dao.ContactDao;
import com.garvebex.huohua.core.db.dao.ContactDao_Impl;
import com.garvebex.huohua.core.db.dao.CoursewareLocalDao;
import com.garvebex.huohua.core.db.dao.CoursewareLocalDao_Impl;
import com.garvebex.huohua.core.db.dao.CoursewareRemarkDao;
import com.garvebex.huohua.core.db.dao.CoursewareRemarkDao_Impl;
import com.garvebex.huohua.core.db.dao.CurriculumDao;
import com.garvebex.huohua.core.db.dao.CurriculumDao_Impl;
import com.garvebex.huohua.core.db.dao.EbookBreakPointDao;
import com.garvebex.huohua.core.db.dao.EbookBreakPointDao_Impl;
import com.garvebex.huohua.core.db.dao.EbookDao;
import com.garvebex.huohua.core.db.dao.EbookDao_Impl;
import com.garvebex.huohua.core.db.dao.MicrolectureDao;
import com.garvebex.huohua.core.db.dao.MicrolectureDao_Impl;
import com.garvebex.huohua.core.db.dao.OssRecordDao;
import com.garvebex.huohua.core.db.dao.OssRecordDao_Impl;
import com.garvebex.huohua.core.db.dao.SearchNoteDao;
import com.garvebex.huohua.core.db.dao.SearchNoteDao_Impl;
import com.garvebex.huohua.core.db.dao.TextbookDao;
import com.garvebex.huohua.core.db.dao.TextbookDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Room's implementation of AppDataBase, written by hand in place of the annotation processor's
 * output: schema version 1, one table per entity in @Database, one lazily built _Impl per DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  /** MD5 of the CREATE statements below; Room stores it in room_master_table and checks it on open. */
  static final String IDENTITY_HASH = "f83116ab07205c4637f01f32af1c16c8";

  static final String[] TABLES = {"bootpage", "component", "searchnote", "coursewarelocal", "microlecture", "ebook", "ebookBreakpoint", "ossRecord", "coursewareRemark", "currentContact", "account", "textbook", "curriculum"};

  /** One statement per entry of TABLES, in the same order. */
  static final String[] CREATE_TABLES = {
      "CREATE TABLE IF NOT EXISTS `bootpage` (`id` TEXT NOT NULL, `startDate` TEXT, `endDate` TEXT, `url` TEXT, `remark` TEXT, `lastOpenData` INTEGER, `createDate` INTEGER, `enable` INTEGER, `mediaType` TEXT, `linkUrl` TEXT, `device` TEXT, `linkTitle` TEXT, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `component` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `title` TEXT, `mediaType` TEXT, `mediaSubType` TEXT, `coverImg` TEXT, `file` TEXT, `webFile` TEXT, `authorId` TEXT, `userId` TEXT, `knowledgePointId` TEXT, `createTime` TEXT, `totalSize` INTEGER, `currentSize` INTEGER, `ossStatus` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `searchnote` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `search` TEXT, `userId` TEXT, `createTime` INTEGER, `type` TEXT)",
      "CREATE TABLE IF NOT EXISTS `coursewarelocal` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `title` TEXT, `thumbnails` TEXT, `createTime` TEXT, `updateTime` TEXT, `image` TEXT, `author` TEXT, `userId` TEXT, `tag` TEXT, `version` TEXT, `ratio` TEXT)",
      "CREATE TABLE IF NOT EXISTS `microlecture` (`id` TEXT NOT NULL, `filePath` TEXT, `authorId` TEXT, `coursewareCode` TEXT, `coursewareVersion` TEXT, `microlectureName` TEXT, `comment` TEXT, `schoolLevel` TEXT, `subjectName` TEXT, `tagName` TEXT, `createTime` TEXT, `size` TEXT, `ratio` TEXT, `knowledgePointId` TEXT, `status` INTEGER, `thumbnailPath` TEXT, `duration` TEXT, `receive` INTEGER, `localThumbPath` TEXT, `componentId` TEXT, `ossStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `ebook` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT, `userId` TEXT, `name` TEXT, `coverImage` TEXT, `author` TEXT, `ossPath` TEXT, `md5` TEXT, `password` TEXT, `version` INTEGER, `size` INTEGER, `updateTime` TEXT, `type` TEXT, `ossStatus` INTEGER NOT NULL, `totalSize` INTEGER, `currentSize` INTEGER, `unZipPercent` INTEGER, `zipStatus` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `ebookBreakpoint` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `bookId` TEXT, `chapterIndex` INTEGER, `sectionIndex` INTEGER, `pageIndex` INTEGER, `buy` INTEGER, `lastReadTime` TEXT)",
      "CREATE TABLE IF NOT EXISTS `ossRecord` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `userId` TEXT, `url` TEXT, `path` TEXT, `password` TEXT, `mediaType` TEXT, `currentSize` INTEGER, `totalSize` INTEGER, `status` INTEGER NOT NULL, `zipStatus` INTEGER NOT NULL, `zipProgress` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `coursewareRemark` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remark` TEXT, `position` INTEGER, `coursewareCode` TEXT)",
      "CREATE TABLE IF NOT EXISTS `currentContact` (`id` TEXT NOT NULL, `userId` TEXT, `receiverId` TEXT, `nickName` TEXT, `avatar` TEXT, `createTime` TEXT, `type` TEXT, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `account` (`account` TEXT NOT NULL, `updateTime` TEXT, `userId` TEXT, `token` TEXT, PRIMARY KEY(`account`))",
      "CREATE TABLE IF NOT EXISTS `textbook` (`textBookId` TEXT NOT NULL, `userId` TEXT, `size` INTEGER, `md5` TEXT, `totalSize` INTEGER, `currentSize` INTEGER, `unZipPercent` INTEGER, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `press` TEXT, `schoolLevel` TEXT, `subject` TEXT, `version` INTEGER, `coverImage` TEXT, `zipUrl` TEXT, `ossStatus` INTEGER NOT NULL, `edition` TEXT, `zipStatus` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `curriculum` (`authorId` TEXT, `bizId` TEXT, `code` TEXT, `cost` TEXT, `coverImage` TEXT, `createTime` TEXT, `description` TEXT, `file` TEXT, `mediaType` TEXT, `parentId` TEXT, `price` REAL, `recommend` INTEGER, `resourceId` TEXT, `schoolLevel` TEXT, `schoolName` TEXT, `status` INTEGER, `subject` TEXT, `teacher` TEXT, `title` TEXT, `type` TEXT, `updateTime` TEXT, `version` INTEGER, `id` TEXT NOT NULL, `level` INTEGER, `localVersion` INTEGER, `userId` TEXT, `ossStatus` INTEGER, `totalSize` INTEGER, `currentSize` INTEGER, `fileURL` TEXT, `upload` TEXT, PRIMARY KEY(`id`))"
  };

  private static final Pattern COLUMN = Pattern.compile("`(\\w+)` (TEXT|INTEGER|REAL)");

  private volatile BootPageDao _bootPageDao;

  private volatile ComponentDao _componentDao;

  private volatile SearchNoteDao _searchNoteDao;

  private volatile CurriculumDao _curriculumDao;

  private volatile CoursewareLocalDao _coursewareLocalDao;

  private volatile MicrolectureDao _microlectureDao;

  private volatile EbookDao _ebookDao;

  private volatile EbookBreakPointDao _ebookBreakPointDao;

  private volatile OssRecordDao _ossRecordDao;

  private volatile CoursewareRemarkDao _coursewareRemarkDao;

  private volatile ContactDao _contactDao;

  private volatile AccountDao _accountDao;

  private volatile TextbookDao _textbookDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
          db.execSQL(sql);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      /** Each table must hold exactly the columns, with the types, that its CREATE statement names. */
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        for (int t = 0; t < TABLES.length; t++) {
          final Map<String, String> expected = new HashMap<>();
          final Matcher m = COLUMN.matcher(CREATE_TABLES[t]);
          while (m.find()) {
            expected.put(m.group(1), m.group(2));
          }
          final Map<String, String> found = new HashMap<>();
          for (TableInfo.Column column : TableInfo.read(db, TABLES[t]).columns.values()) {
            found.put(column.name, column.type);
          }
          if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, TABLES[t] + "\n Expected:\n" + expected + "\n Found:\n" + found);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BootPageDao.class, BootPageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ComponentDao.class, ComponentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchNoteDao.class, SearchNoteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CurriculumDao.class, CurriculumDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CoursewareLocalDao.class, CoursewareLocalDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MicrolectureDao.class, MicrolectureDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EbookDao.class, EbookDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EbookBreakPointDao.class, EbookBreakPointDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OssRecordDao.class, OssRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CoursewareRemarkDao.class, CoursewareRemarkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactDao.class, ContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TextbookDao.class, TextbookDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public BootPageDao bootPageDao() {
    if (_bootPageDao != null) {
      return _bootPageDao;
    }
    synchronized (this) {
      if (_bootPageDao == null) {
        _bootPageDao = new BootPageDao_Impl(this);
      }
      return _bootPageDao;
    }
  }

  @Override
  public ComponentDao componentDao() {
    if (_componentDao != null) {
      return _componentDao;
    }
    synchronized (this) {
      if (_componentDao == null) {
        _componentDao = new ComponentDao_Impl(this);
      }
      return _componentDao;
    }
  }

  @Override
  public SearchNoteDao searchNoteDao() {
    if (_searchNoteDao != null) {
      return _searchNoteDao;
    }
    synchronized (this) {
      if (_searchNoteDao == null) {
        _searchNoteDao = new SearchNoteDao_Impl(this);
      }
      return _searchNoteDao;
    }
  }

  @Override
  public CurriculumDao curriculumDao() {
    if (_curriculumDao != null) {
      return _curriculumDao;
    }
    synchronized (this) {
      if (_curriculumDao == null) {
        _curriculumDao = new CurriculumDao_Impl(this);
      }
      return _curriculumDao;
    }
  }

  @Override
  public CoursewareLocalDao coursewareLocalDao() {
    if (_coursewareLocalDao != null) {
      return _coursewareLocalDao;
    }
    synchronized (this) {
      if (_coursewareLocalDao == null) {
        _coursewareLocalDao = new CoursewareLocalDao_Impl(this);
      }
      return _coursewareLocalDao;
    }
  }

  @Override
  public MicrolectureDao microlectureDao() {
    if (_microlectureDao != null) {
      return _microlectureDao;
    }
    synchronized (this) {
      if (_microlectureDao == null) {
        _microlectureDao = new MicrolectureDao_Impl(this);
      }
      return _microlectureDao;
    }
  }

  @Override
  public EbookDao ebookDao() {
    if (_ebookDao != null) {
      return _ebookDao;
    }
    synchronized (this) {
      if (_ebookDao == null) {
        _ebookDao = new EbookDao_Impl(this);
      }
      return _ebookDao;
    }
  }

  @Override
  public EbookBreakPointDao ebookBreakPointDao() {
    if (_ebookBreakPointDao != null) {
      return _ebookBreakPointDao;
    }
    synchronized (this) {
      if (_ebookBreakPointDao == null) {
        _ebookBreakPointDao = new EbookBreakPointDao_Impl(this);
      }
      return _ebookBreakPointDao;
    }
  }

  @Override
  public OssRecordDao ossRecordDao() {
    if (_ossRecordDao != null) {
      return _ossRecordDao;
    }
    synchronized (this) {
      if (_ossRecordDao == null) {
        _ossRecordDao = new OssRecordDao_Impl(this);
      }
      return _ossRecordDao;
    }
  }

  @Override
  public CoursewareRemarkDao coursewareRemarkDao() {
    if (_coursewareRemarkDao != null) {
      return _coursewareRemarkDao;
    }
    synchronized (this) {
      if (_coursewareRemarkDao == null) {
        _coursewareRemarkDao = new CoursewareRemarkDao_Impl(this);
      }
      return _coursewareRemarkDao;
    }
  }

  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    }
    synchronized (this) {
      if (_contactDao == null) {
        _contactDao = new ContactDao_Impl(this);
      }
      return _contactDao;
    }
  }

  @Override
  public AccountDao accountDao() {
    if (_accountDao != null) {
      return _accountDao;
    }
    synchronized (this) {
      if (_accountDao == null) {
        _accountDao = new AccountDao_Impl(this);
      }
      return _accountDao;
    }
  }

  @Override
  public TextbookDao textbookDao() {
    if (_textbookDao != null) {
      return _textbookDao;
    }
    synchronized (this) {
      if (_textbookDao == null) {
        _textbookDao = new TextbookDao_Impl(this);
      }
      return _textbookDao;
    }
  }
}
