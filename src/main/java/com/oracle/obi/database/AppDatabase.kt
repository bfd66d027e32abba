package com.oracle.obi.database

import androidx.room.RoomDatabase
import com.oracle.obi.database.dao.AlertDao
import com.oracle.obi.database.dao.CatalogItemDao
import com.oracle.obi.database.dao.ServerConfigurationDao

/**
 * Class used to create the Database and provide a connection.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the implementations of these DAO getters for the concrete database.
     */
    abstract fun serverDao(): ServerConfigurationDao
    abstract fun alertDao(): AlertDao
    abstract fun catalogItemDao(): CatalogItemDao
}
