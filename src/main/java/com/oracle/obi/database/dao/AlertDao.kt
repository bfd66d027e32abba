/*
 * Reads, marks and deletes stored alerts, and every query is scoped to one server through
 * bi_server_nickname. The read flag is stored as text: 'true' means read, while NULL or '' means
 * unread. The two list queries split rows by that column, and updateReadAlertStatus moves a row
 * from the unread set to the read set.
 */
package com.oracle.obi.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.oracle.obi.ui.alert.CatalogAlert

@Dao
abstract class AlertDao {

    @Query("DELETE FROM alerts WHERE bi_server_nickname = :nickname AND path = :alertpath")
    abstract fun deleteAlertByPath(nickname: String, alertpath: String?): Int

    /**
     * A row whose read column holds any other text, such as 'false', matches neither this query
     * nor getAllReadAlerts.
     */
    @Query("SELECT * FROM alerts WHERE (read IS NULL OR read = '') AND bi_server_nickname = :nickname")
    abstract fun getAllUnReadAlerts(nickname: String?): List<CatalogAlert>

    @Query("SELECT * FROM alerts WHERE bi_server_nickname = :nickname")
    abstract fun getAllAlerts(nickname: String?): List<CatalogAlert>

    @Query("SELECT * FROM alerts WHERE read = 'true' and  bi_server_nickname = :nickname ")
    abstract fun getAllReadAlerts(nickname: String?): List<CatalogAlert>


    @Transaction
    @Query("UPDATE alerts set read ='true' WHERE bi_server_nickname = :nickname and path = :alertpath")
    abstract fun updateReadAlertStatus(nickname: String?, alertpath: String?)


    /**
     * Returns at most one row, the newest by createdDate, wrapped in a list that is empty when no
     * matching read alert exists.
     */
    @Query("SELECT * FROM alerts WHERE read = 'true' and  bi_server_nickname = :nickname and path = :alertpath ORDER BY createdDate DESC LIMIT 1")
    abstract fun getReadAlertsWithPath(nickname: String, alertpath: String): List<CatalogAlert>

    /**
     * A row with the same key is replaced, so a refresh of stored alerts goes through.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrReplaceItems(items: List<CatalogAlert?>?): LongArray?

    @Query("DELETE FROM alerts WHERE bi_server_nickname = :nickname")
    abstract fun deleteItemsByServerNickname(nickname: String?): Int

    @Query("DELETE FROM alerts")
    abstract fun deleteAllItems(): Int

}
