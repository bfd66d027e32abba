/*
 * Stores ServerConfiguration objects in the SQLite table configuration through Room, mapping each
 * object field to one of eighteen columns in both directions. Writes go through three statement
 * adapters and one shared UPDATE, all built once in the constructor. Each public write method runs
 * in its own transaction, so a failure rolls it back. Reads repeat the same column-to-setter
 * mapping in every query method. Two of them return a list or a single row directly on the calling
 * thread, and two return LiveData that re-runs the query whenever the configuration table changes.
 * One shared Converters instance turns the last touch time to and from a nullable long.
 */
package com.oracle.obi.database.dao;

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

import com.oracle.obi.common.models.ServerConfiguration;
import com.oracle.obi.database.converter.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields below are declared with raw types, so calls on them raise unchecked warnings
 * that this annotation silences.
 */
@SuppressWarnings("unchecked")
public final class ServerConfigurationDao_Impl implements ServerConfigurationDao {
  /**
   * Database that every statement runs against; its invalidation tracker also drives the two
   * LiveData queries.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; its bind method fills the eighteen placeholders of the
   * INSERT OR REPLACE below.
   */
  private final EntityInsertionAdapter __insertionAdapterOfServerConfiguration;

  /**
   * Delete adapter keyed only on the object's id; every other field of the passed object is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfServerConfiguration;

  /**
   * Update adapter that rewrites all eighteen columns of the row whose id matches the object's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfServerConfiguration;

  /**
   * Pooled statement that resets is_default on every row; callers must acquire it and release it
   * after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearDefaultConfig;

  /**
   * Only builds the SQL holders; nothing touches the database until one of the DAO methods is
   * called.
   */
  public ServerConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServerConfiguration = new EntityInsertionAdapter<ServerConfiguration>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. For an integer primary key SQLite then picks
        // the key itself, while a nonzero id such as 7 is kept and, through OR REPLACE, replaces
        // any row that already conflicts on a unique key.
        return "INSERT OR REPLACE INTO `configuration`(`id`,`nickname`,`host`,`port`,`ssl_enabled`,`host_enabled`,`username`,`password`,`locale_enabled`,`analytics_path`,`publisher_path`,`mad_path`,`va_path`,`is_default`,`is_public_demo`,`save_password`,`is_deleted`,`last_touch_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServerConfiguration value) {
        // Placeholder positions follow the column list above, so the bind order here must change
        // whenever that list changes.
        stmt.bindLong(1, value.getId());
        // Nullable strings need bindNull, because bindString does not accept a null value.
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        if (value.getHost() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHost());
        }
        stmt.bindLong(4, value.getPort());
        stmt.bindLong(5, value.getSslEnabled());
        // The host_enabled column is written from getSsoEnabled and read back into setSsoEnabled
        // by every query below.
        stmt.bindLong(6, value.getSsoEnabled());
        if (value.getUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPassword());
        }
        stmt.bindLong(9, value.getLocaleEnabled());
        if (value.getAnalyticsPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAnalyticsPath());
        }
        if (value.getPublisherPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPublisherPath());
        }
        if (value.getMadPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMadPath());
        }
        if (value.getVaPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVaPath());
        }
        // These flags are bound as plain longs, so whatever integer the getters return is stored
        // unchanged.
        stmt.bindLong(14, value.getDefault());
        stmt.bindLong(15, value.getPublicDemo());
        stmt.bindLong(16, value.getSavePassword());
        stmt.bindLong(17, value.getDeleted());
        final Long _tmp;
        // The converter may return null for a missing time, which is then stored as SQL NULL
        // instead of a number.
        _tmp = __converters.dateToTimestamp(value.getLastTouchTime());
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
      }
    };
    this.__deletionAdapterOfServerConfiguration = new EntityDeletionOrUpdateAdapter<ServerConfiguration>(__db) {
      @Override
      public String createQuery() {
        // Deletes at most the rows carrying the object's id; an id with no row deletes nothing and
        // raises no error.
        return "DELETE FROM `configuration` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServerConfiguration value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfServerConfiguration = new EntityDeletionOrUpdateAdapter<ServerConfiguration>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with a unique constraint held by another
        // row, that other row is deleted so this update can succeed.
        return "UPDATE OR REPLACE `configuration` SET `id` = ?,`nickname` = ?,`host` = ?,`port` = ?,`ssl_enabled` = ?,`host_enabled` = ?,`username` = ?,`password` = ?,`locale_enabled` = ?,`analytics_path` = ?,`publisher_path` = ?,`mad_path` = ?,`va_path` = ?,`is_default` = ?,`is_public_demo` = ?,`save_password` = ?,`is_deleted` = ?,`last_touch_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServerConfiguration value) {
        // Positions 1 to 18 set the columns in the same order as the insert binding.
        stmt.bindLong(1, value.getId());
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        if (value.getHost() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHost());
        }
        stmt.bindLong(4, value.getPort());
        stmt.bindLong(5, value.getSslEnabled());
        stmt.bindLong(6, value.getSsoEnabled());
        if (value.getUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPassword());
        }
        stmt.bindLong(9, value.getLocaleEnabled());
        if (value.getAnalyticsPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAnalyticsPath());
        }
        if (value.getPublisherPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPublisherPath());
        }
        if (value.getMadPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMadPath());
        }
        if (value.getVaPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVaPath());
        }
        stmt.bindLong(14, value.getDefault());
        stmt.bindLong(15, value.getPublicDemo());
        stmt.bindLong(16, value.getSavePassword());
        stmt.bindLong(17, value.getDeleted());
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getLastTouchTime());
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        // Position 19 feeds the WHERE clause, so the row is found by the same id written into
        // position 1 and the id itself never changes.
        stmt.bindLong(19, value.getId());
      }
    };
    this.__preparedStmtOfClearDefaultConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table has is_default set to 0.
        final String _query = "UPDATE configuration SET is_default = 0";
        return _query;
      }
    };
  }

  /**
   * Java runs field initializers before the constructor body, so the converters exist before any
   * adapter's bind method can use them.
   */
  private final Converters __converters = new Converters();

  @Override
  public void addServerConfiguration(final ServerConfiguration serverConfiguration) {
    // The transaction is begun before the write and ended in finally. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfServerConfiguration.insert(serverConfiguration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteServerConfiguration(final ServerConfiguration serverConfiguration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, but this method discards that count.
      __deletionAdapterOfServerConfiguration.handle(serverConfiguration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateServerConfiguration(final ServerConfiguration serverConfiguration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has the object's id, nothing changes and no exception is raised; the caller
      // cannot tell from here.
      __updateAdapterOfServerConfiguration.handle(serverConfiguration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearDefaultConfig() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the pool before the transaction starts, and it goes back in
    // finally whether or not the update succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDefaultConfig.acquire();
    __db.beginTransaction();
    try {
      // The count is the number of rows the UPDATE touched. With no WHERE clause this is every
      // row, so a table with 4 rows returns 4 even if only one of them had is_default set.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction so the pooled statement is not handed to another
      // caller while this transaction is still open.
      __preparedStmtOfClearDefaultConfig.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ServerConfiguration>> getAllServerConfigurations() {
    // Newest ids come first: rows with ids 1, 3 and 2 are returned as 3, 2, 1.
    final String _sql = "SELECT * FROM configuration ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches only the configuration table. Any write to that table re-runs the
    // callable below, and false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"configuration"}, false, new Callable<List<ServerConfiguration>>() {
      @Override
      public List<ServerConfiguration> call() throws Exception {
        // This runs again on every recompute and reuses the same _statement, which is why the
        // statement is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up once per query, not once per row. A missing column throws
          // here, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
          final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
          final int _cursorIndexOfSslEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ssl_enabled");
          final int _cursorIndexOfSsoEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "host_enabled");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfLocaleEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "locale_enabled");
          final int _cursorIndexOfAnalyticsPath = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_path");
          final int _cursorIndexOfPublisherPath = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_path");
          final int _cursorIndexOfMadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mad_path");
          final int _cursorIndexOfVaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "va_path");
          final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
          final int _cursorIndexOfPublicDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_public_demo");
          final int _cursorIndexOfSavePassword = CursorUtil.getColumnIndexOrThrow(_cursor, "save_password");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfLastTouchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_touch_time");
          // The list is presized to the row count, so an empty table yields an empty list, never
          // null.
          final List<ServerConfiguration> _result = new ArrayList<ServerConfiguration>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ServerConfiguration _item;
            _item = new ServerConfiguration();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
            _item.setHost(_cursor.getString(_cursorIndexOfHost));
            _item.setPort(_cursor.getInt(_cursorIndexOfPort));
            _item.setSslEnabled(_cursor.getInt(_cursorIndexOfSslEnabled));
            _item.setSsoEnabled(_cursor.getInt(_cursorIndexOfSsoEnabled));
            _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
            _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
            _item.setLocaleEnabled(_cursor.getInt(_cursorIndexOfLocaleEnabled));
            _item.setAnalyticsPath(_cursor.getString(_cursorIndexOfAnalyticsPath));
            _item.setPublisherPath(_cursor.getString(_cursorIndexOfPublisherPath));
            _item.setMadPath(_cursor.getString(_cursorIndexOfMadPath));
            _item.setVaPath(_cursor.getString(_cursorIndexOfVaPath));
            _item.setDefault(_cursor.getInt(_cursorIndexOfDefault));
            _item.setPublicDemo(_cursor.getInt(_cursorIndexOfPublicDemo));
            _item.setSavePassword(_cursor.getInt(_cursorIndexOfSavePassword));
            _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
            final Long _tmp;
            // The cursor is checked for NULL first because getLong cannot tell NULL apart from a
            // number; the converter then receives null instead of a made-up timestamp.
            if (_cursor.isNull(_cursorIndexOfLastTouchTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastTouchTime);
            }
            // The converter maps the nullable long back to the object's time value, so a NULL
            // column stays a missing time.
            _item.setLastTouchTime(__converters.fromTimestamp(_tmp));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement has to live as long as the LiveData that re-runs it, so it goes back to
        // the pool only when this callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public List<ServerConfiguration> getAllDbServerConfigurations() {
    final String _sql = "SELECT * FROM configuration ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This query runs synchronously on the caller's thread, so the guard runs before the cursor is
    // opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfSslEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ssl_enabled");
      final int _cursorIndexOfSsoEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "host_enabled");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfLocaleEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "locale_enabled");
      final int _cursorIndexOfAnalyticsPath = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_path");
      final int _cursorIndexOfPublisherPath = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_path");
      final int _cursorIndexOfMadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mad_path");
      final int _cursorIndexOfVaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "va_path");
      final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
      final int _cursorIndexOfPublicDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_public_demo");
      final int _cursorIndexOfSavePassword = CursorUtil.getColumnIndexOrThrow(_cursor, "save_password");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLastTouchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_touch_time");
      // As in the LiveData version, an empty table gives an empty list.
      final List<ServerConfiguration> _result = new ArrayList<ServerConfiguration>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ServerConfiguration _item;
        _item = new ServerConfiguration();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _item.setHost(_cursor.getString(_cursorIndexOfHost));
        _item.setPort(_cursor.getInt(_cursorIndexOfPort));
        _item.setSslEnabled(_cursor.getInt(_cursorIndexOfSslEnabled));
        _item.setSsoEnabled(_cursor.getInt(_cursorIndexOfSsoEnabled));
        _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
        _item.setLocaleEnabled(_cursor.getInt(_cursorIndexOfLocaleEnabled));
        _item.setAnalyticsPath(_cursor.getString(_cursorIndexOfAnalyticsPath));
        _item.setPublisherPath(_cursor.getString(_cursorIndexOfPublisherPath));
        _item.setMadPath(_cursor.getString(_cursorIndexOfMadPath));
        _item.setVaPath(_cursor.getString(_cursorIndexOfVaPath));
        _item.setDefault(_cursor.getInt(_cursorIndexOfDefault));
        _item.setPublicDemo(_cursor.getInt(_cursorIndexOfPublicDemo));
        _item.setSavePassword(_cursor.getInt(_cursorIndexOfSavePassword));
        _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastTouchTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastTouchTime);
        }
        _item.setLastTouchTime(__converters.fromTimestamp(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the statement goes back to the pool for reuse by later
      // queries.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ServerConfiguration getServerConfigurationByNickname(final String name) {
    // The doubled space before nickname has no effect on the query.
    final String _sql = "SELECT * FROM configuration WHERE  nickname = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL. Since nickname = NULL is never true in SQL, a null name always
    // ends in a null result.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfSslEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ssl_enabled");
      final int _cursorIndexOfSsoEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "host_enabled");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfLocaleEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "locale_enabled");
      final int _cursorIndexOfAnalyticsPath = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_path");
      final int _cursorIndexOfPublisherPath = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_path");
      final int _cursorIndexOfMadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mad_path");
      final int _cursorIndexOfVaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "va_path");
      final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
      final int _cursorIndexOfPublicDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_public_demo");
      final int _cursorIndexOfSavePassword = CursorUtil.getColumnIndexOrThrow(_cursor, "save_password");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLastTouchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_touch_time");
      final ServerConfiguration _result;
      // Only the first row is mapped. With no ORDER BY, which of several rows sharing a nickname
      // comes first is up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new ServerConfiguration();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _result.setHost(_cursor.getString(_cursorIndexOfHost));
        _result.setPort(_cursor.getInt(_cursorIndexOfPort));
        _result.setSslEnabled(_cursor.getInt(_cursorIndexOfSslEnabled));
        _result.setSsoEnabled(_cursor.getInt(_cursorIndexOfSsoEnabled));
        _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _result.setPassword(_cursor.getString(_cursorIndexOfPassword));
        _result.setLocaleEnabled(_cursor.getInt(_cursorIndexOfLocaleEnabled));
        _result.setAnalyticsPath(_cursor.getString(_cursorIndexOfAnalyticsPath));
        _result.setPublisherPath(_cursor.getString(_cursorIndexOfPublisherPath));
        _result.setMadPath(_cursor.getString(_cursorIndexOfMadPath));
        _result.setVaPath(_cursor.getString(_cursorIndexOfVaPath));
        _result.setDefault(_cursor.getInt(_cursorIndexOfDefault));
        _result.setPublicDemo(_cursor.getInt(_cursorIndexOfPublicDemo));
        _result.setSavePassword(_cursor.getInt(_cursorIndexOfSavePassword));
        _result.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastTouchTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastTouchTime);
        }
        _result.setLastTouchTime(__converters.fromTimestamp(_tmp));
      } else {
        // No matching row returns null rather than throwing, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<ServerConfiguration> getServerConfigurationById(final long id) {
    final String _sql = "SELECT * FROM configuration WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here. Every recompute of the LiveData reuses this binding, so the
    // LiveData stays tied to this one id.
    _statement.bindLong(_argIndex, id);
    // Re-runs whenever the configuration table changes, including writes to other rows. Each run
    // emits a fresh object, or null once the row is gone.
    return __db.getInvalidationTracker().createLiveData(new String[]{"configuration"}, false, new Callable<ServerConfiguration>() {
      @Override
      public ServerConfiguration call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
          final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
          final int _cursorIndexOfSslEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ssl_enabled");
          final int _cursorIndexOfSsoEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "host_enabled");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfLocaleEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "locale_enabled");
          final int _cursorIndexOfAnalyticsPath = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_path");
          final int _cursorIndexOfPublisherPath = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_path");
          final int _cursorIndexOfMadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mad_path");
          final int _cursorIndexOfVaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "va_path");
          final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
          final int _cursorIndexOfPublicDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_public_demo");
          final int _cursorIndexOfSavePassword = CursorUtil.getColumnIndexOrThrow(_cursor, "save_password");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfLastTouchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_touch_time");
          final ServerConfiguration _result;
          // Because id is the lookup key, at most the first row is read even if the query returned
          // more.
          if(_cursor.moveToFirst()) {
            _result = new ServerConfiguration();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
            _result.setHost(_cursor.getString(_cursorIndexOfHost));
            _result.setPort(_cursor.getInt(_cursorIndexOfPort));
            _result.setSslEnabled(_cursor.getInt(_cursorIndexOfSslEnabled));
            _result.setSsoEnabled(_cursor.getInt(_cursorIndexOfSsoEnabled));
            _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
            _result.setPassword(_cursor.getString(_cursorIndexOfPassword));
            _result.setLocaleEnabled(_cursor.getInt(_cursorIndexOfLocaleEnabled));
            _result.setAnalyticsPath(_cursor.getString(_cursorIndexOfAnalyticsPath));
            _result.setPublisherPath(_cursor.getString(_cursorIndexOfPublisherPath));
            _result.setMadPath(_cursor.getString(_cursorIndexOfMadPath));
            _result.setVaPath(_cursor.getString(_cursorIndexOfVaPath));
            _result.setDefault(_cursor.getInt(_cursorIndexOfDefault));
            _result.setPublicDemo(_cursor.getInt(_cursorIndexOfPublicDemo));
            _result.setSavePassword(_cursor.getInt(_cursorIndexOfSavePassword));
            _result.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastTouchTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastTouchTime);
            }
            _result.setLastTouchTime(__converters.fromTimestamp(_tmp));
          } else {
            // A missing or deleted row makes the LiveData emit null, so observers must handle an
            // absent configuration.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed; the statement is kept for the next recompute and released
          // in finalize below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Release happens on finalization, so the pooled statement is kept until this callable is
        // no longer referenced.
        _statement.release();
      }
    });
  }
}
