/*
 * View model for recent items. getRecents asks the recent repository for recent items and
 * publishes them to catalogLiveData. loadCardsFromDB reads the recent items stored locally for the
 * default server.
 */
package com.oracle.obi.viewmodels

import com.oracle.obi.models.CatalogItem
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.repositories.RecentRepository

import javax.inject.Inject

class RecentViewModel : BaseCatalogViewModel() {
    @Inject
    lateinit var recentRepository: RecentRepository

    fun getRecents() {
        recentRepository.getRecentItems(object : CatalogNetworkListener<List<CatalogItem>> {
            override fun onCatalogOperationComplete(items: List<CatalogItem>) {
                catalogLiveData.value = items
            }

            override fun onCatalogOperationFailed(handle: List<CatalogItem>?) {
                // A failure publishes null rather than an empty list, so observers can tell a
                // failed fetch apart from an empty history.
                catalogLiveData.value = null
            }
        })
    }

    override fun loadCardsFromDB(): List<CatalogItem> {
        val catalogDao = recentRepository.catalogProvider.catalogDao
        // defaultConfig is force-unwrapped, so this throws if no default server is configured.
        return catalogDao.getRecentItemsByServerNickname(serverManager.defaultConfig!!.nickname)
    }
}
