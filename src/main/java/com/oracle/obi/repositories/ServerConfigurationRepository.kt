/*
 * Gives single-instance, app-wide access to stored server configurations through the database's
 * server DAO. It lists all entries as LiveData and adds or deletes one entry at a time. The
 * database and executors are field-injected after the constructor runs, so these methods may be
 * called only once injection is done.
 */
package com.oracle.obi.repositories

import android.app.Application
import androidx.lifecycle.LiveData
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.database.AppDatabase
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.utils.AppExecutors
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ServerConfigurationRepository @Inject constructor(val application: Application, val serverManager: ServerConfigurationManager) {
    /**
     * lateinit: reading this before injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var appDatabase: AppDatabase
    @Inject lateinit var appExecutors: AppExecutors

    fun loadServers(): LiveData<List<ServerConfiguration>>? {
        return appDatabase.serverDao().allServerConfigurations
    }

    fun addServer(serverConfiguration: ServerConfiguration){
        // The DAO is called directly on the caller's thread.
        appDatabase.serverDao().addServerConfiguration(serverConfiguration)
    }

    fun deleteServer(serverConfiguration: ServerConfiguration){
        appDatabase.serverDao().deleteServerConfiguration(serverConfiguration)
    }
}
