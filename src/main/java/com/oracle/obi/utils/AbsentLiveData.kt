package com.oracle.obi.utils

import androidx.lifecycle.LiveData

/**
 * A LiveData whose value is null.
 */
class AbsentLiveData<T> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
