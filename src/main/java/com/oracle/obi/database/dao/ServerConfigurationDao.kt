/*
 * Reads and writes saved server configurations in server_list. It gives an observable list for the
 * UI and a plain list for background code.
 */
package com.oracle.obi.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.oracle.obi.common.models.ServerConfiguration

@Dao
interface ServerConfigurationDao {
    /**
     * Sorted by nickname and emitted again whenever server_list changes.
     */
    @get:Query("SELECT * FROM server_list ORDER BY nickname ASC")
    val allServerConfigurations: LiveData<List<ServerConfiguration>>

    /**
     * Plain, unsorted query; Room rejects it on the main thread unless the database builder allows
     * that.
     */
    @get:Query("SELECT * FROM server_list")
    val allDbServerConfigurations: List<ServerConfiguration>

    /**
     * Deletes every row flagged as default rather than clearing the flag.
     */
    @Query("DELETE FROM server_list WHERE is_default='true'")
    fun clearDefaultConfig(): Int

    @Query("SELECT * FROM server_list WHERE id = :id")
    fun getServerConfigurationById(id: Long): LiveData<ServerConfiguration?>?

    @Query("SELECT * FROM server_list WHERE nickname = :name")
    fun getServerConfigurationByNickname(name: String?): ServerConfiguration

    /**
     * A key conflict throws instead of overwriting the row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun addServerConfiguration(serverConfiguration: ServerConfiguration?)

    @Delete
    fun deleteServerConfiguration(serverConfiguration: ServerConfiguration?)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateServerConfiguration(serverConfiguration: ServerConfiguration?)
}
