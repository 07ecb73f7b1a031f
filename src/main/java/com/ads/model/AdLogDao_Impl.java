/*
 * Implements AdLogDao on a Room database for the AdLog table. The constructor builds an insertion
 * adapter and a deletion adapter, each with its own SQL and column binding. insertAll and delete
 * run their adapter call inside a transaction. getAllLogs reads every row through a cursor into
 * new AdLog objects. Each public method first asserts it is not inside a suspending transaction
 * before it touches the database.
 */
package com.ads.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AdLogDao_Impl implements AdLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdLog> __insertionAdapterOfAdLog;

  private final EntityDeletionOrUpdateAdapter<AdLog> __deletionAdapterOfAdLog;

  public AdLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdLog = new EntityInsertionAdapter<AdLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns the next autoincrement key.
        // For example, an AdLog with uid 0 gets a fresh id, while one with uid 7 is inserted as 7.
        // Under OR ABORT, inserting a uid that already exists fails the statement.
        return "INSERT OR ABORT INTO `AdLog` (`uid`,`log_tag`,`log_str`,`log_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdLog value) {
        stmt.bindLong(1, value.uid);
        // log_tag and log_str are nullable TEXT columns, so null fields are bound explicitly as
        // SQL NULL rather than as strings.
        if (value.logTag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.logTag);
        }
        if (value.logStr == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.logStr);
        }
        stmt.bindLong(4, value.logTime);
      }
    };
    this.__deletionAdapterOfAdLog = new EntityDeletionOrUpdateAdapter<AdLog>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by uid, so an AdLog whose other fields differ from the stored row
        // still deletes it.
        return "DELETE FROM `AdLog` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdLog value) {
        stmt.bindLong(1, value.uid);
      }
    };
  }

  @Override
  public void insertAll(final AdLog... adLogs) {
    __db.assertNotSuspendingTransaction();
    // All varargs items commit together. If any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdLog.insert(adLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AdLog adLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAdLog.handle(adLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AdLog> getAllLogs() {
    final String _sql = "SELECT * FROM adlog";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws if the
      // table lacks a column, instead of returning a wrong index.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLogTag = CursorUtil.getColumnIndexOrThrow(_cursor, "log_tag");
      final int _cursorIndexOfLogStr = CursorUtil.getColumnIndexOrThrow(_cursor, "log_str");
      final int _cursorIndexOfLogTime = CursorUtil.getColumnIndexOrThrow(_cursor, "log_time");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<AdLog> _result = new ArrayList<AdLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdLog _item;
        _item = new AdLog();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        if (_cursor.isNull(_cursorIndexOfLogTag)) {
          _item.logTag = null;
        } else {
          _item.logTag = _cursor.getString(_cursorIndexOfLogTag);
        }
        if (_cursor.isNull(_cursorIndexOfLogStr)) {
          _item.logStr = null;
        } else {
          _item.logStr = _cursor.getString(_cursorIndexOfLogStr);
        }
        _item.logTime = _cursor.getLong(_cursorIndexOfLogTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if row mapping throws, so the cursor is always closed and the pooled query
      // statement is returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The DAO uses no type converters, so the list is always empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
