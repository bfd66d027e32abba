/*
 * Turns search keywords into catalog results: setSearchInput feeds searchResult, which queries the
 * catalog repository for non-blank input and otherwise switches to an absent source.
 */
package com.oracle.obi.viewmodels.search

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.oracle.obi.models.CatalogItem
import com.oracle.obi.utils.AbsentLiveData
import com.oracle.obi.viewmodels.BaseCatalogViewModel

class SearchViewModel : BaseCatalogViewModel() {
    // Search keyword input
    var searchInput: MutableLiveData<String> = MutableLiveData()

    var searchResult = Transformations.switchMap(searchInput) { input->
        if (input.isNotEmpty() && input.isNotBlank()) {
            fetchSearch(input)
        } else{
            AbsentLiveData.create()
        }
    }

    fun setSearchInput(keywords: String) {
        searchInput.value = keywords
    }

    private fun fetchSearch(input: String): LiveData<MutableList<CatalogItem>> {
        val searchItem = CatalogItem()
        searchItem.mSearchMask = input
        // Uri.encode turns "/" into "%2F", so the recursive search starts at the catalog root.
        searchItem.path = Uri.encode("/")
        searchItem.mRecursive = true
        return catalogRepository.fetchSearch(searchItem)

    }


    /**
     * Searches have no database cache, so this override always returns null.
     */
    override fun loadCardsFromDB(): List<CatalogItem>? {
        return null
    }

}
