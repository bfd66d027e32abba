/*
 * Backs the login dialog by passing SSO login data, login checks and persistent-cookie handling to
 * the injected RequestRepository, while reading and clearing WebView cookies through the
 * process-wide CookieManager. The session test runs on the network executor and publishes its
 * outcome into testSession on the main thread, so observers get one LoginStatus per call. Both
 * injected fields must be set before any method is used, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.oracle.obi.viewmodels.login

import android.os.Handler
import android.webkit.CookieManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.oracle.obi.common.models.LoginStatus
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.RESPONSE_STATUS
import com.oracle.obi.models.NetworkResponse
import com.oracle.obi.net.callbacks.SimpleResponseCallback
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.utils.AppExecutors
import com.oracle.obi.utils.ObiLog

import javax.inject.Inject

/**
 *
 * ViewModels should not have references to Views.
 * They shouldn't implement any callbacks that have views as an argument.
 *
 */
class LoginDialogFragmentViewModel : ViewModel() {

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var requestRepository: RequestRepository

    // region LiveData
    var testSession : MutableLiveData<LoginStatus> = MutableLiveData()
    // endregion

    fun getSsoStartLoginMap(): Map<String, String> {
        return requestRepository.getSsoStartLoginMap()
    }

    fun logCurrentWebViewCookies(url: String) {
        // CookieManager.getInstance() is a shared singleton, so the cookies read or removed here
        // are the ones every WebView in the app sees.
        val cookieManager: CookieManager = CookieManager.getInstance()
        // getCookie returns null when no cookie matches the url, and the log then shows "null".
        val cookies: String? = cookieManager.getCookie(url)
        ObiLog.i("RequestRepository", "Current cookies: $cookies")
    }

    fun getWebViewCookies(ssoUrl: String): String? {
        val cookieManager: CookieManager = CookieManager.getInstance()
        return cookieManager.getCookie(ssoUrl)
    }

    fun clearExpiredCookies() {
        val cookieManager: CookieManager = CookieManager.getInstance()
        // Removes only cookies with no expiry date, so persistent ones stay; passing null means no
        // completion callback runs.
        cookieManager.removeSessionCookies(null)
    }

    fun removeAllSessionCookiesFromPersistent() {
        // Clears only the repository's own cookie store and leaves the WebView's CookieManager
        // untouched.
        requestRepository.persistentCookieStore.clear()
    }

    fun addCookie2PeristentStore(cookieStr: String, ssoUrl: String) {
        requestRepository.addCookie2PeristentStore(cookieStr, ssoUrl)
    }

    fun isPersistentSessionTimeGood(): Boolean {
        return requestRepository.isPersistentSessionTimeGood()
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun isLoginSuccess(response: String): Boolean {
        return requestRepository.isLoginSuccess(response)
    }


    fun testSession(handler: Handler, serverConfiguration: ServerConfiguration) {
        appExecutors.networkIO().execute {
            requestRepository.testSession(
               SimpleResponseCallback(handler, object: SimpleResponseCallback.Callbacks{
                   override fun onResponse(response: String) {
                       // LiveData.value may only be set on the main thread, so both outcomes hop
                       // back from the callback before updating testSession.
                       appExecutors.mainThread().execute {
                           testSession.value = LoginStatus(RESPONSE_STATUS.SUCCESS, response)
                       }
                   }

                   override fun onError(errorMsg: String) {
                       appExecutors.mainThread().execute {
                           testSession.value = LoginStatus(RESPONSE_STATUS.FAILURE, errorMsg)
                       }
                   }
               } ), serverConfiguration)
        }
    }

    fun checkSession(): LiveData<NetworkResponse> = requestRepository.checkSession()


}
