/*
 * Room database for three tables: server configurations, alerts and catalog items, where alerts
 * and catalog items link to a configuration through its nickname. createOpenHelper supplies a
 * callback that creates schema version 6 and turns on foreign keys at every open. After a
 * migration, the same callback checks each table against the expected columns, foreign keys and
 * indices and fails on any difference. createInvalidationTracker registers the same three tables
 * for change notification, and clearAllTables empties them in one transaction. The DAO accessors
 * build each DAO once on first use and share it afterwards.
 */
package com.oracle.obi.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.oracle.obi.database.dao.AlertDao;
import com.oracle.obi.database.dao.AlertDao_Impl;
import com.oracle.obi.database.dao.CatalogItemDao;
import com.oracle.obi.database.dao.CatalogItemDao_Impl;
import com.oracle.obi.database.dao.ServerConfigurationDao;
import com.oracle.obi.database.dao.ServerConfigurationDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked first check in the accessors below sees a fully constructed DAO
   * published by another thread.
   */
  private volatile ServerConfigurationDao _serverConfigurationDao;

  private volatile CatalogItemDao _catalogItemDao;

  private volatile AlertDao _alertDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 6 and the first hash string must agree with what createAllTables writes to
    // room_master_table; the open helper compares the stored hash with it to tell whether the
    // file's schema matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column definitions must match validateMigration exactly: a NOT NULL here without a
        // true flag there, or the reverse, makes every upgraded database fail validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `configuration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nickname` TEXT NOT NULL, `host` TEXT NOT NULL, `port` INTEGER NOT NULL, `ssl_enabled` INTEGER NOT NULL, `host_enabled` INTEGER NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `locale_enabled` INTEGER NOT NULL, `analytics_path` TEXT NOT NULL, `publisher_path` TEXT NOT NULL, `mad_path` TEXT, `va_path` TEXT, `is_default` INTEGER NOT NULL, `is_public_demo` INTEGER NOT NULL, `save_password` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_touch_time` INTEGER NOT NULL)");
        // The unique index is required because alert_item and item declare foreign keys on
        // configuration(nickname), and SQLite accepts a parent key only if it is a primary key or
        // has a unique index.
        _db.execSQL("CREATE UNIQUE INDEX `index_configuration_nickname` ON `configuration` (`nickname`)");
        // A row with a null nickname is not checked against configuration; a non-null nickname
        // must name an existing configuration, and with NO ACTION a referenced configuration
        // cannot be deleted or have its nickname changed while foreign keys are enforced.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alert_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `type` TEXT, `priority` TEXT, `delivery_display_date` INTEGER, `is_read` INTEGER NOT NULL, `recurrence` INTEGER NOT NULL, `ibot_path` TEXT, `encoded_delivery_name` TEXT, `alert_path` TEXT, `is_pending_to_dismiss` INTEGER NOT NULL, `nickname` TEXT, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`nickname`) REFERENCES `configuration`(`nickname`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // The catalog item table uses _id as its key and links to configuration the same way
        // alert_item does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `item` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `catalogPath` TEXT, `type` INTEGER NOT NULL, `attributes` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `accessed` INTEGER NOT NULL, `created` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `permissions` INTEGER NOT NULL, `operation_permissions` INTEGER NOT NULL, `last_modified_display_date` INTEGER, `accessed_display` INTEGER, `created_display` INTEGER, `signature` TEXT, `caption` TEXT, `description` TEXT, `owner_guid` TEXT, `owner` TEXT, `bitmap_path` TEXT, `is_recent` INTEGER NOT NULL, `is_folder` INTEGER NOT NULL, `nickname` TEXT, `compositeSignature` TEXT, FOREIGN KEY(`nickname`) REFERENCES `configuration`(`nickname`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, so running this again after dropAllTables
        // rewrites the hash instead of failing.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82ffb5568e693e9d2b648edb1ceabb9c')");
      }

      // Only the three entity tables are dropped; room_master_table stays and is overwritten by
      // the next createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `configuration`");
        _db.execSQL("DROP TABLE IF EXISTS `alert_item`");
        _db.execSQL("DROP TABLE IF EXISTS `item`");
      }

      // Forwards creation of a new database to each registered callback in order; mCallbacks is
      // null when none were registered.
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
        // mDatabase is set first so that the invalidation tracker and the callbacks that follow
        // can use this connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Lets Room remove its full-text search sync triggers before a migration runs.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected description of each table and compares it with what TableInfo.read
      // finds in the file. The first table that differs throws IllegalStateException listing both
      // descriptions, so a migration that leaves a column, nullability, foreign key or index out
      // of step stops the open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity 18 equals the column count of configuration; the alert_item and
        // item maps likewise use 13 and 25.
        final HashMap<String, TableInfo.Column> _columnsConfiguration = new HashMap<String, TableInfo.Column>(18);
        // Column arguments are name, SQL type, not-null flag and primary key position, where 1
        // marks the first key column and 0 a non-key column; so id here matches `id` INTEGER
        // PRIMARY KEY ... NOT NULL.
        _columnsConfiguration.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConfiguration.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0));
        _columnsConfiguration.put("host", new TableInfo.Column("host", "TEXT", true, 0));
        _columnsConfiguration.put("port", new TableInfo.Column("port", "INTEGER", true, 0));
        _columnsConfiguration.put("ssl_enabled", new TableInfo.Column("ssl_enabled", "INTEGER", true, 0));
        _columnsConfiguration.put("host_enabled", new TableInfo.Column("host_enabled", "INTEGER", true, 0));
        _columnsConfiguration.put("username", new TableInfo.Column("username", "TEXT", true, 0));
        _columnsConfiguration.put("password", new TableInfo.Column("password", "TEXT", true, 0));
        _columnsConfiguration.put("locale_enabled", new TableInfo.Column("locale_enabled", "INTEGER", true, 0));
        _columnsConfiguration.put("analytics_path", new TableInfo.Column("analytics_path", "TEXT", true, 0));
        _columnsConfiguration.put("publisher_path", new TableInfo.Column("publisher_path", "TEXT", true, 0));
        // mad_path and va_path are the only configuration columns declared without NOT NULL, hence
        // false.
        _columnsConfiguration.put("mad_path", new TableInfo.Column("mad_path", "TEXT", false, 0));
        _columnsConfiguration.put("va_path", new TableInfo.Column("va_path", "TEXT", false, 0));
        _columnsConfiguration.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0));
        _columnsConfiguration.put("is_public_demo", new TableInfo.Column("is_public_demo", "INTEGER", true, 0));
        _columnsConfiguration.put("save_password", new TableInfo.Column("save_password", "INTEGER", true, 0));
        _columnsConfiguration.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsConfiguration.put("last_touch_time", new TableInfo.Column("last_touch_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfiguration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfiguration = new HashSet<TableInfo.Index>(1);
        // true marks the index unique, matching the CREATE UNIQUE INDEX above; a non-unique index
        // in the file would fail the comparison.
        _indicesConfiguration.add(new TableInfo.Index("index_configuration_nickname", true, Arrays.asList("nickname")));
        final TableInfo _infoConfiguration = new TableInfo("configuration", _columnsConfiguration, _foreignKeysConfiguration, _indicesConfiguration);
        final TableInfo _existingConfiguration = TableInfo.read(_db, "configuration");
        if (!_infoConfiguration.equals(_existingConfiguration)) {
          throw new IllegalStateException("Migration didn't properly handle configuration(com.oracle.obi.common.models.ServerConfiguration).\n"
                  + " Expected:\n" + _infoConfiguration + "\n"
                  + " Found:\n" + _existingConfiguration);
        }
        final HashMap<String, TableInfo.Column> _columnsAlertItem = new HashMap<String, TableInfo.Column>(13);
        _columnsAlertItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAlertItem.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAlertItem.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsAlertItem.put("priority", new TableInfo.Column("priority", "TEXT", false, 0));
        _columnsAlertItem.put("delivery_display_date", new TableInfo.Column("delivery_display_date", "INTEGER", false, 0));
        _columnsAlertItem.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0));
        _columnsAlertItem.put("recurrence", new TableInfo.Column("recurrence", "INTEGER", true, 0));
        _columnsAlertItem.put("ibot_path", new TableInfo.Column("ibot_path", "TEXT", false, 0));
        _columnsAlertItem.put("encoded_delivery_name", new TableInfo.Column("encoded_delivery_name", "TEXT", false, 0));
        _columnsAlertItem.put("alert_path", new TableInfo.Column("alert_path", "TEXT", false, 0));
        _columnsAlertItem.put("is_pending_to_dismiss", new TableInfo.Column("is_pending_to_dismiss", "INTEGER", true, 0));
        _columnsAlertItem.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsAlertItem.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlertItem = new HashSet<TableInfo.ForeignKey>(1);
        // Both actions are NO ACTION, matching the CREATE statement; the two lists give the child
        // column nickname and the parent column nickname in configuration.
        _foreignKeysAlertItem.add(new TableInfo.ForeignKey("configuration", "NO ACTION", "NO ACTION", Arrays.asList("nickname"), Arrays.asList("nickname")));
        final HashSet<TableInfo.Index> _indicesAlertItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlertItem = new TableInfo("alert_item", _columnsAlertItem, _foreignKeysAlertItem, _indicesAlertItem);
        final TableInfo _existingAlertItem = TableInfo.read(_db, "alert_item");
        if (!_infoAlertItem.equals(_existingAlertItem)) {
          throw new IllegalStateException("Migration didn't properly handle alert_item(com.oracle.obi.ui.alert.CatalogAlert).\n"
                  + " Expected:\n" + _infoAlertItem + "\n"
                  + " Found:\n" + _existingAlertItem);
        }
        final HashMap<String, TableInfo.Column> _columnsItem = new HashMap<String, TableInfo.Column>(25);
        // This table's key column is _id rather than id, so the expected map uses that name.
        _columnsItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsItem.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsItem.put("catalogPath", new TableInfo.Column("catalogPath", "TEXT", false, 0));
        _columnsItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsItem.put("attributes", new TableInfo.Column("attributes", "INTEGER", true, 0));
        _columnsItem.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsItem.put("last_modified", new TableInfo.Column("last_modified", "INTEGER", true, 0));
        _columnsItem.put("accessed", new TableInfo.Column("accessed", "INTEGER", true, 0));
        _columnsItem.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        _columnsItem.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0));
        _columnsItem.put("permissions", new TableInfo.Column("permissions", "INTEGER", true, 0));
        _columnsItem.put("operation_permissions", new TableInfo.Column("operation_permissions", "INTEGER", true, 0));
        _columnsItem.put("last_modified_display_date", new TableInfo.Column("last_modified_display_date", "INTEGER", false, 0));
        _columnsItem.put("accessed_display", new TableInfo.Column("accessed_display", "INTEGER", false, 0));
        _columnsItem.put("created_display", new TableInfo.Column("created_display", "INTEGER", false, 0));
        _columnsItem.put("signature", new TableInfo.Column("signature", "TEXT", false, 0));
        _columnsItem.put("caption", new TableInfo.Column("caption", "TEXT", false, 0));
        _columnsItem.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsItem.put("owner_guid", new TableInfo.Column("owner_guid", "TEXT", false, 0));
        _columnsItem.put("owner", new TableInfo.Column("owner", "TEXT", false, 0));
        _columnsItem.put("bitmap_path", new TableInfo.Column("bitmap_path", "TEXT", false, 0));
        _columnsItem.put("is_recent", new TableInfo.Column("is_recent", "INTEGER", true, 0));
        _columnsItem.put("is_folder", new TableInfo.Column("is_folder", "INTEGER", true, 0));
        _columnsItem.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsItem.put("compositeSignature", new TableInfo.Column("compositeSignature", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItem = new HashSet<TableInfo.ForeignKey>(1);
        // Same nickname link to configuration as alert_item; item declares no index, so
        // _indicesItem stays empty.
        _foreignKeysItem.add(new TableInfo.ForeignKey("configuration", "NO ACTION", "NO ACTION", Arrays.asList("nickname"), Arrays.asList("nickname")));
        final HashSet<TableInfo.Index> _indicesItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItem = new TableInfo("item", _columnsItem, _foreignKeysItem, _indicesItem);
        final TableInfo _existingItem = TableInfo.read(_db, "item");
        if (!_infoItem.equals(_existingItem)) {
          throw new IllegalStateException("Migration didn't properly handle item(com.oracle.obi.models.CatalogItem).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "82ffb5568e693e9d2b648edb1ceabb9c", "8812291e8c272afa92f19fddd4bee203");
    // The database file is named by configuration.name and opened through the factory the
    // configuration supplies, with the callback above handling creation, opening and migration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here has shadow tables and no views are declared;
    // writes to configuration, alert_item or item are what notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "configuration","alert_item","item");
  }

  @Override
  public void clearAllTables() {
    // Rejects the main thread, since the deletes, checkpoint and VACUUM below all touch the
    // database file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring foreign key checks to commit lets the deletes run in any order without a
      // reference failing midway; children are deleted before configuration anyway.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `alert_item`");
      _db.execSQL("DELETE FROM `item`");
      _db.execSQL("DELETE FROM `configuration`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete throws, rolling back unless
      // setTransactionSuccessful was reached.
      super.endTransaction();
      // A full WAL checkpoint writes the deletions into the main file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so it is skipped when this call ran within a
      // caller's outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ServerConfigurationDao serverDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock stops two threads from each building a DAO.
    if (_serverConfigurationDao != null) {
      return _serverConfigurationDao;
    } else {
      synchronized(this) {
        if(_serverConfigurationDao == null) {
          _serverConfigurationDao = new ServerConfigurationDao_Impl(this);
        }
        return _serverConfigurationDao;
      }
    }
  }

  @Override
  public CatalogItemDao catalogItemDao() {
    // Same lazy, once-only creation as serverDao.
    if (_catalogItemDao != null) {
      return _catalogItemDao;
    } else {
      synchronized(this) {
        if(_catalogItemDao == null) {
          _catalogItemDao = new CatalogItemDao_Impl(this);
        }
        return _catalogItemDao;
      }
    }
  }

  @Override
  public AlertDao alertDao() {
    // Same pattern as serverDao.
    if (_alertDao != null) {
      return _alertDao;
    } else {
      synchronized(this) {
        if(_alertDao == null) {
          _alertDao = new AlertDao_Impl(this);
        }
        return _alertDao;
      }
    }
  }
}
