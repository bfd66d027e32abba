/*
 * Tracks folder navigation through the catalog as a stack of (folder, children) pairs, with the
 * home list at the bottom under a null folder. init must run first, because it loads the home list
 * from the DAO and seeds the stack. Opening a folder pushes a level and back navigation pops one.
 * Every change publishes the visible children to catalogLiveData.
 */
package com.oracle.obi.viewmodels.catalog

import com.oracle.obi.models.CatalogItem
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.Stack
import com.oracle.obi.viewmodels.BaseCatalogViewModel

import kotlin.Pair

class CatalogViewModel : BaseCatalogViewModel() {
    lateinit var homeCatalogList: List<CatalogItem>
    lateinit var currentItem: Pair<CatalogItem?, List<CatalogItem>>
    /**
     * goToStackPosition sets this to true; nothing in this class sets it back to false.
     */
    var isBack: Boolean = false

    val TAG: String = "CatalogViewModel"

    var stack: Stack<Pair<CatalogItem?, List<CatalogItem>>> =
            Stack<Pair<CatalogItem?, List<CatalogItem>>>()

    fun init(){
        homeCatalogList = catalogDao.getCatalogHome(serverManager.defaultConfig!!.nickname)
        setInitialCatalog()
    }

    fun fetchCatalogItems(item: CatalogItem, isRefresh: Boolean = false) {
        catalogRepository.fetchCatalogItems(item, object : CatalogNetworkListener<List<CatalogItem>> {
            override fun onCatalogOperationComplete(catalogItems: List<CatalogItem>) {
                currentItem = Pair(item, catalogItems)
                // A refresh replaces currentItem but keeps the stack depth; only a normal open
                // adds a level.
                if (!isRefresh) {
                    stack.push(currentItem)
                }
                catalogLiveData.value = catalogItems
            }

            override fun onCatalogOperationFailed(handle: List<CatalogItem>?) {
                ObiLog.e(TAG, "Failed to retrieve catalog items")
                catalogLiveData.postValue(null)
            }
        })
    }

    fun refreshCurrentItem() {
        // A null folder means the home list is showing, so a refresh reuses the cached home list
        // instead of the network.
        if (currentItem.first == null) {
            setInitialCatalog()
        } else {
            // A count above 1 means a folder sits above the home entry.
            if (stack.count() > 1) {
                fetchCatalogItems(currentItem.first!!, true)
            }
        }
    }

    private fun setInitialCatalog() {
        stack.clear()
        currentItem = Pair(null, homeCatalogList)
        stack.push(currentItem)
        catalogLiveData.value = homeCatalogList
    }

    fun onCatalogBackPressed() {
        stack.pop()
        // After the pop, the top entry is the previous level. For the stack [home, A, B], going
        // back leaves [home, A] and shows A's children.
        currentItem = stack.get(stack.count() - 1)!!
        catalogLiveData.value = currentItem.second
    }

    fun goToStackPosition(position: Int) {
        // This pops until the count equals position + 1, so position is the zero-based index left
        // on top. With a count of 4 and position 1, it pops twice and leaves [home, A].
        for (i in stack.count() - 1 downTo position + 1) {
            isBack = true
            onCatalogBackPressed()
        }
    }

    override fun loadCardsFromDB(): List<CatalogItem> {
        // This runs the same home query that init uses, reached through the repository's provider
        // rather than the injected DAO.
        val catalogDao = catalogRepository.catalogProvider.catalogDao
        return catalogDao.getCatalogHome(serverManager.defaultConfig!!.nickname)
    }
}
