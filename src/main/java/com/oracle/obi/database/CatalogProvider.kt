/*
 * Routes a list of catalog items to a storage routine chosen by an operation code string, and
 * returns a count. CatalogProvider.operate skips any code containing "alerts" and otherwise finds
 * a ProviderHelper constant in the companion's shared lookup map, which the constructor or init()
 * fills. That constant then works through the DAO. Most constants first copy cached fields
 * (bitmapPath, mRecent) from stored rows into the incoming items so a rewrite keeps them. Others
 * hand the whole list to a DAO bulk update under the default server configuration's nickname.
 */
package com.oracle.obi.database

import com.oracle.obi.database.dao.CatalogItemDao
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.utils.ObiLog
import java.util.EnumSet
import java.util.HashMap

class CatalogProvider(appDatabase: AppDatabase) {
    var catalogDao: CatalogItemDao = appDatabase.catalogItemDao()

    /**
     * Returns 1 for alert codes without touching the DAO; for example, "updateAlerts" matches the
     * case-insensitive "alerts" check, while "updateCatalog" goes to CATALOG and returns
     * items.size.
     */
    fun operate(method: String, items: List<CatalogItem>): Long {
        when {
            // Alert updates are not stored here
            method.contains("alerts", true) -> {
            }
            else -> {
                val operation = get(method)
                // A code missing from lookup gives null here, and the !! then throws a
                // NullPointerException.
                return operation!!.operate(catalogDao, items)
            }
        }
        return 1
    }

    init {
        // Each construction rewrites the same keys, so repeats only overwrite entries; this
        // guarantees lookup is filled before operate runs.
        EnumSet.allOf(ProviderHelper::class.java).forEach {
            lookup[it.operationTypeCode] = it
        }
    }

    enum class ProviderHelper(val operationTypeCode: String) : CatalogOperations {
        RECENTS(UPDATE_RECENTS) {
            override fun operate(catalogItemDao: CatalogItemDao, items: List<CatalogItem>) : Long{

                // An empty list skips all DAO work and goes straight to the default result.
                if (items.size > 0) {
                    // The first item's nickname is taken to cover the whole list; a null value
                    // throws here.
                    val serverNicknameQuery = items[0].mServerNickname!!

                    // This must run before the delete below, because it reads the stored recents
                    // whose bitmap paths would otherwise be lost.
                    preserveBitmapPaths(catalogItemDao, items, serverNicknameQuery)

                    catalogItemDao.deleteRecentItemsByServerNickname(serverNicknameQuery)

                    items.forEach {
                        it.mRecent = 1
                    }

                    catalogItemDao.insertOrReplaceItems(items)
                }

                return super.operate(catalogItemDao, items)
            }

            // Copies cached bitmaps from stored recent items whose paths match or contain each other
            private fun preserveBitmapPaths(
                catalogItemDao: CatalogItemDao,
                newRecentItems: List<CatalogItem>,
                nickname: String
            ) {
                try {
                    var recentItemsByServerNickname = catalogItemDao.getRecentItemsByServerNickname(nickname)

                    for (newRecentItem in newRecentItems) {
                        for (recentItem in recentItemsByServerNickname) {
                            // A pair matches when the paths are equal or when either is a
                            // case-insensitive prefix of the other; for example, new
                            // "/shared/Sales" and stored "/shared/sales/Q1" match. When several
                            // stored items match, the last one with a non-null bitmapPath wins.
                            if (newRecentItem.path != null && recentItem.path != null &&
                                (newRecentItem.path.equals(recentItem.path) ||
                                newRecentItem.path!!.startsWith(recentItem.path!!, true) ||
                                recentItem.path!!.startsWith(newRecentItem.path!!, true))
                            ) {
                                if (recentItem.bitmapPath != null) {
                                    newRecentItem.bitmapPath = recentItem.bitmapPath
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // The failure is only logged, so the delete and insert in operate still run
                    // with whatever bitmap paths were copied so far.
                    ex.printStackTrace()
                    ObiLog.w(TAG, "Error on getting recent by server name")
                }
            }
        },

        FAVORITES(UPDATE_FAVORITES) {
            override fun operate(catalogItemDao: CatalogItemDao, items: List<CatalogItem>) : Long{

                // Stored rows are never rewritten here; matches only feed their fields into the
                // in-memory item, and unknown items are inserted. A failure on one item is
                // swallowed so the rest still run, and items lacking a path or nickname are
                // skipped.
                items.forEach {
                    try {
                        if (it.path != null && (it.mServerNickname != null)) {
                            val catalogItem = catalogItemDao.getItemByPathAndNickname(it.path!!, it.mServerNickname!!)
                            if (catalogItem != null) {
                                it.bitmapPath = catalogItem.bitmapPath
                                it.mRecent = catalogItem.mRecent
                            } else {
                                catalogItemDao.insertOrReplaceItem(it)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                return super.operate(catalogItemDao, items)
            }
        },

        CATALOG_HOME(UPDATE_CATALOG_HOME) {
            override fun operate(catalogItemDao: CatalogItemDao, items: List<CatalogItem>) : Long{

                val defaultConfig = ServerConfigurationManager.defaultConfig
                // Uses the default configuration's nickname rather than the items' own; a null
                // default configuration throws.
                catalogItemDao.updateCatalogHome(defaultConfig!!.nickname, items)
                return items.size.toLong()
            }
        },

        CATALOG(UPDATE_CATALOG) {
            override fun operate(catalogItemDao: CatalogItemDao, items: List<CatalogItem>) : Long{

                // Unlike FAVORITES, this step inserts nothing; the bulk insert below writes every
                // item.
                items.forEach {
                    try {
                        if (it.path != null && (it.mServerNickname != null)) {
                            val catalogItem = catalogItemDao.getItemByPathAndNickname(it.path!!, it.mServerNickname!!)
                            if (catalogItem != null) {
                                it.bitmapPath = catalogItem.bitmapPath
                                it.mRecent = catalogItem.mRecent
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                // Takes the parent folder of the first item; for example, "/shared/Sales/Report"
                // gives "/shared/Sales". An empty list or a path without "/" throws.
                val targetPath = items[0].path!!.substring(0, items[0].path!!.lastIndexOf("/"))
                // Clearing the folder before inserting removes rows for items the new list no
                // longer contains.
                deleteCatalogItems4TargetPath(catalogItemDao, targetPath)
                catalogItemDao.insertOrReplaceItems(items)

                return items.size.toLong()
            }

            private fun deleteCatalogItems4TargetPath(catalogItemDao: CatalogItemDao, targetPath: String) {
                val defaultConfig = ServerConfigurationManager.defaultConfig
                // The two LIKE patterns give the folder's descendants and those two or more levels
                // down; for example, "/shared/Sales/%" and "/shared/Sales/%/%".
                catalogItemDao.deleteCatalogItems4TargetPath(
                    defaultConfig!!.nickname,
                    "$targetPath/%",
                    "$targetPath/%/%"
                )
            }
        },

        DASHBOARDS(UPDATE_DASHBOARDS) {
            override fun operate(catalogItemDao: CatalogItemDao, items: List<CatalogItem>) : Long{

                val defaultConfig = ServerConfigurationManager.defaultConfig
                // The whole list goes to the DAO keyed by the default nickname, and a null default
                // configuration throws.
                catalogItemDao.updateDashboards(defaultConfig!!.nickname, items)

                return items.size.toLong()
            }
        },

        SEARCH(UPDATE_SEARCH) {
            override fun operate(catalogItemDao: CatalogItemDao, items: List<CatalogItem>) : Long{

                // The merge and insert rules match FAVORITES, but this returns the list size
                // instead of the interface default.
                items.forEach {
                    try {
                        if (it.path != null && (it.mServerNickname != null)) {
                            val catalogItem =  catalogItemDao.getItemByPathAndNickname(it.path!!, it.mServerNickname!!)
                            if (catalogItem != null) {
                                it.bitmapPath = catalogItem.bitmapPath
                                it.mRecent = catalogItem.mRecent
                            } else {
                                catalogItemDao.insertOrReplaceItem(it)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                return items.size.toLong()
            }
        };
    }

    companion object {
        val ROUTE_CONFIGURATIONS = 1
        val ROUTE_CONFIGURATIONS_ID = 2
        val ROUTE_ITEMS = 3
        val ROUTE_ITEMS_ID = 4
        val SEARCH_SUGGESTIONS = 5
        val SEARCH_SUGGESTIONS_QUERY = 6
        val ROUTE_ALERT_ITEMS = 7
        val ROUTE_ALERT_ITEMS_ID = 8

        /**
         * These strings are the keys of lookup. UPDATE_ALERTS has no ProviderHelper and is handled
         * by the alerts branch in operate.
         */
        val UPDATE_RECENTS = "updateRecents"
        val UPDATE_FAVORITES = "updateFavorites"
        val UPDATE_CATALOG_HOME = "updateCatalogHome"
        val UPDATE_CATALOG = "updateCatalog"
        val UPDATE_DASHBOARDS = "updateDashboards"
        val UPDATE_SEARCH = "updateSearch"
        val UPDATE_ALERTS = "updateAlerts"

        val CATALOG_HOME_KEY = "CATALOG_HOME"

        val BUNDLE_ITEMS = "bundleItems"

        /**
         * Leading and trailing spaces let these be joined straight into SQL text.
         */
        val SQL_LIKE = " like "
        val SQL_NOT_LIKE = " not like "

        val EXTRA_GET_BUNDLE_RESULT = "get_bundle_result_extra"

        private val TAG = "CatalogProvider"

        /**
         * Shared by every instance; the constructor and init() both fill it.
         */
        val lookup = HashMap<String, ProviderHelper>()

        /**
         * Fills lookup the same way the constructor does, so get works without building a
         * CatalogProvider.
         */
        fun init() {
            EnumSet.allOf(ProviderHelper::class.java).forEach {
                lookup[it.operationTypeCode] = it
            }
        }

        /**
         * Allows CatalogProvider[code] syntax and returns null for unregistered codes.
         */
        operator fun get(operationTypeCode: String): ProviderHelper? {
            return lookup[operationTypeCode]
        }

    }
}
