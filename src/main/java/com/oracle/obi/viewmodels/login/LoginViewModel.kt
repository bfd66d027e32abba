/*
 * Drives server sign-in and session upkeep for the login screens and publishes every outcome
 * through LiveData. doLogin picks one of three routes from the configuration: an SSO dialog, a
 * username/password dialog, or a background login with stored settings. Every route ends in a
 * LoginStatus posted to login on the main thread. A successful route goes through
 * setDefaultConnection, which saves the configuration, makes it serverManager.defaultConfig and
 * starts refreshSession, whose result lands in sessionRefresh. Network and disk work runs on the
 * appExecutors pools, and LiveData is only written from mainThread().
 */
package com.oracle.obi.viewmodels.login

import android.os.Handler
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.auth.api.credentials.Credential
import com.oracle.obi.common.models.LoginStatus
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.CONNECT_SHARE_STATUS
import com.oracle.obi.common.utils.LOADING_STATUS
import com.oracle.obi.common.utils.RESPONSE_STATUS
import com.oracle.obi.common.utils.UrlProtocolHelper
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.net.callbacks.SessionRefresh
import com.oracle.obi.net.callbacks.SimpleResponseCallback
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.ui.login.LoginDialogFragment
import com.oracle.obi.ui.login.SsoDialogFragment
import com.oracle.obi.utils.AppExecutors
import com.oracle.obi.utils.ObiPrefs
import javax.inject.Inject

class LoginViewModel: ViewModel() {
    @Inject lateinit var obiPrefs: ObiPrefs
    @Inject lateinit var serverManager: ServerConfigurationManager
    @Inject lateinit var requestRepository: RequestRepository
    @Inject lateinit var appExecutors: AppExecutors

    /**
     * Receives the final status of every login route; with clear() it is swapped for a new
     * instance, so observers must re-subscribe after clear().
     */
    var login = MutableLiveData<LoginStatus>()
    var sessionRefresh = MutableLiveData<SessionRefresh>()
    var sharedLinkLiveData = MutableLiveData<ServerConfiguration>()

    var loginDialog: LoginDialogFragment? = null
    var ssoDialog: SsoDialogFragment? = null
    /**
     * Set to true only by showInteractiveLoginDialog and never reset in this class, so it stays
     * true once the password dialog has been shown.
     */
    var manualLogin: Boolean = false
    /**
     * Read by testSession; it takes part only when name, id and password are all non-null.
     */
    var credential: Credential? = null
    var defaultReport = MutableLiveData<CatalogItem>()
    var currentLoadingState  = LOADING_STATUS.LOADING_NONE
    var currentConnectShareState = CONNECT_SHARE_STATUS.NONE

    /**
     * SSO takes precedence over the interactive check, so an SSO-enabled configuration never
     * reaches the password dialog. In the third branch, blockingConfigUpdateTask runs on the
     * network pool and its callback decides between SUCCESS and FAILURE.
     */
    fun doLogin(serverConfiguration: ServerConfiguration, fragmentManager: FragmentManager, fullSize: Boolean = false) {
        if(serverConfiguration.isSsoEnabled()) {
            ssoDialog = SsoDialogFragment.getInstance(serverConfiguration, object: SsoDialogFragment.Callbacks {
                override fun ssoLoginFailed(dialogFragment: DialogFragment) {
                    appExecutors.mainThread().execute {
                        dialogFragment.dismiss()
                        login.value = LoginStatus(RESPONSE_STATUS.USER_CANCELLED, "")
                    }
                }

                override fun ssoLoginSuccess(cookieStr: String, dialogFragment: DialogFragment) {
                    // Runs on whatever thread delivers the SSO callback, before the dialog is
                    // dismissed; it records the configuration as the default and starts a session
                    // refresh.
                    setDefaultConnection(serverConfiguration)
                    appExecutors.mainThread().execute {
                        dialogFragment.dismiss()
                        login.value = LoginStatus(RESPONSE_STATUS.SUCCESS, "")
                    }
                }
            }, fullSize)
            // A non-cancelable dialog can end only through its callbacks, which always dismiss it
            // before posting a status.
            ssoDialog!!.setCancelable(false)
            ssoDialog!!.show(fragmentManager, "SsoDialogFragment")
        } else if(serverConfiguration.isInteractiveLoginRequired()){
            showInteractiveLoginDialog(serverConfiguration, fragmentManager, fullSize)
        } else {
            appExecutors.networkIO().execute{
                requestRepository.blockingConfigUpdateTask(serverConfiguration, object:
                    RequestRepository.OnLoginCallback {
                    override fun onLogin(isLoggedIn: Boolean) {
                        if(isLoggedIn) {
                            setDefaultConnection(serverConfiguration)
                            appExecutors.mainThread().execute{
                                login.value = LoginStatus(RESPONSE_STATUS.SUCCESS, "")
                            }
                        } else {
                            appExecutors.mainThread().execute{
                                login.value = LoginStatus(RESPONSE_STATUS.FAILURE, "")
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * The dialog's success callback logs in against serverManager.defaultConfig rather than the
     * serverConfiguration argument, so defaultConfig must be non-null by the time the user
     * submits, or the !! throws.
     */
    fun showInteractiveLoginDialog(serverConfiguration: ServerConfiguration, fragmentManager: FragmentManager, fullSize: Boolean = false){
        manualLogin = true
        loginDialog = LoginDialogFragment.getInstance(
            serverConfiguration,
            object : LoginDialogFragment.Callbacks {
                override fun loginSuccess(dialogFragment: LoginDialogFragment, username: String, password: String) {
                    onLoginSuccess(serverManager.defaultConfig!!, username, password, dialogFragment)
                }

                override fun loginCancelled(dialogFragment: LoginDialogFragment, errorCode: Int) {
                    // -1: cancelled by the user, 1001: the server requires SSO
                    when (errorCode) {
                        -1 -> onLoginCancelled(dialogFragment, RESPONSE_STATUS.USER_CANCELLED)
                        // Any error code other than -1 and 1001 matches neither branch: the dialog
                        // stays open and no status is posted.
                        1001 -> appExecutors.mainThread().execute{
                            dialogFragment.dismiss()
                            login.value = LoginStatus(RESPONSE_STATUS.IS_SSO_SERVER, "")
                        }
                    }
                }
            }, fullSize
        )

        loginDialog!!.setCancelable(false)
        loginDialog!!.show(fragmentManager, "LoginDialogFragment")
    }

    /**
     * Dismissal and the status post happen together on the main thread; a null dialog, as passed
     * by testSession, only posts the status.
     */
    fun onLoginCancelled(dialogFragment: LoginDialogFragment?, status: Int) {
        appExecutors.mainThread().execute {
            dialogFragment?.dismiss()
            login.value = LoginStatus(status, "")
        }
    }

    /**
     * The credentials are written to the configuration only after the server accepts the login. A
     * login that succeeds with a null username or password is still reported as FAILURE, because
     * the condition needs all three.
     */
    fun onLoginSuccess(serverConfiguration: ServerConfiguration, username: String?, password: String?, dialogFragment: LoginDialogFragment?){
        appExecutors.networkIO().execute{
            requestRepository.blockingConfigUpdateTask(serverConfiguration, object: RequestRepository.OnLoginCallback{
                override fun onLogin(isLoggedIn: Boolean) {
                    if(isLoggedIn && username != null && password != null){
                        serverConfiguration.username = username
                        serverConfiguration.password = password
                        setDefaultConnection(serverConfiguration)

                        appExecutors.mainThread().execute{
                            dialogFragment?.dismiss()
                            // Only this status carries the username and password, so observers can
                            // store them.
                            login.value = LoginStatus(RESPONSE_STATUS.SUCCESS, "", username, password)
                        }
                    } else {
                        appExecutors.mainThread().execute{
                            dialogFragment?.dismiss()
                            login.value = LoginStatus(RESPONSE_STATUS.FAILURE, "")
                        }
                    }
                }
            })
        }
    }

    /**
     * Marks the configuration as default and connected before saving, so the saved copy carries
     * both flags.
     */
    fun setDefaultConnection(serverConfiguration: ServerConfiguration){
        serverConfiguration.setDefault(true)
        serverConfiguration.connected = true
        // Saved first: the session's catalog rows refer to the configuration's row. A copy is
        // saved, as createOrUpdate blanks the credentials of what it saves without savePassword.
        serverManager.createOrUpdate(ServerConfiguration().copy(serverConfiguration))
        serverManager.defaultConfig = serverConfiguration
        refreshSession(false, serverConfiguration)
    }

    /**
     * Requires a default configuration; with none set, the !! throws before any dialog appears.
     */
    fun doLogin(fragmentManager: FragmentManager) {
        doLogin(serverManager.defaultConfig!!, fragmentManager)
    }

    fun invalidateSession(){
        requestRepository.nullifySessionId()
        requestRepository.clearCookies()
    }

    /**
     * All calls share sharedLinkLiveData, so a later result replaces an earlier one for every
     * observer.
     */
    fun extractServerConfiguration(sharedLink: String) {
        appExecutors.diskIO().execute {
            val serverConfig = requestRepository.openConnectionFromSharedLink(sharedLink)
            appExecutors.mainThread().execute { sharedLinkLiveData.value = serverConfig }
        }
    }

    /**
     * Returns a new LiveData for each call, so concurrent link lookups do not overwrite one
     * another; the value arrives later on the main thread.
     */
    fun extractServerConfigurationLocalLiveData(sharedLink: String)= MutableLiveData<ServerConfiguration>().also { localSharedLinkData ->
        appExecutors.diskIO().execute {
            val serverConfig = requestRepository.openConnectionFromSharedLink(sharedLink)
            appExecutors.mainThread().execute { localSharedLinkData.value = serverConfig }
        }
    }

    fun isSessionValid() = requestRepository.isSessionGood()
    fun clearCookies() = requestRepository.clearCookies()

    /**
     * Can only be used when logged into a specific server
     */
    fun checkSession(listener: CatalogNetworkListener<in String>){
        // With no default server, the listener is told "Failed" at once on the calling thread.
        if(serverManager.defaultConfig != null) requestRepository.checkSession(listener)
        else listener.onCatalogOperationFailed("Failed")
    }

    /**
     * The repository's message is replaced by the fixed strings "Success" and "Failed" before the
     * listener is called on the main thread. When defaultConfig is null, the listener is never
     * called.
     */
    fun refreshSessionWithListener(listener: CatalogNetworkListener<in String>){
        appExecutors.networkIO().execute{
            if(serverManager.defaultConfig != null) requestRepository.refreshSession(object: CatalogNetworkListener<String>{
                override fun onCatalogOperationComplete(s: String) {
                    appExecutors.mainThread().execute { listener.onCatalogOperationComplete("Success") }
                }

                override fun onCatalogOperationFailed(errMsg: String?) {
                    appExecutors.mainThread().execute { listener.onCatalogOperationFailed("Failed") }
                }
            }, serverManager.defaultConfig!!)
        }
    }

    /**
     * The default argument is read from serverManager at call time, not when the instance is
     * built. After a successful refresh, a fresh copy of the configuration is saved again.
     */
    fun refreshSession(isPendingIntent: Boolean = false, serverConfiguration: ServerConfiguration? = serverManager.defaultConfig){
        appExecutors.networkIO().execute{
            if(serverConfiguration != null) requestRepository.refreshSession(object: CatalogNetworkListener<String> {
                override fun onCatalogOperationComplete(s: String) {
                    appExecutors.mainThread().execute {
                        sessionRefresh.value = SessionRefresh(true, s)
                        serverManager.createOrUpdate(ServerConfiguration().copy(serverConfiguration))
                    }
                }

                override fun onCatalogOperationFailed(errMsg: String?) {
                    // Clears connected on the current default configuration, which may differ from
                    // the serverConfiguration argument, and does so on the callback thread before
                    // the failure is posted.
                    serverManager.defaultConfig?.connected = false
                    appExecutors.mainThread().execute {
                        sessionRefresh.value = SessionRefresh(false, errMsg ?: "Error")
                    }
                }
            }, serverConfiguration!!) else {
                serverManager.defaultConfig?.connected = false
                appExecutors.mainThread().execute {
                    sessionRefresh.value = SessionRefresh(false, "Error: No server selected")
                }
            }
        }
    }

    /**
     * Host and nickname get the same value from UrlProtocolHelper.getHost. SSL is turned on only
     * when the input text contains UrlProtocolHelper.SECURE_PROTOCOL. SSO is always off, so
     * doLogin on the result never takes the SSO route.
     */
    fun createServerConfiguration(host: String): ServerConfiguration{
        val urlProtocolHelper = UrlProtocolHelper()
        return ServerConfiguration().apply {
            nickname = urlProtocolHelper.getHost(host)
            this.host = urlProtocolHelper.getHost(host)
            port = urlProtocolHelper.getPort(host)
            sslEnabled = if(host.contains(UrlProtocolHelper.SECURE_PROTOCOL)) 1 else 0
            ssoEnabled = 0
        }
    }

    /**
     * Does nothing unless a complete credential is stored. The credential's name is treated as the
     * server address and its id as the username.
     */
    fun testSession(handler: Handler){
        if(isValidCredential()){
            val serverConfiguration = createServerConfiguration(credential!!.name!!)
            serverConfiguration.username = credential!!.id
            serverConfiguration.password = credential!!.password!!

            appExecutors.networkIO().execute{
                requestRepository.testSession(SimpleResponseCallback(handler, object: SimpleResponseCallback.Callbacks {
                    override fun onResponse(response: String) {
                        // After the test succeeds, the full login runs with no dialog, so the
                        // outcome is reported only through login.
                        onLoginSuccess(serverConfiguration, serverConfiguration.username, serverConfiguration.password, null)
                    }

                    override fun onError(msg: String) {
                        onLoginCancelled(null, RESPONSE_STATUS.FAILURE)
                    }
                }), serverConfiguration)
            }
        }
    }

    /**
     * Gives the !! dereferences in testSession their guarantee; if any of the three fields is
     * null, testSession returns silently.
     */
    private fun isValidCredential(): Boolean = credential != null && credential!!.name != null && credential!!.id != null && credential!!.password != null

    /**
     * Replaces only these three LiveData holders; sharedLinkLiveData and the dialog and credential
     * fields are left as they are.
     */
    fun clear(){
        login = MutableLiveData()
        sessionRefresh = MutableLiveData()
        defaultReport = MutableLiveData()
    }
}
