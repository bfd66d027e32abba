/*
 * Builds the list of dashboards a user can pick from. Each call to fetchDashboardItems creates a
 * fresh LiveData, requests dashboard catalog items from the repository and fills that LiveData
 * when the callback fires. Folders are dropped from a successful result, and a failure yields an
 * empty list.
 */
package com.oracle.obi.viewmodels.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.oracle.obi.models.CatalogItem
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.repositories.CatalogRepository
import com.oracle.obi.utils.ObiLog

import javax.inject.Inject

class DashboardChooserViewModel : ViewModel() {
    @Inject
    lateinit var catalogRepository: CatalogRepository

    val TAG: String = "DashChooserVM"

    /**
     * Fetches dashboard items from the catalog.
     * Only items that are not folders are kept.
     */
    fun fetchDashboardItems(): LiveData<List<CatalogItem>> {
        // A new LiveData for each call means each caller observes only its own request; nothing is
        // cached between calls.
        val result = MutableLiveData<List<CatalogItem>>()

        catalogRepository.fetchDashboard(object : CatalogNetworkListener<List<CatalogItem>> {
            override fun onCatalogOperationComplete(catalogItems: List<CatalogItem>) {
                var posts = ArrayList<CatalogItem>();
                for (item in catalogItems){
                    if (!item.isFolder()){
                        posts.add(item)
                    }
                }
                // For example, the items [folder A, dashboard B, folder C] give [B]. The value is
                // set directly, which LiveData allows only on the main thread.
                result.value = posts
            }

            override fun onCatalogOperationFailed(handle: List<CatalogItem>?) {
                ObiLog.e(TAG, "Failed to retrieve catalog items")
                // An empty list is posted, so observers see the same shape as a successful fetch
                // with no dashboards. The other list models publish null on failure instead.
                result.postValue(emptyList<CatalogItem>())
            }
        })

        return result
    }
}
