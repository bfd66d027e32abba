/*
 * Routes alert writes to enum handlers through a shared table of operation codes. Building an
 * AlertProvider takes the alert DAO from the database and fills the companion lookup.
 * operateAlerts then runs the update handler for the current default server. That handler marks
 * incoming alerts that were already read locally, deletes the server's stored alerts and inserts
 * the new list.
 */
package com.oracle.obi.database

import com.oracle.obi.database.dao.AlertDao
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.ui.alert.CatalogAlert
import java.util.EnumSet

class AlertProvider(appDatabase: AppDatabase) {

    var alertDao: AlertDao

    init {
        alertDao = appDatabase.alertDao()
        // Filling the companion map here is what lets get(UPDATE_ALERTS)!! in operateAlerts find
        // its handler; with an empty lookup that call would throw.
        for (helper in EnumSet.allOf(AlertHelper::class.java)) {
            lookup[helper.operationTypeCode] = helper
        }
    }

    fun operateAlerts(items: List<CatalogAlert>, isSync: Boolean): Long {
        return get(UPDATE_ALERTS)!!.operate(alertDao, items, isSync)
    }

    @Suppress("EnumEntryName")
    enum class AlertHelper(val operationTypeCode: String) : AlertOperations {

        ALERTS_UPDATE(UPDATE_ALERTS) {
            override fun operate(alertDao: AlertDao, items: List<CatalogAlert>, isSync: Boolean): Long {
                if (ServerConfigurationManager.defaultConfig != null) {
                    val nickname = ServerConfigurationManager.defaultConfig!!.nickname
                    // Read flags must be copied before the delete below, because the delete
                    // removes the rows they come from.
                    getAlreadyNotifiedAlerts(alertDao, nickname, items)
                    alertDao.deleteItemsByServerNickname(nickname)
                    if (items.isNotEmpty()) {
                        alertDao.insertOrReplaceItems(items)
                    }
                }
                // Returns the base result, 0, whether or not a default server exists.
                return super.operate(alertDao, items, isSync)
            }

            private fun getAlreadyNotifiedAlerts(alertDao: AlertDao, serverNickname: String, items: List<CatalogAlert>) {
                for (alert in items) {
                    alert.alertPath?.let {
                        alertDao.getReadAlertsWithPath(serverNickname, it).also { localAlert ->
                            if(localAlert.isNotEmpty()) {
                                alert.also {
                                    it.read = 1
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    companion object {
        val UPDATE_ALERTS = "updateAlerts"

        val lookup = HashMap<String, AlertHelper>()

        fun init() {
            for (helper in EnumSet.allOf(AlertHelper::class.java)) {
                lookup[helper.operationTypeCode] = helper
            }
        }

        operator fun get(operationTypeCode: String): AlertHelper? {
            return lookup[operationTypeCode]
        }

    }
}
