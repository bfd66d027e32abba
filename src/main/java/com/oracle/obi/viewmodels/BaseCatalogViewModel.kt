/*
 * Shared base for the catalog list view models. It holds the injected catalog DAO, the repository
 * and the server settings, and one LiveData list that subclasses fill. Favorite changes are passed
 * to the repository. Each subclass supplies loadCardsFromDB, a direct local read for the default
 * server.
 */
package com.oracle.obi.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.oracle.obi.database.dao.CatalogItemDao
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.net.callbacks.FavoriteUpdateListener
import com.oracle.obi.net.callbacks.FavoriteUpdateResponseListener
import com.oracle.obi.repositories.CatalogRepository

import javax.inject.Inject

abstract class BaseCatalogViewModel : ViewModel() {
    @Inject
    lateinit var catalogDao: CatalogItemDao

    @Inject
    lateinit var catalogRepository: CatalogRepository

    @Inject
    lateinit var serverManager: ServerConfigurationManager

    /**
     * The shown subclasses write null here when a fetch fails, so observers must handle a null
     * list as well as an empty one.
     */
    var catalogLiveData: MutableLiveData<List<CatalogItem>?> = MutableLiveData<List<CatalogItem>?>()

    abstract fun loadCardsFromDB(): List<CatalogItem>?

    fun updateFavoriteStatus(
        catalogItem: CatalogItem,
        updateOperation: String,
        addFavorite: Boolean,
        updateListener: FavoriteUpdateListener
    ) {
        // The caller's listener is wrapped with the DAO, the item and the add flag. The repository
        // reports back only to this wrapper, never to updateListener directly.
        val listener =
            FavoriteUpdateResponseListener(catalogDao, catalogItem, addFavorite, updateListener)
        catalogRepository.updateFavorite(catalogItem, updateOperation, listener)
    }
}
