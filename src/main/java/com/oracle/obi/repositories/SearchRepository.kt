/*
 * Supplies search results as the LiveData built by AbsentLiveData.create, whatever text is passed
 * in.
 */
package com.oracle.obi.repositories

import androidx.lifecycle.LiveData
import com.oracle.obi.utils.AbsentLiveData

class SearchRepository {
    fun getSearchResults(strInput: String): LiveData<String> {
        return AbsentLiveData.create()
    }
}
