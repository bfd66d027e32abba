/*
 * Shows the recents list in the shared catalog list. A fragment-scoped RecentViewModel, given its
 * dependencies by the app component, publishes catalogLiveData into setCatalogItems; getRecents
 * starts a load when the observer is added and again on each refresh.
 */
package com.oracle.obi.ui

import androidx.lifecycle.ViewModelProviders
import com.oracle.obi.ObiApplication
import com.oracle.obi.adapters.CatalogItemAdapter
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.viewmodels.RecentViewModel

class RecentFragment : BaseCatalogFragment() {
    lateinit var viewModel: RecentViewModel

    companion object {
        fun newInstance(): RecentFragment {
            return RecentFragment()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(
            this
        )[RecentViewModel::class.java]
        (activity?.applicationContext as ObiApplication).appComponent.inject(viewModel)
    }

    override fun addObserver() {
        viewModel.catalogLiveData.observe(this, {
            setCatalogItems(it)
        })
        viewModel.getRecents()
    }

    override fun onRefreshCalled() {
        viewModel.getRecents()
    }

    override fun initAdapter() {
        adapter = CatalogItemAdapter(viewModel)
        // As in the favorites list, the adapter shows no headers.
        adapter.showHeaders = false
    }

    override fun loadCardsFromDB(): List<CatalogItem> {
        return viewModel.loadCardsFromDB()
    }
}
