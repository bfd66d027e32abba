/*
 * Stores catalog entries per server nickname and rebuilds parts of them from fresh server lists.
 * Flags such as isfolder, specialfolder and in_catalog_homefolder are compared as the text 'true'
 * or 'false'. The two @Transaction methods first delete a part of the table and then insert the
 * new rows. If an insert throws, the delete is rolled back too, so the table never shows a part
 * half rebuilt.
 */
package com.oracle.obi.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.oracle.obi.models.CatalogItem

@Dao
abstract class CatalogItemDao {
    @Query("UPDATE catalog_items SET bitmapdata = :bitmap WHERE path = :path AND bi_server_nickname = :nickname")
    abstract fun updateItemBitmap(nickname: String?, bitmap: String?, path: String?)

    @Query("SELECT * FROM catalog_items WHERE path = :path AND bi_server_nickname = :nickname")
    abstract fun getItemByPathAndNickname(path: String, nickname: String): CatalogItem?

    @Query("SELECT DISTINCT * FROM catalog_items WHERE bi_server_nickname = :nickname AND in_catalog_homefolder = 'true' ORDER BY isfolder DESC, display_name COLLATE NOCASE ASC")
    abstract fun getCatalogHome(nickname: String?): List<CatalogItem>

    /**
     * Inserts use ABORT, so an item whose key is already in the table throws, and the preceding
     * delete is undone with it.
     */
    @Transaction
    open fun updateCatalogHome(nickname: String, items: List<CatalogItem>) {
        deleteCatalogHome(nickname)
        insertOrReplaceItems(items)
    }

    @Query("DELETE FROM catalog_items WHERE bi_server_nickname = :nickname AND in_catalog_homefolder = 'true'")
    abstract fun deleteCatalogHome(nickname: String?): Int

    @Query("SELECT DISTINCT * FROM catalog_items WHERE bi_server_nickname = :nickname AND specialfolder = 'false' AND isfolder = 'false' ORDER BY display_name COLLATE NOCASE ASC")
    abstract fun getDashboardHome(nickname: String?): List<CatalogItem>

    /**
     * In SQLite, || concatenates before the comparison, so for name 'Sales' the rows with path
     * 'Sales' or 'Sales/' are left out. The path is lowercased before LIKE, so the pattern must be
     * lowercase to match.
     */
    @Query("Select DISTINCT * from catalog_items where LOWER(path) LIKE :path AND win_bmp IS NOT NULL AND win_bmp != '' AND (path != name AND path != name || '/') AND bi_server_nickname = :nickname AND isfolder = 'false'")
    abstract fun getServerDashboardFavorites(
        nickname: String?,
        path: String?
    ): List<CatalogItem>

    /**
     * With path '/shared/%' and path2 '/shared/%/%', the row '/shared/a' is returned and
     * '/shared/a/b' is not.
     */
    @Query("Select DISTINCT * from catalog_items where bi_server_nickname = :nickname AND LOWER(path) LIKE :path AND LOWER(path) NOT LIKE :path2")
    abstract fun getDashboardPath(
        nickname: String?,
        path: String?,
        path2: String?
    ): List<CatalogItem>

    /**
     * There is no ORDER BY, so which four rows come back is up to SQLite.
     */
    @Query("Select DISTINCT * from catalog_items where win_bmp IS NOT NULL AND win_bmp != '' AND isfolder ='false' AND bi_server_nickname = :nickname  Limit 4")
    abstract fun getFavoritesByServerNickname(nickname: String?): List<CatalogItem>

    @Query("Select DISTINCT * from catalog_items where win_bmp IS NOT NULL AND win_bmp != '' AND isfolder = 'true' AND bi_server_nickname = :nickname Limit 4")
    abstract fun getRecentItemsByServerNickname(nickname: String?): List<CatalogItem>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract fun insertOrReplaceItems(items: List<CatalogItem>?): LongArray

    @Update
    abstract fun updateCatalogItem(catalogItem: CatalogItem?)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract fun insertOrReplaceItem(item: CatalogItem)


    /**
     * Every folder row for the nickname is replaced, but non-folder items that already exist are
     * kept as stored rather than overwritten.
     */
    @Transaction
    open fun updateDashboards(nickname: String, items: List<CatalogItem>) {


        // Step 1: Delete existing dashboard folders
        deleteExistingDashboardFolders(nickname)

        // Step 2: Insert folders, and dashboard items not yet stored
        for (item in items) {
            // A null from isFolder() counts as not a folder and takes the lookup branch.
            if (item.isFolder() == true) {

                insertOrReplaceItem(item)

            } else {

                // Throws when a non-folder item has a null path.
                val existingItem: CatalogItem? = getItemByPathAndNickname(item.path!!, nickname)

                if (existingItem == null) {
                    // Insert new entry
                    insertOrReplaceItem(item)

                }
            }
        }
    }

    @Query("DELETE FROM catalog_items WHERE bi_server_nickname = :nickname AND isfolder = 'true'")
    abstract fun deleteExistingDashboardFolders(nickname: String?)

    @Query("DELETE FROM catalog_items WHERE bi_server_nickname = :nickname")
    abstract fun deleteItemsByServerNickname(nickname: String?): Int


    /**
     * Same statement as deleteItemsByServerNickname: it removes every row for the nickname, not
     * only recent items.
     */
    @Query("DELETE FROM catalog_items WHERE bi_server_nickname = :nickname")
    abstract fun deleteRecentItemsByServerNickname(nickname: String?): Int

    @Query("DELETE FROM catalog_items")
    abstract fun deleteAllItems(): Int

    /**
     * Deletes only the row whose path equals path2 exactly and whose lowercased path also matches
     * the pattern in path.
     */
    @Query("DELETE FROM catalog_items WHERE bi_server_nickname = :nickname AND isfolder = 'false' AND path = :path2 AND LOWER(path) LIKE :path")
    abstract fun deleteCatalogItems4TargetPath(
        nickname: String?,
        path: String?,
        path2: String?
    ): Int
}
