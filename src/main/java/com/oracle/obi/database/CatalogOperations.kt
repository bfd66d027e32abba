/*
 * Catalog-item operation contract whose default operate makes no DAO call and returns 0.
 */
package com.oracle.obi.database

import com.oracle.obi.database.dao.CatalogItemDao
import com.oracle.obi.models.CatalogItem

interface CatalogOperations {
    fun operate(catalogItemDao: CatalogItemDao, items: List<CatalogItem>): Long {
        return 0
    }
}
