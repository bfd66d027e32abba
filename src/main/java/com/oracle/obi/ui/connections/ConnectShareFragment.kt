/*
 * Drives a dialog that takes either a shared connection link or a report link from the arguments,
 * turns it into a server configuration, tests whether that server is reachable and then logs in
 * through MainActivity's view models. A shared connection link is resolved asynchronously by
 * loginViewModel, while a report link is parsed on the spot by createServerConfiguration. Both
 * paths meet in onSharedConnectionReceived, which takes over the login, server-type and
 * session-refresh observers from the activity. It dismisses at once when the same server is
 * already the connected default, and otherwise starts the reachability test. Failed tests allow
 * retries up to MAX_RETRY_ATTEMP, a passed test leads to connectNewServer, and login or session
 * results close the dialog with a snackbar or a cleared pending intent.
 */
package com.oracle.obi.ui.connections

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.common.models.LoginStatus
import com.oracle.obi.common.models.ReachabilityTestModel
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.LOADING_STATUS
import com.oracle.obi.common.utils.RESPONSE_STATUS
import com.oracle.obi.common.utils.UrlProtocolHelper
import com.oracle.obi.databinding.FragmentConnectionShareBinding
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.SnackbarMessage
import com.oracle.obi.net.callbacks.ServerConfigType
import com.oracle.obi.net.callbacks.SessionRefresh
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.utils.ObiPrefs
import com.oracle.obi.utils.UrlUtil
import com.oracle.obi.viewmodels.connections.ConnectionsViewModel
import com.oracle.obi.viewmodels.login.LoginViewModel
import javax.inject.Inject

/**
 * DialogFragment that receives Share intents and eventually connects with the selected server.
 */

class ConnectShareFragment : DialogFragment() {
    lateinit var binding: FragmentConnectionShareBinding
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Configuration the Retry button re-tests; it is set from the resolved shared link, the parsed
     * report link or the SERVER_CONFIGURATION_PARCEL argument.
     */
    private var serverConf: ServerConfiguration? = null

    private lateinit var connectionsViewModel: ConnectionsViewModel
    /**
     * Counts failed reachability tests and is never reset here, so the limit covers the whole life
     * of the dialog.
     */
    var retryAttemp = 0
    val MAX_RETRY_ATTEMP = 3
    /**
     * Set to true only when the configuration comes from a report link rather than a shared
     * connection link.
     */
    var ssoUnknown = false
    @Inject
    lateinit var obiPrefs: ObiPrefs
    @Inject
    lateinit var serverManager: ServerConfigurationManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity?.applicationContext as ObiApplication).appComponent.inject(this)
        // Both view models are properties of MainActivity, so selectedServerConfiguration and
        // login state are the activity's, not copies owned by this dialog.
        loginViewModel = (activity as MainActivity).loginViewModel
        connectionsViewModel = (activity as MainActivity).connectionsViewModel
        binding = FragmentConnectionShareBinding.inflate(inflater)
        // For a report link this already reaches onSharedConnectionReceived synchronously, so the
        // reachability test can start before setListeners has attached the button handlers.
        handleArguments()
        setListeners()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Back is handled only on ACTION_DOWN, so one press runs onDialogDismissed once, and
        // returning true stops the dialog's own back handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                onDialogDismissed()
                true
            } else {
                false
            }
        }
    }

    fun setListeners() {
        // All three buttons are hidden while connecting; onReachabilityResponse shows them again
        // as needed.
        binding.buttonConnect.setOnClickListener {
            binding.textLoading.text = getString(R.string.connecting_server)
            binding.buttonConnect.visibility = View.GONE
            binding.buttonRetry.visibility = View.GONE
            binding.buttonCancel.visibility = View.GONE
            connectNewServer()
        }

        binding.buttonRetry.setOnClickListener {
            binding.textLoading.text = getString(R.string.connecting_server)
            binding.buttonCancel.visibility = View.GONE
            // Cancel is hidden but Retry stays visible; at the limit the tap does nothing,
            // although onReachabilityResponse already dismisses on the failure that reaches it.
            if (retryAttemp < MAX_RETRY_ATTEMP) onURLReachability(serverConf!!)
        }

        binding.buttonCancel.setOnClickListener {
            onDialogDismissed()
        }
    }

    /**
     * Only report links leave a pending intent on the activity, so it is cleared only in that case
     * before dismissing.
     */
    private fun onDialogDismissed() {
        if (isReportShareArguments()) {
            (activity as MainActivity).clearPendingIntent()
        }
        dismiss()
    }

    private fun isReportShareArguments(): Boolean {
        return requireArguments().containsKey(EXTRAS.LINK_SHARE)
    }

    /**
     * loginViewModel is cleared and the activity's observers removed before these attach, so
     * login, server-type and session results go to this dialog; onLoginStatus and
     * onSessionRefreshed hand them back with setObservers.
     */
    private fun addObservers() {
        loginViewModel.clear()
        (activity as MainActivity).removeObservers()
        loginViewModel.login.observe(this) { loginStatus: LoginStatus? -> onLoginStatus(loginStatus) }
        connectionsViewModel.serverConfigType.observe(this) { serverConfigType: ServerConfigType -> onServerTypeRetrieved(serverConfigType) }
        loginViewModel.sessionRefresh.observe(this) { sessionRefresh: SessionRefresh? -> onSessionRefreshed(sessionRefresh) }
    }

    /**
     * A null or INVALID type ends the dialog; otherwise the SSO flag is written onto the selected
     * configuration before the login starts.
     */
    private fun onServerTypeRetrieved(serverConfigType: ServerConfigType?) {
        if (serverConfigType == null) {
            dismiss()
            return
        }
        when (serverConfigType.result) {
            ServerConfigType.RESULT_TYPE.IS_NOT_SSO -> {
                val config = connectionsViewModel.selectedServerConfiguration
                config?.setSsoEnabled(false)
            }
            ServerConfigType.RESULT_TYPE.IS_SSO -> {
                val config = connectionsViewModel.selectedServerConfiguration
                config?.setSsoEnabled(true)
            }
            ServerConfigType.RESULT_TYPE.INVALID -> {
                dismiss()
                return
            }
        }
        loginViewModel.currentLoadingState = LOADING_STATUS.LOADING_TESTING_CREDENTIALS
        val selectedServerConfiguration = connectionsViewModel.selectedServerConfiguration!!
        // Login is started with this dialog's childFragmentManager, unlike the non-report path in
        // connectNewServer, which uses the activity's.
        loginViewModel.doLogin(selectedServerConfiguration, childFragmentManager, true)
    }

    private fun onSessionRefreshed(sessionRefresh: SessionRefresh?) {
        (activity as MainActivity).setObservers()
        // Either outcome restores the activity's observers, reports through a snackbar and closes
        // the dialog.
        if (sessionRefresh!!.success) {
            (activity as MainActivity).showSnackbar(
                SnackbarMessage(
                    getString(
                        R.string.main_shared_connection
                    )
                )
            )
        } else if (!sessionRefresh.success) {
            (activity as MainActivity).showSnackbar(
                SnackbarMessage(
                    getString(
                        R.string.main_shared_error
                    )
                )
            )
        }
        dismiss()
    }

    private fun onLoginStatus(loginStatus: LoginStatus?) {
        (activity as MainActivity).setObservers()
        binding.buttonCancel.visibility = View.GONE
        // Cancel is hidden for every status; only USER_CANCELLED and FAILURE close the dialog
        // here, and other statuses leave it open showing the refresh message.
        binding.textLoading.text = getString(R.string.session_refresh_in_progress)

        // TODO: Take note of error message coming from here.
        if (loginStatus!!.success == RESPONSE_STATUS.USER_CANCELLED || loginStatus.success == RESPONSE_STATUS.FAILURE) {
            // Only a user cancellation also clears the activity's server configuration; a plain
            // failure keeps it.
            if (loginStatus.success == RESPONSE_STATUS.USER_CANCELLED) {
                (activity as MainActivity).clearServerConf()
            }
            (activity as MainActivity).clearPendingIntent()
            dismiss()
        }
    }

    /**
     * The !! assumes a default configuration exists; the one caller checks isAlreadyConnected
     * first, and the && stops evaluation before this when it is false.
     */
    private fun isSameServerConfiguration(serverConfig: ServerConfiguration): Boolean {
        val currentServer = (activity as MainActivity).serverManager.defaultConfig!!
        return serverConfig == currentServer
    }

    private fun isAlreadyConnected(): Boolean {
        return (activity as MainActivity).serverManager.defaultConfig != null && (activity as MainActivity)
            .serverManager.defaultConfig!!.connected
    }

    private fun onSharedConnectionReceived(serverConfig: ServerConfiguration?) {
        addObservers()
        serverConf = serverConfig
        if (serverConf != null) {
            // An already connected default that equals the incoming configuration needs no
            // reachability test or login, so the dialog closes, with a snackbar only for shared
            // connection links.
            if (isAlreadyConnected() && isSameServerConfiguration(serverConfig!!)) {
                if (requireArguments().containsKey(EXTRAS.EXTRA_CONNECTION_SHARED_LINK)) {
                    (activity as MainActivity).showSnackbar(
                        SnackbarMessage(
                            getString(
                                R.string.main_shared_connection
                            )
                        )
                    )
                }
                dismiss()
            } else {
                onURLReachability(serverConfig!!)
            }
        } else {
            // A link that could not be resolved gives an error snackbar only for shared connection
            // links; report links close silently.
            if (requireArguments().containsKey(EXTRAS.EXTRA_CONNECTION_SHARED_LINK)) {
                (activity as MainActivity).showSnackbar(
                    SnackbarMessage(
                        getString(
                            R.string.main_shared_error
                        )
                    )
                )
            }
            dismiss()
        }
    }

    /**
     * A shared connection link wins when both keys are present, and a report link whose value is
     * null does nothing.
     */
    private fun handleArguments() {
        if (arguments != null) {
            if (requireArguments().containsKey(EXTRAS.EXTRA_CONNECTION_SHARED_LINK)) {
                getSharedConnectionInfo()
            } else if (requireArguments().containsKey(EXTRAS.LINK_SHARE)) {
                val url = arguments?.getString(EXTRAS.LINK_SHARE)
                if (url != null) handleReportShareLink(url)
            }
        }
    }

    private fun handleReportShareLink(reportURL: String) {
        ssoUnknown = true
        onSharedConnectionReceived(createServerConfiguration(reportURL))
    }

    private fun createServerConfiguration(linkURL: String): ServerConfiguration {
        val serverConf = ServerConfiguration()

        val idx = linkURL.indexOf(":", linkURL.indexOf(":"))
        serverConf.host = UrlUtil.extractHost(linkURL)
        // A port of 0 or -1 is treated as "no port in the link", and the default port comes from the
        // protocol found in it. For example, a secure-protocol link with no explicit port gets
        // SECURE_PORT. If neither protocol appears, the port stays 0. This throws
        // NumberFormatException if the extracted port is not numeric.
        serverConf.port = Integer.parseInt(UrlUtil.extractPort(linkURL))
        if (serverConf.port <= 0) {
            if (linkURL.contains(UrlProtocolHelper.NON_SECURE_PROTOCOL)) {
                serverConf.port = UrlProtocolHelper.NON_SECURE_PORT
            } else if (linkURL.contains(UrlProtocolHelper.SECURE_PROTOCOL)) {
                serverConf.port = UrlProtocolHelper.SECURE_PORT
            }
        }

        // SSL is enabled whenever the secure protocol text appears anywhere in the link, not only
        // at its start.
        serverConf.setSslEnabled(linkURL.contains(UrlProtocolHelper.SECURE_PROTOCOL))
        // The host doubles as the nickname, which later appears in the reachability error text.
        serverConf.nickname = serverConf.host
        // SSO is assumed on; onServerTypeRetrieved later writes the probed value onto the selected
        // configuration.
        serverConf.setSsoEnabled(true)
        return serverConf
    }

    private fun getSharedConnectionInfo() {
        if (arguments != null) {
            if (requireArguments().containsKey(EXTRAS.EXTRA_CONNECTION_SHARED_LINK)) {
                val url =
                    requireArguments().getString(EXTRAS.EXTRA_CONNECTION_SHARED_LINK)
                if (url != null) {
                    // The fragment is not yet started during onCreateView, so this observer fires
                    // later and onSharedConnectionReceived then overwrites any parcel value
                    // assigned below.
                    loginViewModel.extractServerConfigurationLocalLiveData(url)
                        .observe(this) { serverConfig: ServerConfiguration? ->
                            onSharedConnectionReceived(
                                serverConfig
                            )
                        }
                }
            }
            if (requireArguments().containsKey(EXTRAS.SERVER_CONFIGURATION_PARCEL)) {
                serverConf = requireArguments().getParcelable(
                    EXTRAS.SERVER_CONFIGURATION_PARCEL
                )
            }
        }
    }

    private fun onURLReachability(config: ServerConfiguration) {
        // Each call registers a new observer on the returned LiveData, with this dialog as
        // lifecycle owner.
        connectionsViewModel.doURLReachability(config)
            .observe(this) { reachabilityTestModel: ReachabilityTestModel? ->
                onReachabilityResponse(
                    reachabilityTestModel
                )
            }
    }

    private fun onReachabilityResponse(reachabilityTestModel: ReachabilityTestModel?) {
        // A null result is ignored and changes neither the counter nor the buttons.
        if (reachabilityTestModel == null) return
        if (!reachabilityTestModel.isSuccess) {
            // With MAX_RETRY_ATTEMP of 3, the first and second failures (counter 1 and 2) show
            // Retry and Cancel, and the third (counter 3) dismisses with the same error as a
            // snackbar.
            retryAttemp++
            if (retryAttemp < MAX_RETRY_ATTEMP) {
                binding.textLoading.text =
                    String.format(getString(R.string.main_reachable_error), connectionsViewModel.selectedServerConfiguration?.nickname)
                binding.buttonRetry.visibility = View.VISIBLE
                binding.buttonConnect.visibility = View.GONE
                binding.buttonCancel.visibility = View.VISIBLE
            } else {
                dismiss()
                val message = String.format(getString(R.string.main_reachable_error), connectionsViewModel.selectedServerConfiguration?.nickname)
                (activity as MainActivity).showSnackbar(SnackbarMessage(message))
            }
        } else {
            // When some server is already connected the user must tap Connect to switch; otherwise
            // the connection proceeds without a prompt.
            if (isAlreadyConnected()) {
                binding.textLoading.text = getString(R.string.main_reachability_message)
                binding.buttonConnect.visibility = View.VISIBLE
                binding.buttonRetry.visibility = View.GONE
                binding.buttonCancel.visibility = View.VISIBLE
            } else {
                connectNewServer()
            }
        }
    }

    /**
     * Report links learn the SSO type before logging in, while every other link makes the selected
     * configuration the default at once and logs in.
     */
    fun connectNewServer() {
        if (arguments?.containsKey(EXTRAS.LINK_SHARE) == true) {
            val selectedServerConfiguration =
                connectionsViewModel.selectedServerConfiguration

            // A public demo configuration skips the server probe, and its stored SSO flag is
            // wrapped into a ServerConfigType and handled directly.
            if (selectedServerConfiguration?.isPublicDemo() == true) {
                val type = ServerConfigType(
                    if (selectedServerConfiguration.isSsoEnabled()) {
                        ServerConfigType.RESULT_TYPE.IS_SSO
                    } else {
                        ServerConfigType.RESULT_TYPE.IS_NOT_SSO
                    }
                )
                onServerTypeRetrieved(type)
            } else {
                // Otherwise onServerTypeRetrieved runs only through the serverConfigType observer
                // registered in addObservers.
                connectionsViewModel.checkServerConfigType()
            }

            return
        }

        val serverManager = (activity as MainActivity).serverManager
        // The default is replaced before login starts, so it already points at the new server
        // whatever the login outcome.
        serverManager.defaultConfig = connectionsViewModel.selectedServerConfiguration

        val selectedServerConfiguration = connectionsViewModel.selectedServerConfiguration!!
        loginViewModel.doLogin(
            selectedServerConfiguration,
            requireActivity().supportFragmentManager,
            true
        )
    }
}
