/*
 * Alert-operation contract whose default operate makes no DAO call and returns 0.
 */
package com.oracle.obi.database

import com.oracle.obi.database.dao.AlertDao
import com.oracle.obi.ui.alert.CatalogAlert

interface AlertOperations {
    fun operate(alertDao: AlertDao, items: List<CatalogAlert>, isSync: Boolean): Long {
        return 0
    }
}
