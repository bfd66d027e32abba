/*
 * Base activity that shows a shared, non-cancelable loading dialog and recovers from failed data
 * loads. onDataRetrieveFailed runs a chain: when offline it shows a snackbar; when online it shows
 * the dialog and tries a session refresh through loginViewModel. If the refresh fails, it runs a
 * reachability test through connectionsViewModel before opening the SSO or interactive login.
 * Subclasses must have their @Inject fields filled through an AppComponent overload for their own
 * type, and must assign loginViewModel and connectionsViewModel before any failure is reported,
 * because reading an unassigned lateinit throws. The dialog is created lazily on first show and
 * released in onDestroy.
 */
package com.oracle.obi

import android.app.Dialog
import android.app.DialogFragment
import android.content.SharedPreferences
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.oracle.obi.common.utils.NetworkUtils
import com.oracle.obi.databinding.DialogLoadingBinding
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.SnackbarMessage
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.net.callbacks.GenericCallback
import com.oracle.obi.utils.AppExecutors
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.ObiPrefs
import com.oracle.obi.viewmodels.connections.ConnectionsViewModel
import com.oracle.obi.viewmodels.login.LoginViewModel

import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity()
{
    /**
     * Open so subclasses can replace the tag used in the log calls below.
     */
    open val TAG: String = "BaseActivity"

    //dagger
    @Inject lateinit var appExecutors: AppExecutors
    @Inject lateinit var obiPrefs: ObiPrefs
    @Inject lateinit var sharedPreferences: SharedPreferences
    @Inject lateinit var serverManager: ServerConfigurationManager

    //helpers
    lateinit var loginViewModel: LoginViewModel
    /**
     * Not injected: a subclass assigns both view models. onDataRetrieveFailed reads loginViewModel
     * on the online path and reads connectionsViewModel only after a refresh fails.
     */
    lateinit var connectionsViewModel: ConnectionsViewModel

    //sso
    var mSsoDialog: DialogFragment? = null

    /**
     * Loading dialog
     */
    private var loadingDialog: Dialog? = null
    /**
     * The dialog and its binding are created together and cleared together, so the code below
     * treats both being non-null as the ready state.
     */
    private var loadingDialogBinding: DialogLoadingBinding? = null

    /**
     * Inflates, binds and shows the [BaseActivity.loadingDialog]
     */
    fun showLoadingDialog(message: String)
    {
        // Only the first call inflates; later calls reuse the same dialog and only change its
        // text.
        if (loadingDialog == null) {
            initLoadingDialog()
        }

        if (loadingDialog != null && loadingDialogBinding != null) {
            loadingDialogBinding!!.message = message
            loadingDialog!!.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                                              WindowManager.LayoutParams.WRAP_CONTENT)
            loadingDialog!!.show()
        }
    }

    /**
     * Dismisses (an already inflated) loading dialog.
     */
    fun hideLoadingDialog()
    {
        // Does nothing when the dialog was never created or is already hidden, so any path may
        // call it without checking first.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Dismissing before destruction keeps a showing dialog from outliving the activity window, and
     * dropping the references lets the dialog and its bound view be released with the activity.
     */
    override fun onDestroy()
    {
        hideLoadingDialog()
        loadingDialog = null
        loadingDialogBinding = null
        super.onDestroy()
    }

    private fun initLoadingDialog()
    {
        loadingDialogBinding = DataBindingUtil.inflate(layoutInflater,
                                                       R.layout.dialog_loading,
                                                       null,
                                                       false)

        loadingDialog = Dialog(this, R.style.LoadingDialog)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        loadingDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        loadingDialog!!.window?.decorView?.setLayoutParams(ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                                                                                  WindowManager.LayoutParams.WRAP_CONTENT))
        loadingDialog!!.setContentView(loadingDialogBinding!!.root)
        // Back presses and outside taps cannot close it, so only hideLoadingDialog or onDestroy
        // removes it.
        loadingDialog!!.setCancelable(false)
    }

    /**
     * Each subclass decides where the snackbar appears; it is used here for the offline and
     * failed-refresh messages.
     */
    abstract fun showSnackbar(snackbarMessage: SnackbarMessage)

    /**
     * Called when data could not be retrieved: refreshes the session when online,
     * otherwise tells the user that cached data is shown.
     */
    fun onDataRetrieveFailed(callback: GenericCallback?)
    {
        ObiLog.d(TAG, "onDataRetrieveFailed")
        // When offline, no refresh is attempted and the callback is never called; the user is only
        // told that cached data is shown.
        if (!NetworkUtils.isConnected(applicationContext)) {
            showSnackbar(SnackbarMessage(getString(R.string.offline_cached_data)))
        } else {
            showLoadingDialog(getString(R.string.session_refresh_in_progress))
            // The dialog stays up until one of the outcomes below hides it, including through the
            // reachability test on the failure path.
            loginViewModel.refreshSessionWithListener(object : CatalogNetworkListener<String>
                                            {
                                                override fun onCatalogOperationComplete(handle: String)
                                                {
                                                    ObiLog.d(TAG, "BaseActivity#SessionSuccess")
                                                    hideLoadingDialog()
                                                    callback?.onSuccess()
                                                }

                                                override fun onCatalogOperationFailed(handle: String?)
                                                {
                                                    // The caller hears of the failure at once, before
                                                    // the reachability test, and is not called again
                                                    // whatever the later login prompt brings.
                                                    callback?.onFailure()
                                                    // Requires a default server configuration; with
                                                    // none, the !! throws a NullPointerException here.
                                                    connectionsViewModel.doReachabilityTestWithCallback(serverManager.defaultConfig!!,
                                                                                                        object : GenericCallback
                                                                                                        {
                                                                                                            override fun onSuccess()
                                                                                                            {
                                                                                                                hideLoadingDialog()

                                                                                                                if (serverManager.defaultConfig!!.isSsoEnabled()) {
                                                                                                                    // Starts SSO login only when no SSO dialog is
                                                                                                                    // already held, so a repeated failure does not open
                                                                                                                    // a second one.
                                                                                                                    if (mSsoDialog == null) {
                                                                                                                        loginViewModel.doLogin(supportFragmentManager)
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    // Servers without SSO get the interactive login
                                                                                                                    // dialog for the same default configuration.
                                                                                                                    loginViewModel.showInteractiveLoginDialog(
                                                                                                                        serverManager.defaultConfig!!,
                                                                                                                        supportFragmentManager)
                                                                                                                }
                                                                                                            }

                                                                                                            override fun onFailure()
                                                                                                            {
                                                                                                                // The server is unreachable: the dialog is closed
                                                                                                                // and no login is offered.
                                                                                                                hideLoadingDialog()
                                                                                                                showSnackbar(SnackbarMessage(getString(R.string.session_refresh_failed)))
                                                                                                            }
                                                                                                        })
                                                }
                                            })
        }
    }
}
