/*
 * Fetches the demo server list asynchronously and writes the result into a LiveData that the
 * caller supplies. The same object is returned at once, before the request completes, so observers
 * see the value only when a callback fires.
 */
package com.oracle.obi.net.demo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oracle.obi.common.models.DemoServerList
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DemoRepository @Inject constructor(val api: DemoServerApi) {

    fun getDemoServers(data: MutableLiveData<DemoServerList>): LiveData<DemoServerList> {
        api.getDemoServers().enqueue(object : Callback<DemoServerList> {
            override fun onResponse(call: Call<DemoServerList>?, response: Response<DemoServerList>?) {
                // A response without a body sets the value to null.
                data.value = response?.body()
            }
            override fun onFailure(call: Call<DemoServerList>?, t: Throwable?) {
                // On failure, observers get a default-constructed DemoServerList instead of null.
                data.value = DemoServerList()
            }
        })
        return data
    }
}
