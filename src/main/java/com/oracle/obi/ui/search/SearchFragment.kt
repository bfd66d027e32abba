/*
 * Runs catalog searches through the activity's shared SearchViewModel and shows the results in the
 * inherited catalog list. search() strips an optional case-insensitive "open " prefix, sets a
 * one-shot openFirst flag, shows progress and passes the trimmed text to the view model. The
 * searchResult observer then fills or clears the list and, when the flag is set, opens the first
 * item. viewModel is lateinit, so initViewModel must run before initAdapter, addObserver or any
 * search.
 */
package com.oracle.obi.ui.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.oracle.obi.adapters.CatalogItemAdapter
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.ui.BaseCatalogFragment
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.viewmodels.search.SearchViewModel

class SearchFragment : BaseCatalogFragment() {

    val COMMAND_OPEN = "open "
    /**
     * One-shot flag: the next result emission reads it and then resets it, whether or not anything
     * was found.
     */
    private var openFirst = false
    lateinit var viewModel: SearchViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        clearSearch()
    }
    override fun initViewModel() {
        viewModel = (activity as MainActivity).searchViewModel
    }

    override fun initAdapter() {
        adapter = CatalogItemAdapter(viewModel)
    }

    override fun loadCardsFromDB(): List<CatalogItem>? {
        return null
    }

    override fun addObserver() {
        viewModel.searchResult.observe(this, Observer<List<CatalogItem>?> { resultList ->
            if (!resultList.isNullOrEmpty()) {
                setCatalogItems(resultList)
                if (openFirst) {
                    onOpenDetailActivity(resultList[0])
                }
            } else clearList()
            openFirst = false
        })
    }

    override fun onRefreshCalled() {
        // Sends the current input to the view model again; if no search has been made yet, nothing
        // happens.
        if(viewModel.searchInput.value != null)
            viewModel.setSearchInput(viewModel.searchInput.value!!)
    }

    fun search(keywords: String, openFirst:Boolean = false) {
        var search = ""
        // Example: "Open Sales " matches the prefix, substring(5) gives "Sales ", and trimming
        // gives "Sales". The prefix forces openFirst to true, whatever the caller passed.
        if (keywords.startsWith(COMMAND_OPEN,true)){
            this.openFirst = true
            search = keywords.substring(COMMAND_OPEN.length).trim()
        }else {
            this.openFirst = openFirst
            search = keywords.trim()
        }
        showProgress()
        viewModel.setSearchInput(search)
    }

    fun clearSearch() {
        search("")
        hideProgress()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        (activity as? MainActivity)?.apply {
            this.changeMenuItemsVisibility(true)
        }
    }

}
