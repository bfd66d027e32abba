/*
 * Stores CatalogAlert objects in the alert_item SQLite table through Room and reads them back.
 * Every write goes through one of two paths: an insert adapter that binds each alert field to a
 * numbered parameter, or a cached statement that deletes rows or marks them read. Each write runs
 * in its own transaction. Each read borrows a pooled query, binds the nickname (and path where
 * used), and turns every cursor row into a new CatalogAlert. Along the way, delivery dates pass
 * through Converters and the pending flag goes to and from 0/1. All filters compare nickname and
 * path with LIKE rather than equality.
 */
package com.oracle.obi.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oracle.obi.database.converter.Converters;
import com.oracle.obi.ui.alert.CatalogAlert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Concrete AlertDao backed by the given RoomDatabase. Every method first calls
 * assertNotSuspendingTransaction, which fails if the calling thread is inside a coroutine-based
 * Room transaction, so these methods are meant for blocking callers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlertDao_Impl extends AlertDao {
    // Single database handle shared by every method here. All statements compile against it, and
    // all transactions are opened and closed on it.
    private final RoomDatabase __db;

    // Built once in the constructor and reused for every batch. It compiles the INSERT OR REPLACE
    // below and binds one alert at a time into it.
    private final EntityInsertionAdapter<CatalogAlert> __insertionAdapterOfCatalogAlert;

    // Own Converters instance, used in both directions: Date to Long when binding, and Long back
    // to Date when reading a row.
    private final Converters __converters = new Converters();

    // Each SharedSQLiteStatement below keeps one compiled statement for its SQL. A method must
    // acquire it before binding and release it afterwards so the next call can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

    private final SharedSQLiteStatement __preparedStmtOfDeleteItemsByServerNickname;

    private final SharedSQLiteStatement __preparedStmtOfUpdateReadAlertStatus;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAlertByPath;

    public AlertDao_Impl(@NonNull final RoomDatabase db) {
        this.__db = db;
        // createQuery and bind must stay in step: the thirteen columns named in the INSERT match
        // bind's parameter numbers 1 to 13 one to one, so adding or reordering a column means
        // changing both.
        this.__insertionAdapterOfCatalogAlert = new EntityInsertionAdapter<CatalogAlert>(db) {
            @Override
            @NonNull
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL, so a new alert with id 0 is not stored
                // with key 0. OR REPLACE removes any existing row that conflicts on a unique or
                // key column before inserting, so saving an alert whose id already exists
                // overwrites that row.
                return "INSERT OR REPLACE INTO `alert_item`(`id`,`title`,`type`,`priority`,`delivery_display_date`,`is_read`,`recurrence`,`ibot_path`,`encoded_delivery_name`,`alert_path`,`is_pending_to_dismiss`,`nickname`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                             final CatalogAlert value) {
                // Parameter 1 is the id passed through nullif. For example, id 0 becomes NULL and
                // id 42 is written as 42.
                statement.bindLong(1, value.getId());
                // Nullable strings are bound as SQL NULL explicitly, because Android's statement
                // binding refuses a null string. The same pattern repeats for type, priority,
                // paths, delivery name and nickname.
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getType());
                }
                if (value.getPriority() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getPriority());
                }
                final Long _tmp;
                // The date goes through the converter as a nullable Long. A null result is stored
                // as SQL NULL, which the read methods turn back into a null Long before calling
                // fromTimestamp.
                _tmp = __converters.dateToTimestamp(value.getDeliveryDisplayDate());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                // The read value is stored exactly as given. The queries below count only 1 as
                // read and only 0 as unread, so any other number would appear in neither list.
                statement.bindLong(6, value.getRead());
                statement.bindLong(7, value.getRecurrence());
                if (value.getIbotPath() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getIbotPath());
                }
                if (value.getEncodedDeliveryName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getEncodedDeliveryName());
                }
                if (value.getAlertPath() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getAlertPath());
                }
                final int _tmp_1;
                // The boolean becomes 1 or 0 here. On the way back any nonzero value reads as
                // true, so true survives a round trip.
                _tmp_1 = value.isPendingToDismiss() ? 1 : 0;
                statement.bindLong(11, _tmp_1);
                if (value.getServerNickname() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getServerNickname());
                }
                // The timestamp is bound as a long and read back with getLong, so its full range
                // is kept.
                statement.bindLong(13, value.getTimestamp());
            }
        };
        // This statement takes no parameters and removes every row, whatever its nickname.
        this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM alert_item";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteItemsByServerNickname = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // SQLite LIKE ignores case for ASCII letters and treats % and _ as wildcards. A
                // nickname of "prod" therefore also deletes "PROD", and "%" deletes every row with
                // a non-null nickname.
                final String _query = "DELETE FROM alert_item WHERE nickname LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateReadAlertStatus = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // This only ever sets is_read to 1. The only way this class can store 0 again is
                // to re-insert the alert through insertOrReplaceItems.
                final String _query = "UPDATE alert_item SET is_read = 1 WHERE nickname LIKE ? AND alert_path LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAlertByPath = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Uses the same WHERE clause as the read-status update, so the same nickname and
                // path arguments can first mark an alert read and later delete it.
                final String _query = "DELETE FROM alert_item WHERE nickname LIKE ? AND alert_path LIKE ?";
                return _query;
            }
        };
    }

    @Override
    public long[] insertOrReplaceItems(final List<CatalogAlert> entity) {
        // The whole list is inserted in one transaction. If any row throws, endTransaction runs
        // without setTransactionSuccessful and the rows already written in this call are rolled
        // back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns one row id per alert, in list order. A list of three alerts yields an array
            // of length three, and an empty list yields an empty array.
            final long[] _result = __insertionAdapterOfCatalogAlert.insertAndReturnIdsArray(entity);
            // This must follow the last write and come before endTransaction; without it,
            // endTransaction would roll the batch back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAllItems() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in finally after
        // endTransaction. A failing delete therefore still ends the transaction and returns the
        // statement to its cache.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, for example 0 when the table
            // is already empty.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllItems.release(_stmt);
        }
    }

    @Override
    public int deleteItemsByServerNickname(final String nickname) {
        __db.assertNotSuspendingTransaction();
        // Binding happens on the acquired statement before the transaction opens. Parameter 1 is
        // the only placeholder in this SQL.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemsByServerNickname.acquire();
        int _argIndex = 1;
        // A null nickname is bound as NULL. Because "nickname LIKE NULL" is never true, nothing is
        // deleted and 0 is returned.
        if (nickname == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nickname);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteItemsByServerNickname.release(_stmt);
        }
    }

    @Override
    public void updateReadAlertStatus(final String nickname, final String alertpath) {
        __db.assertNotSuspendingTransaction();
        // Two placeholders need filling, in SQL order: nickname first, then alert path.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadAlertStatus.acquire();
        int _argIndex = 1;
        if (nickname == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nickname);
        }
        // Parameter 2 is the path. Swapping the two arguments would compare the nickname column
        // against the path value.
        _argIndex = 2;
        if (alertpath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, alertpath);
        }
        __db.beginTransaction();
        try {
            // The changed-row count is discarded, so a caller cannot tell whether any alert
            // matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is released only after the transaction ends, so no other caller can
            // rebind it while this update is still running.
            __preparedStmtOfUpdateReadAlertStatus.release(_stmt);
        }
    }

    @Override
    public int deleteAlertByPath(final String nickname, final String alertpath) {
        __db.assertNotSuspendingTransaction();
        // Follows the same acquire, bind, transact, release order as updateReadAlertStatus, but
        // returns the count.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlertByPath.acquire();
        int _argIndex = 1;
        if (nickname == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nickname);
        }
        _argIndex = 2;
        if (alertpath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, alertpath);
        }
        __db.beginTransaction();
        try {
            // Returns 0 when nothing matches and 1 for a single match. It can return more than 1
            // when the path pattern's wildcards match several rows.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAlertByPath.release(_stmt);
        }
    }

    // Returns every alert for one nickname as fresh CatalogAlert objects. Nothing is cached
    // between calls, and each call runs the query again.
    @Override
    public List<CatalogAlert> getAllAlerts(final String nickname) {
        // ORDER BY id DESC puts higher ids first: stored ids 3, 7 and 5 come back as 7, 5, 3. The
        // other reads have no ORDER BY, so their row order is whatever SQLite returns.
        final String _sql = "SELECT * FROM alert_item WHERE nickname LIKE ? ORDER BY id DESC";
        // RoomSQLiteQuery.acquire takes a query object from a shared pool, sized here for one
        // argument. The release in finally returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null nickname binds NULL, matches no row, and yields an empty list.
        if (nickname == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, nickname);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query directly on the calling thread. The false flag asks for the cursor as it
        // is, without copying it first, and it is read fully before being closed below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column positions are looked up once by name, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, so a renamed column fails here instead of reading the
            // wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfDeliveryDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_display_date");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence");
            final int _cursorIndexOfIbotPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ibot_path");
            final int _cursorIndexOfEncodedDeliveryName = CursorUtil.getColumnIndexOrThrow(_cursor, "encoded_delivery_name");
            final int _cursorIndexOfAlertPath = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_path");
            final int _cursorIndexOfIsPendingToDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pending_to_dismiss");
            final int _cursorIndexOfServerNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // The list is sized from the row count. No matching rows gives an empty list, never
            // null.
            final List<CatalogAlert> _result = new ArrayList<CatalogAlert>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CatalogAlert _item;
                _item = new CatalogAlert();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final Long _tmp;
                // A NULL date column stays a null Long rather than becoming 0, so fromTimestamp
                // receives the same null that bind stored.
                if (_cursor.isNull(_cursorIndexOfDeliveryDisplayDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDeliveryDisplayDate);
                }
                final Date _tmpDeliveryDisplayDate;
                _tmpDeliveryDisplayDate = __converters.fromTimestamp(_tmp);
                _item.setDeliveryDisplayDate(_tmpDeliveryDisplayDate);
                final int _tmpRead;
                _tmpRead = _cursor.getInt(_cursorIndexOfIsRead);
                _item.setRead(_tmpRead);
                final int _tmpRecurrence;
                _tmpRecurrence = _cursor.getInt(_cursorIndexOfRecurrence);
                _item.setRecurrence(_tmpRecurrence);
                final String _tmpIbotPath;
                _tmpIbotPath = _cursor.getString(_cursorIndexOfIbotPath);
                _item.setIbotPath(_tmpIbotPath);
                final String _tmpEncodedDeliveryName;
                _tmpEncodedDeliveryName = _cursor.getString(_cursorIndexOfEncodedDeliveryName);
                _item.setEncodedDeliveryName(_tmpEncodedDeliveryName);
                final String _tmpAlertPath;
                _tmpAlertPath = _cursor.getString(_cursorIndexOfAlertPath);
                _item.setAlertPath(_tmpAlertPath);
                final boolean _tmpIsPendingToDismiss;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPendingToDismiss);
                // Any nonzero stored value becomes true. The 1 written by bind maps back to true,
                // and 0 maps to false.
                _tmpIsPendingToDismiss = _tmp_1 != 0;
                _item.setPendingToDismiss(_tmpIsPendingToDismiss);
                final String _tmpServerNickname;
                _tmpServerNickname = _cursor.getString(_cursorIndexOfServerNickname);
                _item.setServerNickname(_tmpServerNickname);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released in finally, so both happen even if a
            // column lookup or a setter throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the read alerts for one nickname whose alert_path matches the given pattern. Both
    // tests use LIKE, so wildcards in either argument widen the match.
    @Override
    public List<CatalogAlert> getReadAlertsWithPath(final String nickname, final String alertPath) {
        final String _sql = "SELECT * FROM alert_item WHERE nickname LIKE ? AND is_read = 1 AND alert_path LIKE ?";
        // This query takes two arguments: parameter 1 is the nickname and parameter 2 is the path,
        // matching the order of the placeholders in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (nickname == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, nickname);
        }
        _argIndex = 2;
        // A null path binds NULL, which never satisfies LIKE, so the result is an empty list even
        // if the nickname matches.
        if (alertPath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, alertPath);
        }
        __db.assertNotSuspendingTransaction();
        // Same cursor handling as getAllAlerts: positions are resolved by name up front, and every
        // row is copied into a new CatalogAlert.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfDeliveryDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_display_date");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence");
            final int _cursorIndexOfIbotPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ibot_path");
            final int _cursorIndexOfEncodedDeliveryName = CursorUtil.getColumnIndexOrThrow(_cursor, "encoded_delivery_name");
            final int _cursorIndexOfAlertPath = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_path");
            final int _cursorIndexOfIsPendingToDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pending_to_dismiss");
            final int _cursorIndexOfServerNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final List<CatalogAlert> _result = new ArrayList<CatalogAlert>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CatalogAlert _item;
                _item = new CatalogAlert();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final Long _tmp;
                // Keeps NULL distinct from 0 so that a missing delivery date is not read back as a
                // real timestamp.
                if (_cursor.isNull(_cursorIndexOfDeliveryDisplayDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDeliveryDisplayDate);
                }
                final Date _tmpDeliveryDisplayDate;
                _tmpDeliveryDisplayDate = __converters.fromTimestamp(_tmp);
                _item.setDeliveryDisplayDate(_tmpDeliveryDisplayDate);
                final int _tmpRead;
                _tmpRead = _cursor.getInt(_cursorIndexOfIsRead);
                _item.setRead(_tmpRead);
                final int _tmpRecurrence;
                _tmpRecurrence = _cursor.getInt(_cursorIndexOfRecurrence);
                _item.setRecurrence(_tmpRecurrence);
                final String _tmpIbotPath;
                _tmpIbotPath = _cursor.getString(_cursorIndexOfIbotPath);
                _item.setIbotPath(_tmpIbotPath);
                final String _tmpEncodedDeliveryName;
                _tmpEncodedDeliveryName = _cursor.getString(_cursorIndexOfEncodedDeliveryName);
                _item.setEncodedDeliveryName(_tmpEncodedDeliveryName);
                final String _tmpAlertPath;
                _tmpAlertPath = _cursor.getString(_cursorIndexOfAlertPath);
                _item.setAlertPath(_tmpAlertPath);
                final boolean _tmpIsPendingToDismiss;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPendingToDismiss);
                // Only a stored 0 yields false.
                _tmpIsPendingToDismiss = _tmp_1 != 0;
                _item.setPendingToDismiss(_tmpIsPendingToDismiss);
                final String _tmpServerNickname;
                _tmpServerNickname = _cursor.getString(_cursorIndexOfServerNickname);
                _item.setServerNickname(_tmpServerNickname);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are both freed on every exit path, including
            // exceptions.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns only alerts whose is_read is exactly 0 for the nickname. Rows marked by
    // updateReadAlertStatus drop out of this list.
    @Override
    public List<CatalogAlert> getAllUnReadAlerts(final String nickname) {
        // is_read = 0 is a strict equality test. A row stored with some other nonzero value counts
        // as neither unread here nor read in getAllReadAlerts.
        final String _sql = "SELECT * FROM alert_item WHERE nickname LIKE ? AND is_read = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (nickname == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, nickname);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is read on the calling thread and closed in finally below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfDeliveryDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_display_date");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence");
            final int _cursorIndexOfIbotPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ibot_path");
            final int _cursorIndexOfEncodedDeliveryName = CursorUtil.getColumnIndexOrThrow(_cursor, "encoded_delivery_name");
            final int _cursorIndexOfAlertPath = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_path");
            final int _cursorIndexOfIsPendingToDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pending_to_dismiss");
            final int _cursorIndexOfServerNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // An empty result gives an empty list rather than null.
            final List<CatalogAlert> _result = new ArrayList<CatalogAlert>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CatalogAlert _item;
                _item = new CatalogAlert();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDeliveryDisplayDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDeliveryDisplayDate);
                }
                final Date _tmpDeliveryDisplayDate;
                _tmpDeliveryDisplayDate = __converters.fromTimestamp(_tmp);
                _item.setDeliveryDisplayDate(_tmpDeliveryDisplayDate);
                final int _tmpRead;
                _tmpRead = _cursor.getInt(_cursorIndexOfIsRead);
                _item.setRead(_tmpRead);
                final int _tmpRecurrence;
                _tmpRecurrence = _cursor.getInt(_cursorIndexOfRecurrence);
                _item.setRecurrence(_tmpRecurrence);
                final String _tmpIbotPath;
                _tmpIbotPath = _cursor.getString(_cursorIndexOfIbotPath);
                _item.setIbotPath(_tmpIbotPath);
                final String _tmpEncodedDeliveryName;
                _tmpEncodedDeliveryName = _cursor.getString(_cursorIndexOfEncodedDeliveryName);
                _item.setEncodedDeliveryName(_tmpEncodedDeliveryName);
                final String _tmpAlertPath;
                _tmpAlertPath = _cursor.getString(_cursorIndexOfAlertPath);
                _item.setAlertPath(_tmpAlertPath);
                final boolean _tmpIsPendingToDismiss;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPendingToDismiss);
                // Any nonzero value becomes true, matching the 1 that bind writes for a pending
                // alert.
                _tmpIsPendingToDismiss = _tmp_1 != 0;
                _item.setPendingToDismiss(_tmpIsPendingToDismiss);
                final String _tmpServerNickname;
                _tmpServerNickname = _cursor.getString(_cursorIndexOfServerNickname);
                _item.setServerNickname(_tmpServerNickname);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Close first, then return the query to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns alerts whose is_read is exactly 1 for the nickname; that is the value
    // updateReadAlertStatus writes. There is no ORDER BY, so callers needing a fixed order must
    // sort the result themselves.
    @Override
    public List<CatalogAlert> getAllReadAlerts(final String nickname) {
        final String _sql = "SELECT * FROM alert_item WHERE nickname LIKE ? AND is_read = 1";
        // One argument, the nickname, is bound as parameter 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (nickname == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, nickname);
        }
        __db.assertNotSuspendingTransaction();
        // The query runs on the calling thread. The cursor is not copied and is closed once the
        // rows are read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfDeliveryDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_display_date");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence");
            final int _cursorIndexOfIbotPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ibot_path");
            final int _cursorIndexOfEncodedDeliveryName = CursorUtil.getColumnIndexOrThrow(_cursor, "encoded_delivery_name");
            final int _cursorIndexOfAlertPath = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_path");
            final int _cursorIndexOfIsPendingToDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pending_to_dismiss");
            final int _cursorIndexOfServerNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // An empty result gives an empty list, never null.
            final List<CatalogAlert> _result = new ArrayList<CatalogAlert>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CatalogAlert _item;
                _item = new CatalogAlert();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDeliveryDisplayDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDeliveryDisplayDate);
                }
                final Date _tmpDeliveryDisplayDate;
                // fromTimestamp gets null whenever the column was NULL and the stored long
                // otherwise.
                _tmpDeliveryDisplayDate = __converters.fromTimestamp(_tmp);
                _item.setDeliveryDisplayDate(_tmpDeliveryDisplayDate);
                final int _tmpRead;
                _tmpRead = _cursor.getInt(_cursorIndexOfIsRead);
                _item.setRead(_tmpRead);
                final int _tmpRecurrence;
                _tmpRecurrence = _cursor.getInt(_cursorIndexOfRecurrence);
                _item.setRecurrence(_tmpRecurrence);
                final String _tmpIbotPath;
                _tmpIbotPath = _cursor.getString(_cursorIndexOfIbotPath);
                _item.setIbotPath(_tmpIbotPath);
                final String _tmpEncodedDeliveryName;
                _tmpEncodedDeliveryName = _cursor.getString(_cursorIndexOfEncodedDeliveryName);
                _item.setEncodedDeliveryName(_tmpEncodedDeliveryName);
                final String _tmpAlertPath;
                _tmpAlertPath = _cursor.getString(_cursorIndexOfAlertPath);
                _item.setAlertPath(_tmpAlertPath);
                final boolean _tmpIsPendingToDismiss;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPendingToDismiss);
                // A stored 1 becomes true and a stored 0 becomes false.
                _tmpIsPendingToDismiss = _tmp_1 != 0;
                _item.setPendingToDismiss(_tmpIsPendingToDismiss);
                final String _tmpServerNickname;
                _tmpServerNickname = _cursor.getString(_cursorIndexOfServerNickname);
                _item.setServerNickname(_tmpServerNickname);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The release after close makes the query object available to later calls that acquire
            // one.
            _cursor.close();
            _statement.release();
        }
    }
}
