/*
 * Room database implementation with schema version 1 and one table, AdLog. createOpenHelper wraps
 * a delegate in a RoomOpenHelper: the delegate creates, drops and validates the schema and
 * forwards lifecycle events to registered callbacks. The identity hashes passed with it let Room
 * compare the stored schema identity with the expected one. adLogDao lazily creates one shared DAO
 * per database instance. clearAllTables empties AdLog and then compacts the file.
 */
package com.ads.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AdsDatabase_Impl extends AdsDatabase {
  /**
   * volatile so that the unsynchronized first check in adLogDao sees a fully constructed DAO
   * published by another thread.
   */
  private volatile AdLogDao _adLogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version, compared against the version stored in the database file to
    // decide whether a migration is needed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid autoincrements and log_time is NOT NULL; the DAO always binds uid and log_time as
        // longs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdLog` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `log_tag` TEXT, `log_str` TEXT, `log_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in a fixed row so later opens can compare it with the
        // hash passed to the helper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e543f200b3553b6a42c65fb454eb865')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the table is dropped, every registered callback is told of the destructive
        // migration.
        _db.execSQL("DROP TABLE IF EXISTS `AdLog`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored and the invalidation tracker is initialised before user
        // callbacks run, so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected AdLog schema. uid has primary-key position 1 and the others 0. uid and log_time
        // are marked not null to match the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsAdLog = new HashMap<String, TableInfo.Column>(4);
        _columnsAdLog.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdLog.put("log_tag", new TableInfo.Column("log_tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdLog.put("log_str", new TableInfo.Column("log_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdLog.put("log_time", new TableInfo.Column("log_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdLog = new TableInfo("AdLog", _columnsAdLog, _foreignKeysAdLog, _indicesAdLog);
        final TableInfo _existingAdLog = TableInfo.read(_db, "AdLog");
        // On any difference in columns, foreign keys or indices, opening fails with a message
        // listing the expected and found table descriptions.
        if (! _infoAdLog.equals(_existingAdLog)) {
          return new RoomOpenHelper.ValidationResult(false, "AdLog(com.ads.model.AdLog).\n"
                  + " Expected:\n" + _infoAdLog + "\n"
                  + " Found:\n" + _existingAdLog);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8e543f200b3553b6a42c65fb454eb865", "f1d242290bd550ba38eefa0b83932f42");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker observes only AdLog; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AdLog");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AdLog`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint is run. VACUUM runs only when no outer
      // transaction is still open, because VACUUM cannot run inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AdLogDao adLogDao() {
    // Fast path without locking. The second null check inside synchronized stops two racing
    // threads from each creating a DAO.
    if (_adLogDao != null) {
      return _adLogDao;
    } else {
      synchronized(this) {
        if(_adLogDao == null) {
          _adLogDao = new AdLogDao_Impl(this);
        }
        return _adLogDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to its converter list, which is empty here.
    _typeConvertersMap.put(AdLogDao.class, AdLogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
