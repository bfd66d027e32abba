/*
 * Maps each keyword written to searchInput to the repository's result stream. switchMap drops the
 * previous search's LiveData whenever a new keyword arrives, so only the latest search reaches
 * observers.
 */
package com.oracle.obi.viewmodels.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.oracle.obi.repositories.SearchRepository

import javax.inject.Inject

class MainViewModel : ViewModel() {
    // Uses the search repository to perform searches
    @Inject
    lateinit var searchRepository : SearchRepository

    // Search keyword input
    var searchInput: MutableLiveData<String> = MutableLiveData()

    var searchResultLiveData : LiveData<String>? = Transformations.switchMap(searchInput){
        input -> searchRepository.getSearchResults(input)
    }
}
