/*
 * Hands a session's string reply to that session's parser and then reports the result to a catalog
 * listener. A reply is reported complete only if populate returns without throwing. A parse
 * exception instead becomes a failure that carries the raw reply text. Transport errors report the
 * throwable's message, which may be null.
 */
package com.oracle.obi.repositories

import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.utils.ObiLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SessionBuildResponseCallback(private val session: RequestRepository.Session, private val listener: CatalogNetworkListener<in String>):Callback<String>{

    override fun onFailure(call: Call<String>?, t: Throwable?) {
        ObiLog.d(session.TAG, "buildResponseCallback#onFailure")
        val message = t?.message
        t?.printStackTrace()
        listener.onCatalogOperationFailed(message)
    }

    override fun onResponse(call: Call<String>?, response: Response<String>?) {
        ObiLog.d(session.TAG, "buildResponseCallback#onResponse")
        // A null response or body becomes an empty string, which still goes to the parser.
        val xmlResponse = response?.body() ?: ""
        ObiLog.i(session.TAG, xmlResponse)
        try{
            session.parseable.populate(xmlResponse, session)
            listener.onCatalogOperationComplete(xmlResponse)
        }catch (e: Exception){
            ObiLog.e(session.TAG, "Error during parse")
            listener.onCatalogOperationFailed(xmlResponse)
        }
    }
}
