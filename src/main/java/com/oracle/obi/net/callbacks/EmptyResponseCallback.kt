package com.oracle.obi.net.callbacks

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A callback that does nothing, for synchronous requests whose reply the caller reads itself.
 */
class EmptyResponseCallback<T> : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {}

    override fun onFailure(call: Call<T>, t: Throwable) {}
}
