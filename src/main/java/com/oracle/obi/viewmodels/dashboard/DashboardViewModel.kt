/*
 * Drives dashboard catalog navigation: it loads the server's dashboard list, then lets the user
 * drill into dashboard folders, keeping each visited level on a stack as an (item, child rows)
 * pair. homeDashboardList is lateinit, so fetchCatalogItems or loadCardsFromDB must fill it before
 * updateDashboardList(null) reads it. Going forward pushes a level, while going back pops levels
 * and rebuilds the earlier one from the DAO.
 */
package com.oracle.obi.viewmodels.dashboard

import androidx.lifecycle.MutableLiveData

import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.DashboardItem
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.Stack
import com.oracle.obi.viewmodels.BaseCatalogViewModel

class DashboardViewModel : BaseCatalogViewModel() {

    val TAG = "CatalogViewModel"

    var initialLoad = true
    /**
     * The bottom entry holds a null item and the home list; each entry above it holds a drilled-in
     * item and the rows the DAO returned for it.
     */
    var stack = Stack<Pair<CatalogItem?, List<CatalogItem>>>()
    var currentItem: Pair<CatalogItem?, List<CatalogItem>>? = null
    lateinit var homeDashboardList: List<CatalogItem>
    var isBack: Boolean = false
    val serverListLiveData = MutableLiveData<List<CatalogItem>>()

    fun init() {
        // The flag makes the network fetch run only once per view model instance.
        if (initialLoad) {
            initialLoad = false
            fetchCatalogItems()
        }
    }

    fun fetchCatalogItems() {
        catalogRepository.fetchDashboard(object : CatalogNetworkListener<List<CatalogItem>> {
            override fun onCatalogOperationComplete(catalogItems: List<CatalogItem>) {
                // The home list comes from the local DAO for the default server's nickname, while
                // the network result feeds serverListLiveData; a null defaultConfig throws here.
                homeDashboardList = catalogDao.getDashboardHome(serverManager.defaultConfig!!.nickname)
                serverListLiveData.value = catalogItems
            }

            override fun onCatalogOperationFailed(handle: List<CatalogItem>?) {
                ObiLog.e(TAG, "Failed to retrieve catalog items")
                catalogLiveData.postValue(listOf())
            }
        })
    }

    fun updateDashboardList(item: CatalogItem? = null) {
        if (item == null) {
            setInitialCatalog()
        } else {
            // A null path leaves the stack and catalogLiveData unchanged.
            item.path?.let {
                // The parent is the text before the first folder marker; if there is no marker,
                // the whole path is used.
                val parentPath = it.split(DashboardItem.OBI_DASHBAORD_ITEM_FOLDER)[0]
                val startWith = "$parentPath/${DashboardItem.PORTAL_TAG_RAW}/%"
                val endWith = "$parentPath/%/%/%"
                var list: List<CatalogItem> = catalogDao.getDashboardPath(
                    serverManager.defaultConfig!!.nickname,
                    startWith,
                    endWith)
                val pair = Pair(item, list)
                currentItem = pair
                stack.push(pair)
                catalogLiveData.value = list
            }
        }
    }

    fun refreshCurrentItem() {
        // The top entry is dropped so that re-querying currentItem replaces it rather than
        // stacking a duplicate.
        stack.pop()
        currentItem?.let {
            updateDashboardList(it.first)
        }
    }

    private fun setInitialCatalog() {
        // Clearing first leaves the home entry as the only entry on the stack.
        stack.clear()
        val pair = Pair(null, homeDashboardList)
        currentItem = pair
        stack.push(pair)
        catalogLiveData.value = homeDashboardList
    }

    /**
     * This fills homeDashboardList and serverListLiveData, then returns a second read of the same
     * home query.
     */
    override fun loadCardsFromDB(): List<CatalogItem> {
        homeDashboardList = catalogDao.getDashboardHome(serverManager.defaultConfig!!.nickname)
        serverListLiveData.value = homeDashboardList
        return catalogRepository.catalogProvider.catalogDao
            .getDashboardHome(serverManager.defaultConfig!!.nickname)
    }

    fun onCatalogBackPressed() {
        stack.pop()
        // The top entry is popped, and the new top is read and popped too, as updateDashboardList
        // pushes it again, so the stack ends one entry shorter. A null first value rebuilds the
        // home entry through setInitialCatalog.
        currentItem = stack.get(stack.count()-1)!!
        stack.pop()
        isBack = true
        currentItem?.let {
            updateDashboardList(it.first)
        }
    }

    fun goToStackPosition(position: Int) {
        val currentStackPosition = stack.count() - 1
        // For example, with four entries and position 1, the loop runs from 3 down to 2, so two
        // back presses leave entry 1 on top. A position at or above the top index does nothing.
        val nextStackChosenPosition = position + 1
        if (nextStackChosenPosition > currentStackPosition) {
            return
        } else {
            for (i in currentStackPosition downTo nextStackChosenPosition) {
                onCatalogBackPressed()
            }
        }
    }
}
