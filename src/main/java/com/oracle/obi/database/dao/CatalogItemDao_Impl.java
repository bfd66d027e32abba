/*
 * Stores and loads catalog entries in the SQLite table item through Room, mapping each CatalogItem
 * to one row of 25 columns. Writes go through an insert-or-replace adapter, an update-by-id
 * adapter or shared DELETE and UPDATE statements. Seven query methods copy every column of each
 * matching row into a fresh CatalogItem. Every query, every targeted delete and the bitmap update
 * filter on the nickname column with LIKE, then narrow further by flag columns, signature or path
 * patterns. Every write runs in its own transaction, which commits only if the statement finishes
 * without throwing. One Converters instance turns the three display dates into nullable longs and
 * back.
 */
package com.oracle.obi.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oracle.obi.database.converter.Converters;
import com.oracle.obi.models.CatalogItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the abstract CatalogItemDao over one RoomDatabase. Every method either runs a fixed
 * SQL string against the item table or calls the superclass inside a transaction. The unchecked
 * suppression covers the adapter fields, which are declared without type arguments while the
 * constructor assigns adapters typed on CatalogItem.
 */
@SuppressWarnings("unchecked")
public final class CatalogItemDao_Impl extends CatalogItemDao {
  /**
   * Database handle used by every statement and query. It supplies the transaction calls and the
   * suspending-transaction check that the methods run before touching SQL.
   */
  private final RoomDatabase __db;

  /**
   * Writes one row per CatalogItem with INSERT OR REPLACE. Both insert methods use it, so a single
   * item and a list go through the same 25-slot binding.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCatalogItem;

  /**
   * Single converter instance used by both adapters and by every reader, so writes and reads pass
   * the display dates through the same conversion.
   */
  private final Converters __converters = new Converters();

  /**
   * Rewrites every column of the row whose _id equals the item's id. It never creates rows, so an
   * item with no stored row is left unwritten.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCatalogItem;

  /**
   * Each SharedSQLiteStatement holds one compiled statement reused across calls. A method acquires
   * it, binds arguments, executes inside a transaction and releases it. A second caller arriving
   * while it is held gets a separate statement instead of waiting.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  /**
   * Removes every row of one server nickname, whatever its flags, path or signature.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteItemsByServerNickname;

  /**
   * Removes only the rows of a nickname whose is_recent is 1, leaving that server's other rows in
   * place.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecentItemsByServerNickname;

  /**
   * Removes a nickname's rows whose signature matches CATALOG_HOME, the same filter getCatalogHome
   * reads with.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCatalogHome;

  /**
   * Removes a nickname's rows under one path pattern while sparing those under a second pattern,
   * the same three-part filter getDashboardPath reads with.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCatalogItems4TargetPath;

  /**
   * Sets bitmap_path on the rows matching a nickname and a path, without touching any other
   * column.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateItemBitmap;

  /**
   * Removes a nickname's folder rows whose signature equals ObiDashbarodListItemFolder.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteExistingDashboardFolders;

  /**
   * Builds every adapter and shared statement up front against the given database. None of them
   * compiles SQL here, because each createQuery runs only when its statement is first acquired.
   */
  public CatalogItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL, and bind copies one CatalogItem into the 25 slots each time an
    // item is inserted.
    this.__insertionAdapterOfCatalogItem = new EntityInsertionAdapter<CatalogItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes a row that clashes on the primary key or a unique constraint
        // and writes the new one, so re-saving an item with a stored id overwrites it. nullif(?,
        // 0) on the first slot turns an id of 0 into NULL, so such an item is written with a NULL
        // _id rather than the literal 0.
        return "INSERT OR REPLACE INTO `item`(`_id`,`path`,`catalogPath`,`type`,`attributes`,`timestamp`,`last_modified`,`accessed`,`created`,`is_favorite`,`permissions`,`operation_permissions`,`last_modified_display_date`,`accessed_display`,`created_display`,`signature`,`caption`,`description`,`owner_guid`,`owner`,`bitmap_path`,`is_recent`,`is_folder`,`nickname`,`compositeSignature`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CatalogItem value) {
        // Slot 1 feeds nullif, so binding 0 here stores NULL. Any other id is written as given,
        // and an id that already exists overwrites that row through the replace rule.
        stmt.bindLong(1, value.getId());
        // Each nullable String is checked before binding because Android's bindString rejects a
        // null value. NULL is bound explicitly instead, and the readers get it back as a null
        // String.
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        if (value.getCatalogPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCatalogPath());
        }
        // Slots 4 to 12 take the numeric fields straight through bindLong with no null check.
        // Narrower int values widen to long without loss.
        stmt.bindLong(4, value.getTypeCode());
        stmt.bindLong(5, value.getAttributesCode());
        stmt.bindLong(6, value.getTimestamp());
        stmt.bindLong(7, value.getLastModified());
        stmt.bindLong(8, value.getAccessed());
        stmt.bindLong(9, value.getCreatedOn());
        stmt.bindLong(10, value.getFavorite());
        stmt.bindLong(11, value.getPermissionsCode());
        stmt.bindLong(12, value.getOperationPermissionsCode());
        final Long _tmp;
        // A null from dateToTimestamp is bound as SQL NULL. The readers test for NULL first, so
        // fromTimestamp receives null instead of the 0 that getLong returns for a NULL column.
        _tmp = __converters.dateToTimestamp(value.getLastModifiedDisplayDate());
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getAccessedDisplayDate());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __converters.dateToTimestamp(value.getCreatedDisplayDate());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        // Slots 16 to 21 hold the text fields from signature to bitmap_path, each written as NULL
        // when absent. signature is the column that the catalog-home and dashboard filters match
        // against.
        if (value.getSignature() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSignature());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCaption());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDescription());
        }
        if (value.getOwnerGuid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOwnerGuid());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getOwner());
        }
        if (value.getBitmapPath() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBitmapPath());
        }
        // The recent and folder flags go into slots 22 and 23 as plain integers. The queries
        // compare them to 1, so only a value of exactly 1 counts as set.
        stmt.bindLong(22, value.getMRecent());
        stmt.bindLong(23, value.getMFolder());
        // Slot 24 holds the nickname that the queries and targeted deletes filter on. A row saved
        // with a null nickname matches none of those filters, because LIKE against a NULL column
        // is never true.
        if (value.getMServerNickname() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMServerNickname());
        }
        // compositeSignature lives on the nested Properties object. The column is NULL when
        // Properties is null or its signature is null, and the readers then set Properties to
        // null. An empty Properties object therefore comes back as null after a save and load.
        final CatalogItem.Properties _tmpProperties = value.getProperties();
        if (_tmpProperties != null) {
          if (_tmpProperties.getCompositeSignature() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpProperties.getCompositeSignature());
          }
        } else {
          stmt.bindNull(25);
        }
      }
    };
    // Built like the insertion adapter but issuing an UPDATE keyed on _id. It has 26 slots: 25 for
    // the new column values and one for the WHERE clause.
    this.__updateAdapterOfCatalogItem = new EntityDeletionOrUpdateAdapter<CatalogItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. Inside
        // updateCatalogItem the exception also skips setTransactionSuccessful, so the whole
        // transaction rolls back.
        return "UPDATE OR ABORT `item` SET `_id` = ?,`path` = ?,`catalogPath` = ?,`type` = ?,`attributes` = ?,`timestamp` = ?,`last_modified` = ?,`accessed` = ?,`created` = ?,`is_favorite` = ?,`permissions` = ?,`operation_permissions` = ?,`last_modified_display_date` = ?,`accessed_display` = ?,`created_display` = ?,`signature` = ?,`caption` = ?,`description` = ?,`owner_guid` = ?,`owner` = ?,`bitmap_path` = ?,`is_recent` = ?,`is_folder` = ?,`nickname` = ?,`compositeSignature` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CatalogItem value) {
        // Slots 1 to 25 use the same order and null handling as the insert binding, so a new
        // column must go at the same position in both bindings and in every reader. Slot 1 writes
        // back the same id the row is matched on, so the key does not change.
        stmt.bindLong(1, value.getId());
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        if (value.getCatalogPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCatalogPath());
        }
        stmt.bindLong(4, value.getTypeCode());
        stmt.bindLong(5, value.getAttributesCode());
        stmt.bindLong(6, value.getTimestamp());
        stmt.bindLong(7, value.getLastModified());
        stmt.bindLong(8, value.getAccessed());
        stmt.bindLong(9, value.getCreatedOn());
        stmt.bindLong(10, value.getFavorite());
        stmt.bindLong(11, value.getPermissionsCode());
        stmt.bindLong(12, value.getOperationPermissionsCode());
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getLastModifiedDisplayDate());
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getAccessedDisplayDate());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __converters.dateToTimestamp(value.getCreatedDisplayDate());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        if (value.getSignature() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSignature());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCaption());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDescription());
        }
        if (value.getOwnerGuid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOwnerGuid());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getOwner());
        }
        if (value.getBitmapPath() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBitmapPath());
        }
        stmt.bindLong(22, value.getMRecent());
        stmt.bindLong(23, value.getMFolder());
        if (value.getMServerNickname() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMServerNickname());
        }
        // A null Properties clears compositeSignature on update, just as it stores NULL on insert.
        final CatalogItem.Properties _tmpProperties = value.getProperties();
        if (_tmpProperties != null) {
          if (_tmpProperties.getCompositeSignature() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpProperties.getCompositeSignature());
          }
        } else {
          stmt.bindNull(25);
        }
        // Slot 26 is the WHERE value. An id with no matching row changes nothing, and the adapter
        // reports a count of 0.
        stmt.bindLong(26, value.getId());
      }
    };
    // Unfiltered delete of the whole table, across every nickname.
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM item";
        return _query;
      }
    };
    // LIKE ignores ASCII letter case and treats % and _ in the bound value as wildcards. The same
    // holds for every nickname and path filter in this class.
    this.__preparedStmtOfDeleteItemsByServerNickname = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM item WHERE nickname LIKE ?";
        return _query;
      }
    };
    // is_recent = 1 is an exact integer test, while the nickname part follows the LIKE rules.
    this.__preparedStmtOfDeleteRecentItemsByServerNickname = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM item WHERE is_recent = 1 AND nickname LIKE ?";
        return _query;
      }
    };
    // 'CATALOG_HOME' is a LIKE pattern, not an equality test. It matches other ASCII casings, and
    // its underscore matches any single character.
    this.__preparedStmtOfDeleteCatalogHome = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM item WHERE signature LIKE 'CATALOG_HOME' AND nickname LIKE ?";
        return _query;
      }
    };
    // Arguments bind in SQL order: nickname, then the path to match, then the path to keep. With
    // path patterns '/a/%' and '/a/b%', a row at '/a/c' is deleted. A row at '/a/b/x' survives,
    // because it also matches the excluded pattern.
    this.__preparedStmtOfDeleteCatalogItems4TargetPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM item WHERE nickname LIKE ? AND path LIKE ? AND path NOT LIKE ?";
        return _query;
      }
    };
    // The SET value comes before the WHERE values in this text. That is why updateItemBitmap binds
    // bitmapPath first, although it is its second parameter.
    this.__preparedStmtOfUpdateItemBitmap = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE item SET bitmap_path = ? WHERE nickname LIKE ? AND path LIKE ?";
        return _query;
      }
    };
    // signature is compared with = rather than LIKE, so no wildcard matching applies. is_folder =
    // 1 limits the delete to folder rows.
    this.__preparedStmtOfDeleteExistingDashboardFolders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM item WHERE nickname LIKE ? AND is_folder = 1 AND signature = 'ObiDashbarodListItemFolder'";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction, so either every item is stored or, if any insert
   * throws, none is. The returned array holds one row id per item in list order. An empty list
   * writes nothing and returns an empty array.
   */
  @Override
  public long[] insertOrReplaceItems(final List<CatalogItem> items) {
    // Room's check throws when this thread carries a suspending transaction's context without
    // being inside that transaction. It runs before any statement is touched.
    __db.assertNotSuspendingTransaction();
    // beginTransaction nests inside a transaction the caller already holds. In that case the
    // commit happens only when the outermost transaction ends successfully.
    __db.beginTransaction();
    try {
      // The adapter binds and executes once per item in order. Each replace still reports a row
      // id, so the array length equals the list size.
      long[] _result = __insertionAdapterOfCatalogItem.insertAndReturnIdsArray(items);
      // The transaction is marked successful only after every insert has returned. An exception
      // jumps to finally, and ending the transaction without this mark rolls all rows back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the normal and the exception path, so the transaction is never left open on
      // this thread.
      __db.endTransaction();
    }
  }

  /**
   * Single-item form of the insert above: the same statement and binding, inside its own
   * transaction, with the new row id discarded.
   */
  @Override
  public void insertOrReplaceItem(final CatalogItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCatalogItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row whose _id equals the item's id with every field of the item. Fields
   * left null on the item clear their columns.
   */
  @Override
  public void updateCatalogItem(final CatalogItem catalogItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the item, runs the UPDATE and returns the number of changed rows. This method
      // drops that count, so a caller cannot tell whether any row had that id.
      __updateAdapterOfCatalogItem.handle(catalogItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's version of this method inside one transaction, so any database work it
   * does through this DAO commits together or not at all.
   */
  @Override
  public void updateCatalogHome(final String nickname, final List<CatalogItem> items) {
    __db.beginTransaction();
    try {
      // If the superclass throws, setTransactionSuccessful is skipped and everything written since
      // beginTransaction rolls back. A nested DAO method that fails without marking success also
      // fails this whole transaction.
      super.updateCatalogHome(nickname, items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same wrapping as updateCatalogHome, applied to the superclass's dashboard update, so whatever
   * it writes lands atomically.
   */
  @Override
  public void updateDashboards(final String nickname, final List<CatalogItem> items) {
    __db.beginTransaction();
    try {
      super.updateDashboards(nickname, items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears every row in item and returns how many were removed. An empty table returns 0.
   */
  @Override
  public int deleteAllItems() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it is never handed to another caller while still executing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the DELETE removed, which becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is returned for reuse on both the
      // success and the failure path.
      __preparedStmtOfDeleteAllItems.release(_stmt);
    }
  }

  /**
   * Deletes all rows for one nickname pattern and returns the count. A null Nickname binds NULL,
   * and because LIKE NULL is never true, nothing is deleted and 0 is returned.
   */
  @Override
  public int deleteItemsByServerNickname(final String Nickname) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemsByServerNickname.acquire();
    // Arguments are bound before the transaction starts. The statement keeps them until it
    // executes.
    int _argIndex = 1;
    if (Nickname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, Nickname);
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

  /**
   * Deletes only the recent rows for the nickname and returns the number removed. A null nickname
   * matches nothing.
   */
  @Override
  public int deleteRecentItemsByServerNickname(final String nickname) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecentItemsByServerNickname.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteRecentItemsByServerNickname.release(_stmt);
    }
  }

  /**
   * Deletes the CATALOG_HOME rows of ServerNickname and returns how many went. getCatalogHome
   * reads the same set, so right after this it returns an empty list for that nickname.
   */
  @Override
  public int deleteCatalogHome(final String ServerNickname) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCatalogHome.acquire();
    int _argIndex = 1;
    if (ServerNickname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ServerNickname);
    }
    __db.beginTransaction();
    try {
      // The count is 0 when the nickname has no catalog-home rows.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCatalogHome.release(_stmt);
    }
  }

  /**
   * Deletes a nickname's rows whose path matches targetPath but not dashboardPath, and returns the
   * count. A null dashboardPath makes NOT LIKE NULL unknown for every row, so nothing qualifies
   * and 0 is returned. A null targetPath or nickname has the same effect.
   */
  @Override
  public int deleteCatalogItems4TargetPath(final String ServerNickname, final String targetPath,
      final String dashboardPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCatalogItems4TargetPath.acquire();
    int _argIndex = 1;
    if (ServerNickname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ServerNickname);
    }
    // Slots follow the order of the ? marks in the SQL, which here matches the parameter order.
    _argIndex = 2;
    if (targetPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, targetPath);
    }
    _argIndex = 3;
    if (dashboardPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dashboardPath);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCatalogItems4TargetPath.release(_stmt);
    }
  }

  /**
   * Sets bitmap_path on the rows matching the nickname and item path. The number of rows changed
   * is not reported.
   */
  @Override
  public void updateItemBitmap(final String ServerNickname, final String bitmapPath,
      final String itemPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateItemBitmap.acquire();
    // Slot 1 is the SET value, so bitmapPath binds first and the nickname second, unlike the
    // parameter list. Swapping them would write the nickname into bitmap_path. A null bitmapPath
    // stores NULL there.
    int _argIndex = 1;
    if (bitmapPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bitmapPath);
    }
    _argIndex = 2;
    if (ServerNickname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ServerNickname);
    }
    // Slot 3 is the path pattern. A plain path with no % or _ matches only that path, up to ASCII
    // case.
    _argIndex = 3;
    if (itemPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemPath);
    }
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so a call that matches no row returns normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateItemBitmap.release(_stmt);
    }
  }

  /**
   * Removes a nickname's dashboard folder rows, only those with is_folder = 1 and exactly that
   * signature. The count is not returned.
   */
  @Override
  public void deleteExistingDashboardFolders(final String ServerNickname) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExistingDashboardFolders.acquire();
    int _argIndex = 1;
    if (ServerNickname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ServerNickname);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExistingDashboardFolders.release(_stmt);
    }
  }

  /**
   * Returns every favorite row for the nickname pattern as new CatalogItem objects. The query has
   * no ORDER BY, so the order is whatever SQLite yields. No match gives an empty list, never null.
   */
  @Override
  public List<CatalogItem> getFavoritesByServerNickname(final String ServerNickname) {
    final String _sql = "SELECT * FROM item WHERE nickname LIKE ? AND is_favorite = 1";
    // Borrows a pooled query object sized for one argument. The finally block returns it after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ServerNickname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ServerNickname);
    }
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the SELECT on this database and returns a cursor positioned before the
    // first row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name rather than assumed from SELECT *. A missing
      // column throws here before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfCatalogPath = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogPath");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAttributesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
      final int _cursorIndexOfAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfOperationPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_permissions");
      final int _cursorIndexOfLastModifiedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_display_date");
      final int _cursorIndexOfAccessedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed_display");
      final int _cursorIndexOfCreatedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_display");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfBitmapPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap_path");
      final int _cursorIndexOfMRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent");
      final int _cursorIndexOfMFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "is_folder");
      final int _cursorIndexOfMServerNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "compositeSignature");
      // getCount sizes the list to the row count, so adding every row needs no regrowth.
      final List<CatalogItem> _result = new ArrayList<CatalogItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CatalogItem _item;
        final CatalogItem.Properties _tmpProperties;
        // Properties is created only when compositeSignature is non-NULL; otherwise the item's
        // properties stay null. This mirrors how the bindings write NULL for a null Properties.
        if (! _cursor.isNull(_cursorIndexOfProperties)) {
          _tmpProperties = new CatalogItem.Properties();
          final String _tmpCompositeSignature;
          _tmpCompositeSignature = _cursor.getString(_cursorIndexOfProperties);
          _tmpProperties.setCompositeSignature(_tmpCompositeSignature);
        } else {
          _tmpProperties = null;
        }
        _item = new CatalogItem();
        final int _tmpId;
        // Numeric columns are read with getInt or getLong without a NULL test. On Android a NULL
        // in such a column reads as 0.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpCatalogPath;
        _tmpCatalogPath = _cursor.getString(_cursorIndexOfCatalogPath);
        _item.setCatalogPath(_tmpCatalogPath);
        final int _tmpTypeCode;
        _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
        _item.setTypeCode(_tmpTypeCode);
        final int _tmpAttributesCode;
        _tmpAttributesCode = _cursor.getInt(_cursorIndexOfAttributesCode);
        _item.setAttributesCode(_tmpAttributesCode);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.setLastModified(_tmpLastModified);
        final long _tmpAccessed;
        _tmpAccessed = _cursor.getLong(_cursorIndexOfAccessed);
        _item.setAccessed(_tmpAccessed);
        final long _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final int _tmpFavorite;
        // The WHERE clause guarantees is_favorite is 1 for every row here, so each returned item
        // carries that value.
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmpFavorite);
        final long _tmpPermissionsCode;
        _tmpPermissionsCode = _cursor.getLong(_cursorIndexOfPermissionsCode);
        _item.setPermissionsCode(_tmpPermissionsCode);
        final long _tmpOperationPermissionsCode;
        _tmpOperationPermissionsCode = _cursor.getLong(_cursorIndexOfOperationPermissionsCode);
        _item.setOperationPermissionsCode(_tmpOperationPermissionsCode);
        final Long _tmp;
        // The three display dates are the only numeric columns tested for NULL, so fromTimestamp
        // receives null rather than 0 for an absent date.
        if (_cursor.isNull(_cursorIndexOfLastModifiedDisplayDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastModifiedDisplayDate);
        }
        final Date _tmpLastModifiedDisplayDate;
        _tmpLastModifiedDisplayDate = __converters.fromTimestamp(_tmp);
        _item.setLastModifiedDisplayDate(_tmpLastModifiedDisplayDate);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessedDisplayDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessedDisplayDate);
        }
        final Date _tmpAccessedDisplayDate;
        _tmpAccessedDisplayDate = __converters.fromTimestamp(_tmp_1);
        _item.setAccessedDisplayDate(_tmpAccessedDisplayDate);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDisplayDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDisplayDate);
        }
        final Date _tmpCreatedDisplayDate;
        _tmpCreatedDisplayDate = __converters.fromTimestamp(_tmp_2);
        _item.setCreatedDisplayDate(_tmpCreatedDisplayDate);
        final String _tmpSignature;
        // getString returns null for a NULL text column, so absent text fields stay null on the
        // item without extra checks.
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _item.setSignature(_tmpSignature);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpOwnerGuid;
        _tmpOwnerGuid = _cursor.getString(_cursorIndexOfOwnerGuid);
        _item.setOwnerGuid(_tmpOwnerGuid);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        final String _tmpBitmapPath;
        _tmpBitmapPath = _cursor.getString(_cursorIndexOfBitmapPath);
        _item.setBitmapPath(_tmpBitmapPath);
        final int _tmpMRecent;
        _tmpMRecent = _cursor.getInt(_cursorIndexOfMRecent);
        _item.setMRecent(_tmpMRecent);
        final int _tmpMFolder;
        _tmpMFolder = _cursor.getInt(_cursorIndexOfMFolder);
        _item.setMFolder(_tmpMFolder);
        final String _tmpMServerNickname;
        _tmpMServerNickname = _cursor.getString(_cursorIndexOfMServerNickname);
        _item.setMServerNickname(_tmpMServerNickname);
        // Properties is attached after the other setters, using the object built at the top of the
        // loop.
        _item.setProperties(_tmpProperties);
        _result.add(_item);
      }
      // The list is returned fully built, and the cursor is closed in finally, so no caller ever
      // holds it.
      return _result;
    } finally {
      // Closing the cursor and then releasing the pooled query runs on every exit path. Once
      // released, the query object may be reused by another call, so it must not be touched
      // afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the recent rows for a nickname, copying each row into an item the same way as the
   * favorites query. There is no ORDER BY, so the order is left to SQLite.
   */
  @Override
  public List<CatalogItem> getRecentItemsByServerNickname(final String ServerNickname) {
    // is_recent is a literal in the SQL, so the nickname is the only argument and binds at slot 1.
    final String _sql = "SELECT * FROM item WHERE is_recent = 1 AND nickname LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ServerNickname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ServerNickname);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfCatalogPath = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogPath");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAttributesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
      final int _cursorIndexOfAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfOperationPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_permissions");
      final int _cursorIndexOfLastModifiedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_display_date");
      final int _cursorIndexOfAccessedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed_display");
      final int _cursorIndexOfCreatedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_display");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfBitmapPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap_path");
      final int _cursorIndexOfMRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent");
      final int _cursorIndexOfMFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "is_folder");
      final int _cursorIndexOfMServerNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "compositeSignature");
      // An empty result skips the loop and returns an empty list.
      final List<CatalogItem> _result = new ArrayList<CatalogItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CatalogItem _item;
        final CatalogItem.Properties _tmpProperties;
        if (! _cursor.isNull(_cursorIndexOfProperties)) {
          _tmpProperties = new CatalogItem.Properties();
          final String _tmpCompositeSignature;
          _tmpCompositeSignature = _cursor.getString(_cursorIndexOfProperties);
          _tmpProperties.setCompositeSignature(_tmpCompositeSignature);
        } else {
          _tmpProperties = null;
        }
        _item = new CatalogItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpCatalogPath;
        _tmpCatalogPath = _cursor.getString(_cursorIndexOfCatalogPath);
        _item.setCatalogPath(_tmpCatalogPath);
        final int _tmpTypeCode;
        _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
        _item.setTypeCode(_tmpTypeCode);
        final int _tmpAttributesCode;
        _tmpAttributesCode = _cursor.getInt(_cursorIndexOfAttributesCode);
        _item.setAttributesCode(_tmpAttributesCode);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.setLastModified(_tmpLastModified);
        final long _tmpAccessed;
        _tmpAccessed = _cursor.getLong(_cursorIndexOfAccessed);
        _item.setAccessed(_tmpAccessed);
        final long _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final int _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmpFavorite);
        final long _tmpPermissionsCode;
        _tmpPermissionsCode = _cursor.getLong(_cursorIndexOfPermissionsCode);
        _item.setPermissionsCode(_tmpPermissionsCode);
        final long _tmpOperationPermissionsCode;
        _tmpOperationPermissionsCode = _cursor.getLong(_cursorIndexOfOperationPermissionsCode);
        _item.setOperationPermissionsCode(_tmpOperationPermissionsCode);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastModifiedDisplayDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastModifiedDisplayDate);
        }
        final Date _tmpLastModifiedDisplayDate;
        _tmpLastModifiedDisplayDate = __converters.fromTimestamp(_tmp);
        _item.setLastModifiedDisplayDate(_tmpLastModifiedDisplayDate);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessedDisplayDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessedDisplayDate);
        }
        final Date _tmpAccessedDisplayDate;
        _tmpAccessedDisplayDate = __converters.fromTimestamp(_tmp_1);
        _item.setAccessedDisplayDate(_tmpAccessedDisplayDate);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDisplayDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDisplayDate);
        }
        final Date _tmpCreatedDisplayDate;
        _tmpCreatedDisplayDate = __converters.fromTimestamp(_tmp_2);
        _item.setCreatedDisplayDate(_tmpCreatedDisplayDate);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _item.setSignature(_tmpSignature);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpOwnerGuid;
        _tmpOwnerGuid = _cursor.getString(_cursorIndexOfOwnerGuid);
        _item.setOwnerGuid(_tmpOwnerGuid);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        final String _tmpBitmapPath;
        _tmpBitmapPath = _cursor.getString(_cursorIndexOfBitmapPath);
        _item.setBitmapPath(_tmpBitmapPath);
        final int _tmpMRecent;
        _tmpMRecent = _cursor.getInt(_cursorIndexOfMRecent);
        _item.setMRecent(_tmpMRecent);
        final int _tmpMFolder;
        _tmpMFolder = _cursor.getInt(_cursorIndexOfMFolder);
        _item.setMFolder(_tmpMFolder);
        final String _tmpMServerNickname;
        _tmpMServerNickname = _cursor.getString(_cursorIndexOfMServerNickname);
        _item.setMServerNickname(_tmpMServerNickname);
        _item.setProperties(_tmpProperties);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows of one nickname whose signature matches CATALOG_HOME, the same rows
   * deleteCatalogHome removes.
   */
  @Override
  public List<CatalogItem> getCatalogHome(final String ServerNickname) {
    // The signature pattern is written into the SQL text, so only the nickname is a bound
    // argument.
    final String _sql = "SELECT * FROM item WHERE signature LIKE 'CATALOG_HOME' AND nickname LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ServerNickname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ServerNickname);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfCatalogPath = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogPath");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAttributesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
      final int _cursorIndexOfAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfOperationPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_permissions");
      final int _cursorIndexOfLastModifiedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_display_date");
      final int _cursorIndexOfAccessedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed_display");
      final int _cursorIndexOfCreatedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_display");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfBitmapPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap_path");
      final int _cursorIndexOfMRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent");
      final int _cursorIndexOfMFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "is_folder");
      final int _cursorIndexOfMServerNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "compositeSignature");
      // Row copying here is identical to the other list readers. A change to the CatalogItem
      // columns must be made in all of them and in both bindings.
      final List<CatalogItem> _result = new ArrayList<CatalogItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CatalogItem _item;
        final CatalogItem.Properties _tmpProperties;
        if (! _cursor.isNull(_cursorIndexOfProperties)) {
          _tmpProperties = new CatalogItem.Properties();
          final String _tmpCompositeSignature;
          _tmpCompositeSignature = _cursor.getString(_cursorIndexOfProperties);
          _tmpProperties.setCompositeSignature(_tmpCompositeSignature);
        } else {
          _tmpProperties = null;
        }
        _item = new CatalogItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpCatalogPath;
        _tmpCatalogPath = _cursor.getString(_cursorIndexOfCatalogPath);
        _item.setCatalogPath(_tmpCatalogPath);
        final int _tmpTypeCode;
        _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
        _item.setTypeCode(_tmpTypeCode);
        final int _tmpAttributesCode;
        _tmpAttributesCode = _cursor.getInt(_cursorIndexOfAttributesCode);
        _item.setAttributesCode(_tmpAttributesCode);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.setLastModified(_tmpLastModified);
        final long _tmpAccessed;
        _tmpAccessed = _cursor.getLong(_cursorIndexOfAccessed);
        _item.setAccessed(_tmpAccessed);
        final long _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final int _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmpFavorite);
        final long _tmpPermissionsCode;
        _tmpPermissionsCode = _cursor.getLong(_cursorIndexOfPermissionsCode);
        _item.setPermissionsCode(_tmpPermissionsCode);
        final long _tmpOperationPermissionsCode;
        _tmpOperationPermissionsCode = _cursor.getLong(_cursorIndexOfOperationPermissionsCode);
        _item.setOperationPermissionsCode(_tmpOperationPermissionsCode);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastModifiedDisplayDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastModifiedDisplayDate);
        }
        final Date _tmpLastModifiedDisplayDate;
        _tmpLastModifiedDisplayDate = __converters.fromTimestamp(_tmp);
        _item.setLastModifiedDisplayDate(_tmpLastModifiedDisplayDate);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessedDisplayDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessedDisplayDate);
        }
        final Date _tmpAccessedDisplayDate;
        _tmpAccessedDisplayDate = __converters.fromTimestamp(_tmp_1);
        _item.setAccessedDisplayDate(_tmpAccessedDisplayDate);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDisplayDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDisplayDate);
        }
        final Date _tmpCreatedDisplayDate;
        _tmpCreatedDisplayDate = __converters.fromTimestamp(_tmp_2);
        _item.setCreatedDisplayDate(_tmpCreatedDisplayDate);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _item.setSignature(_tmpSignature);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpOwnerGuid;
        _tmpOwnerGuid = _cursor.getString(_cursorIndexOfOwnerGuid);
        _item.setOwnerGuid(_tmpOwnerGuid);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        final String _tmpBitmapPath;
        _tmpBitmapPath = _cursor.getString(_cursorIndexOfBitmapPath);
        _item.setBitmapPath(_tmpBitmapPath);
        final int _tmpMRecent;
        _tmpMRecent = _cursor.getInt(_cursorIndexOfMRecent);
        _item.setMRecent(_tmpMRecent);
        final int _tmpMFolder;
        _tmpMFolder = _cursor.getInt(_cursorIndexOfMFolder);
        _item.setMFolder(_tmpMFolder);
        final String _tmpMServerNickname;
        _tmpMServerNickname = _cursor.getString(_cursorIndexOfMServerNickname);
        _item.setMServerNickname(_tmpMServerNickname);
        _item.setProperties(_tmpProperties);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one item by path and nickname patterns and returns it, or null when nothing matches.
   */
  @Override
  public CatalogItem getItemByPathAndNickname(final String path, final String serverNickname) {
    final String _sql = "SELECT * FROM item WHERE path LIKE ? AND nickname LIKE ?";
    // Two argument slots, bound in SQL order: path first, then nickname, which matches the
    // parameter order here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    _argIndex = 2;
    if (serverNickname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverNickname);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfCatalogPath = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogPath");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAttributesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
      final int _cursorIndexOfAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfOperationPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_permissions");
      final int _cursorIndexOfLastModifiedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_display_date");
      final int _cursorIndexOfAccessedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed_display");
      final int _cursorIndexOfCreatedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_display");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfBitmapPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap_path");
      final int _cursorIndexOfMRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent");
      final int _cursorIndexOfMFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "is_folder");
      final int _cursorIndexOfMServerNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "compositeSignature");
      final CatalogItem _result;
      // moveToFirst reads only the first matching row. If the patterns match several rows, the
      // rest are ignored, and with no ORDER BY, SQLite decides which comes first.
      if(_cursor.moveToFirst()) {
        final CatalogItem.Properties _tmpProperties;
        if (! _cursor.isNull(_cursorIndexOfProperties)) {
          _tmpProperties = new CatalogItem.Properties();
          final String _tmpCompositeSignature;
          _tmpCompositeSignature = _cursor.getString(_cursorIndexOfProperties);
          _tmpProperties.setCompositeSignature(_tmpCompositeSignature);
        } else {
          _tmpProperties = null;
        }
        // Fields are copied straight into _result, in the same order as the list readers.
        _result = new CatalogItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpCatalogPath;
        _tmpCatalogPath = _cursor.getString(_cursorIndexOfCatalogPath);
        _result.setCatalogPath(_tmpCatalogPath);
        final int _tmpTypeCode;
        _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
        _result.setTypeCode(_tmpTypeCode);
        final int _tmpAttributesCode;
        _tmpAttributesCode = _cursor.getInt(_cursorIndexOfAttributesCode);
        _result.setAttributesCode(_tmpAttributesCode);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.setLastModified(_tmpLastModified);
        final long _tmpAccessed;
        _tmpAccessed = _cursor.getLong(_cursorIndexOfAccessed);
        _result.setAccessed(_tmpAccessed);
        final long _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
        _result.setCreatedOn(_tmpCreatedOn);
        final int _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        _result.setFavorite(_tmpFavorite);
        final long _tmpPermissionsCode;
        _tmpPermissionsCode = _cursor.getLong(_cursorIndexOfPermissionsCode);
        _result.setPermissionsCode(_tmpPermissionsCode);
        final long _tmpOperationPermissionsCode;
        _tmpOperationPermissionsCode = _cursor.getLong(_cursorIndexOfOperationPermissionsCode);
        _result.setOperationPermissionsCode(_tmpOperationPermissionsCode);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastModifiedDisplayDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastModifiedDisplayDate);
        }
        final Date _tmpLastModifiedDisplayDate;
        _tmpLastModifiedDisplayDate = __converters.fromTimestamp(_tmp);
        _result.setLastModifiedDisplayDate(_tmpLastModifiedDisplayDate);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessedDisplayDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessedDisplayDate);
        }
        final Date _tmpAccessedDisplayDate;
        _tmpAccessedDisplayDate = __converters.fromTimestamp(_tmp_1);
        _result.setAccessedDisplayDate(_tmpAccessedDisplayDate);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDisplayDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDisplayDate);
        }
        final Date _tmpCreatedDisplayDate;
        _tmpCreatedDisplayDate = __converters.fromTimestamp(_tmp_2);
        _result.setCreatedDisplayDate(_tmpCreatedDisplayDate);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _result.setSignature(_tmpSignature);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _result.setCaption(_tmpCaption);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpOwnerGuid;
        _tmpOwnerGuid = _cursor.getString(_cursorIndexOfOwnerGuid);
        _result.setOwnerGuid(_tmpOwnerGuid);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _result.setOwner(_tmpOwner);
        final String _tmpBitmapPath;
        _tmpBitmapPath = _cursor.getString(_cursorIndexOfBitmapPath);
        _result.setBitmapPath(_tmpBitmapPath);
        final int _tmpMRecent;
        _tmpMRecent = _cursor.getInt(_cursorIndexOfMRecent);
        _result.setMRecent(_tmpMRecent);
        final int _tmpMFolder;
        _tmpMFolder = _cursor.getInt(_cursorIndexOfMFolder);
        _result.setMFolder(_tmpMFolder);
        final String _tmpMServerNickname;
        _tmpMServerNickname = _cursor.getString(_cursorIndexOfMServerNickname);
        _result.setMServerNickname(_tmpMServerNickname);
        _result.setProperties(_tmpProperties);
      } else {
        // An empty cursor makes moveToFirst false, so callers must handle a null result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a nickname's rows whose signature matches ObiDashbarodListItemFolder, in the order
   * SQLite yields them.
   */
  @Override
  public List<CatalogItem> getDashboardHome(final String ServerNickname) {
    // The signature is matched with LIKE against a literal, so ASCII letter case is ignored and
    // its own wildcard rules apply.
    final String _sql = "SELECT * FROM item WHERE signature LIKE 'ObiDashbarodListItemFolder' AND nickname LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ServerNickname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ServerNickname);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfCatalogPath = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogPath");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAttributesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
      final int _cursorIndexOfAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfOperationPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_permissions");
      final int _cursorIndexOfLastModifiedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_display_date");
      final int _cursorIndexOfAccessedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed_display");
      final int _cursorIndexOfCreatedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_display");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfBitmapPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap_path");
      final int _cursorIndexOfMRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent");
      final int _cursorIndexOfMFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "is_folder");
      final int _cursorIndexOfMServerNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "compositeSignature");
      final List<CatalogItem> _result = new ArrayList<CatalogItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CatalogItem _item;
        final CatalogItem.Properties _tmpProperties;
        if (! _cursor.isNull(_cursorIndexOfProperties)) {
          _tmpProperties = new CatalogItem.Properties();
          final String _tmpCompositeSignature;
          _tmpCompositeSignature = _cursor.getString(_cursorIndexOfProperties);
          _tmpProperties.setCompositeSignature(_tmpCompositeSignature);
        } else {
          _tmpProperties = null;
        }
        _item = new CatalogItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpCatalogPath;
        _tmpCatalogPath = _cursor.getString(_cursorIndexOfCatalogPath);
        _item.setCatalogPath(_tmpCatalogPath);
        final int _tmpTypeCode;
        _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
        _item.setTypeCode(_tmpTypeCode);
        final int _tmpAttributesCode;
        _tmpAttributesCode = _cursor.getInt(_cursorIndexOfAttributesCode);
        _item.setAttributesCode(_tmpAttributesCode);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.setLastModified(_tmpLastModified);
        final long _tmpAccessed;
        _tmpAccessed = _cursor.getLong(_cursorIndexOfAccessed);
        _item.setAccessed(_tmpAccessed);
        final long _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final int _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmpFavorite);
        final long _tmpPermissionsCode;
        _tmpPermissionsCode = _cursor.getLong(_cursorIndexOfPermissionsCode);
        _item.setPermissionsCode(_tmpPermissionsCode);
        final long _tmpOperationPermissionsCode;
        _tmpOperationPermissionsCode = _cursor.getLong(_cursorIndexOfOperationPermissionsCode);
        _item.setOperationPermissionsCode(_tmpOperationPermissionsCode);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastModifiedDisplayDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastModifiedDisplayDate);
        }
        final Date _tmpLastModifiedDisplayDate;
        _tmpLastModifiedDisplayDate = __converters.fromTimestamp(_tmp);
        _item.setLastModifiedDisplayDate(_tmpLastModifiedDisplayDate);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessedDisplayDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessedDisplayDate);
        }
        final Date _tmpAccessedDisplayDate;
        _tmpAccessedDisplayDate = __converters.fromTimestamp(_tmp_1);
        _item.setAccessedDisplayDate(_tmpAccessedDisplayDate);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDisplayDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDisplayDate);
        }
        final Date _tmpCreatedDisplayDate;
        _tmpCreatedDisplayDate = __converters.fromTimestamp(_tmp_2);
        _item.setCreatedDisplayDate(_tmpCreatedDisplayDate);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _item.setSignature(_tmpSignature);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpOwnerGuid;
        _tmpOwnerGuid = _cursor.getString(_cursorIndexOfOwnerGuid);
        _item.setOwnerGuid(_tmpOwnerGuid);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        final String _tmpBitmapPath;
        _tmpBitmapPath = _cursor.getString(_cursorIndexOfBitmapPath);
        _item.setBitmapPath(_tmpBitmapPath);
        final int _tmpMRecent;
        _tmpMRecent = _cursor.getInt(_cursorIndexOfMRecent);
        _item.setMRecent(_tmpMRecent);
        final int _tmpMFolder;
        _tmpMFolder = _cursor.getInt(_cursorIndexOfMFolder);
        _item.setMFolder(_tmpMFolder);
        final String _tmpMServerNickname;
        _tmpMServerNickname = _cursor.getString(_cursorIndexOfMServerNickname);
        _item.setMServerNickname(_tmpMServerNickname);
        _item.setProperties(_tmpProperties);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists a nickname's rows under dbPath but not under excludeDbHomeFolderPath, folders first and
   * each group sorted by caption. It uses the same filter as deleteCatalogItems4TargetPath.
   */
  @Override
  public List<CatalogItem> getDashboardPath(final String ServerNickname, final String dbPath,
      final String excludeDbHomeFolderPath) {
    // is_folder DESC puts rows with 1 ahead of rows with 0, then caption ASC sorts within each
    // group, with NULL captions first. Rows (0, 'B'), (1, 'Z'), (0, 'A') come back as (1, 'Z'),
    // (0, 'A'), (0, 'B').
    final String _sql = "SELECT * FROM item WHERE nickname LIKE ? AND path LIKE ? AND path NOT LIKE ? ORDER BY is_folder DESC, caption ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (ServerNickname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ServerNickname);
    }
    _argIndex = 2;
    if (dbPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dbPath);
    }
    _argIndex = 3;
    // A null exclusion pattern makes path NOT LIKE NULL unknown for every row, so the result is
    // empty rather than unfiltered.
    if (excludeDbHomeFolderPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, excludeDbHomeFolderPath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfCatalogPath = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogPath");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAttributesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
      final int _cursorIndexOfAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfOperationPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_permissions");
      final int _cursorIndexOfLastModifiedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_display_date");
      final int _cursorIndexOfAccessedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed_display");
      final int _cursorIndexOfCreatedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_display");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfBitmapPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap_path");
      final int _cursorIndexOfMRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent");
      final int _cursorIndexOfMFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "is_folder");
      final int _cursorIndexOfMServerNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "compositeSignature");
      // The list keeps the cursor's order, so the folder-first sort from the SQL reaches the
      // caller unchanged.
      final List<CatalogItem> _result = new ArrayList<CatalogItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CatalogItem _item;
        final CatalogItem.Properties _tmpProperties;
        if (! _cursor.isNull(_cursorIndexOfProperties)) {
          _tmpProperties = new CatalogItem.Properties();
          final String _tmpCompositeSignature;
          _tmpCompositeSignature = _cursor.getString(_cursorIndexOfProperties);
          _tmpProperties.setCompositeSignature(_tmpCompositeSignature);
        } else {
          _tmpProperties = null;
        }
        _item = new CatalogItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpCatalogPath;
        _tmpCatalogPath = _cursor.getString(_cursorIndexOfCatalogPath);
        _item.setCatalogPath(_tmpCatalogPath);
        final int _tmpTypeCode;
        _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
        _item.setTypeCode(_tmpTypeCode);
        final int _tmpAttributesCode;
        _tmpAttributesCode = _cursor.getInt(_cursorIndexOfAttributesCode);
        _item.setAttributesCode(_tmpAttributesCode);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.setLastModified(_tmpLastModified);
        final long _tmpAccessed;
        _tmpAccessed = _cursor.getLong(_cursorIndexOfAccessed);
        _item.setAccessed(_tmpAccessed);
        final long _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final int _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmpFavorite);
        final long _tmpPermissionsCode;
        _tmpPermissionsCode = _cursor.getLong(_cursorIndexOfPermissionsCode);
        _item.setPermissionsCode(_tmpPermissionsCode);
        final long _tmpOperationPermissionsCode;
        _tmpOperationPermissionsCode = _cursor.getLong(_cursorIndexOfOperationPermissionsCode);
        _item.setOperationPermissionsCode(_tmpOperationPermissionsCode);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastModifiedDisplayDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastModifiedDisplayDate);
        }
        final Date _tmpLastModifiedDisplayDate;
        _tmpLastModifiedDisplayDate = __converters.fromTimestamp(_tmp);
        _item.setLastModifiedDisplayDate(_tmpLastModifiedDisplayDate);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessedDisplayDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessedDisplayDate);
        }
        final Date _tmpAccessedDisplayDate;
        _tmpAccessedDisplayDate = __converters.fromTimestamp(_tmp_1);
        _item.setAccessedDisplayDate(_tmpAccessedDisplayDate);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDisplayDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDisplayDate);
        }
        final Date _tmpCreatedDisplayDate;
        _tmpCreatedDisplayDate = __converters.fromTimestamp(_tmp_2);
        _item.setCreatedDisplayDate(_tmpCreatedDisplayDate);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _item.setSignature(_tmpSignature);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpOwnerGuid;
        _tmpOwnerGuid = _cursor.getString(_cursorIndexOfOwnerGuid);
        _item.setOwnerGuid(_tmpOwnerGuid);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        final String _tmpBitmapPath;
        _tmpBitmapPath = _cursor.getString(_cursorIndexOfBitmapPath);
        _item.setBitmapPath(_tmpBitmapPath);
        final int _tmpMRecent;
        _tmpMRecent = _cursor.getInt(_cursorIndexOfMRecent);
        _item.setMRecent(_tmpMRecent);
        final int _tmpMFolder;
        _tmpMFolder = _cursor.getInt(_cursorIndexOfMFolder);
        _item.setMFolder(_tmpMFolder);
        final String _tmpMServerNickname;
        _tmpMServerNickname = _cursor.getString(_cursorIndexOfMServerNickname);
        _item.setMServerNickname(_tmpMServerNickname);
        _item.setProperties(_tmpProperties);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns favorite rows of a nickname whose path matches folderPath, in unspecified order. A
   * pattern such as '/f/%' covers '/f/x' and '/f/a/b', everything under that folder at any depth.
   */
  @Override
  public List<CatalogItem> getServerDashboardFavorites(final String serverNickname,
      final String folderPath) {
    final String _sql = "SELECT * FROM item WHERE path LIKE ? AND nickname LIKE ? AND is_favorite = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // folderPath binds first, although it is the second parameter, because path LIKE ? precedes
    // nickname LIKE ? in the SQL. Reversing them would match paths against the nickname.
    int _argIndex = 1;
    if (folderPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderPath);
    }
    _argIndex = 2;
    if (serverNickname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverNickname);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfCatalogPath = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogPath");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAttributesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
      final int _cursorIndexOfAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      final int _cursorIndexOfOperationPermissionsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_permissions");
      final int _cursorIndexOfLastModifiedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_display_date");
      final int _cursorIndexOfAccessedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed_display");
      final int _cursorIndexOfCreatedDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_display");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfBitmapPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap_path");
      final int _cursorIndexOfMRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent");
      final int _cursorIndexOfMFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "is_folder");
      final int _cursorIndexOfMServerNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "compositeSignature");
      final List<CatalogItem> _result = new ArrayList<CatalogItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CatalogItem _item;
        final CatalogItem.Properties _tmpProperties;
        if (! _cursor.isNull(_cursorIndexOfProperties)) {
          _tmpProperties = new CatalogItem.Properties();
          final String _tmpCompositeSignature;
          _tmpCompositeSignature = _cursor.getString(_cursorIndexOfProperties);
          _tmpProperties.setCompositeSignature(_tmpCompositeSignature);
        } else {
          _tmpProperties = null;
        }
        _item = new CatalogItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpCatalogPath;
        _tmpCatalogPath = _cursor.getString(_cursorIndexOfCatalogPath);
        _item.setCatalogPath(_tmpCatalogPath);
        final int _tmpTypeCode;
        _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
        _item.setTypeCode(_tmpTypeCode);
        final int _tmpAttributesCode;
        _tmpAttributesCode = _cursor.getInt(_cursorIndexOfAttributesCode);
        _item.setAttributesCode(_tmpAttributesCode);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.setLastModified(_tmpLastModified);
        final long _tmpAccessed;
        _tmpAccessed = _cursor.getLong(_cursorIndexOfAccessed);
        _item.setAccessed(_tmpAccessed);
        final long _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final int _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmpFavorite);
        final long _tmpPermissionsCode;
        _tmpPermissionsCode = _cursor.getLong(_cursorIndexOfPermissionsCode);
        _item.setPermissionsCode(_tmpPermissionsCode);
        final long _tmpOperationPermissionsCode;
        _tmpOperationPermissionsCode = _cursor.getLong(_cursorIndexOfOperationPermissionsCode);
        _item.setOperationPermissionsCode(_tmpOperationPermissionsCode);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastModifiedDisplayDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastModifiedDisplayDate);
        }
        final Date _tmpLastModifiedDisplayDate;
        _tmpLastModifiedDisplayDate = __converters.fromTimestamp(_tmp);
        _item.setLastModifiedDisplayDate(_tmpLastModifiedDisplayDate);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAccessedDisplayDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAccessedDisplayDate);
        }
        final Date _tmpAccessedDisplayDate;
        _tmpAccessedDisplayDate = __converters.fromTimestamp(_tmp_1);
        _item.setAccessedDisplayDate(_tmpAccessedDisplayDate);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDisplayDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDisplayDate);
        }
        final Date _tmpCreatedDisplayDate;
        _tmpCreatedDisplayDate = __converters.fromTimestamp(_tmp_2);
        _item.setCreatedDisplayDate(_tmpCreatedDisplayDate);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _item.setSignature(_tmpSignature);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpOwnerGuid;
        _tmpOwnerGuid = _cursor.getString(_cursorIndexOfOwnerGuid);
        _item.setOwnerGuid(_tmpOwnerGuid);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        final String _tmpBitmapPath;
        _tmpBitmapPath = _cursor.getString(_cursorIndexOfBitmapPath);
        _item.setBitmapPath(_tmpBitmapPath);
        final int _tmpMRecent;
        _tmpMRecent = _cursor.getInt(_cursorIndexOfMRecent);
        _item.setMRecent(_tmpMRecent);
        final int _tmpMFolder;
        _tmpMFolder = _cursor.getInt(_cursorIndexOfMFolder);
        _item.setMFolder(_tmpMFolder);
        final String _tmpMServerNickname;
        _tmpMServerNickname = _cursor.getString(_cursorIndexOfMServerNickname);
        _item.setMServerNickname(_tmpMServerNickname);
        _item.setProperties(_tmpProperties);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup order matches the other readers: the cursor is closed first, then the pooled query
      // is returned.
      _cursor.close();
      _statement.release();
    }
  }
}
