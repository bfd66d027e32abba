/*
 * Drives the login screen where the user types or picks a server URL and then taps Connect, Try
 * Demo or the Smart Lock button; the results of the view-model requests it starts come back
 * through LiveData observers. A connect attempt fades the host controls out and a loading text in,
 * then asks ConnectionsViewModel for a reachability test. That result either uses a known SSO flag
 * or triggers a server-type check, which then starts either a saved-credential session test or a
 * login through LoginViewModel. The login status then hands control to MainActivity or fades the
 * host controls back in with an error. Stored configurations from the injected
 * ServerConfigurationManager feed the host autocomplete, the demo lookup and the SSO checkbox,
 * while Smart Lock reads and saves go through a lazily built SmartLockManager. State is shared
 * through the two activity-owned view models, chiefly manualLogin, credential,
 * selectedServerConfiguration, editedServerConfiguration and serverDetails.
 */
package com.oracle.obi.ui.login

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.Status
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.adapters.AutoCompleteHostAdapter
import com.oracle.obi.common.models.DemoServerList
import com.oracle.obi.common.models.LoginStatus
import com.oracle.obi.common.models.ReachabilityResultType
import com.oracle.obi.common.models.ReachabilityTestModel
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.LOADING_STATUS
import com.oracle.obi.common.utils.RESPONSE_STATUS
import com.oracle.obi.common.utils.UrlProtocolHelper
import com.oracle.obi.databinding.FragmentLoginUrlBinding
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.SnackbarMessage
import com.oracle.obi.net.callbacks.ServerConfigType
import com.oracle.obi.smartlock.SmartLockManager
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.ui.connections.AdvancedServerConfSettingsFragment
import com.oracle.obi.utils.FadeInOutAnimation
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.generics.GenericTextWatcher
import com.oracle.obi.viewmodels.connections.ConnectionsViewModel
import com.oracle.obi.viewmodels.login.LoginViewModel
import javax.inject.Inject

class LoginHostFragment : Fragment() {

    val TAG = "LoginHostFragment"

    private lateinit var loginViewModel : LoginViewModel

    /**
     * Fires a connect attempt when Enter is pressed in the host field. Only ACTION_DOWN is
     * matched, so a single key press, which also sends an ACTION_UP, starts one attempt rather
     * than two. Returning true consumes the event so the field does not also handle Enter itself.
     */
    private val onEnterKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER && v.id == R.id.host_edit_text) {
            onConnectClicked()
            return@OnKeyListener true
        }
        false
    }
    /**
     * Set in onCreateView; every other method reads it, so none of them may run before the view is
     * inflated.
     */
    lateinit var binding: FragmentLoginUrlBinding
    /**
     * Taken from MainActivity rather than created here, so reachability, server-type and
     * demo-server results are shared with the activity and outlive this fragment's view.
     */
    lateinit var connectionsViewModel: ConnectionsViewModel
    /**
     * Built in setHostAdapter from the stored non-demo configurations and attached to the host
     * field.
     */
    private lateinit var hostAdapter: AutoCompleteHostAdapter

    val SMART_LOCK_TAG = "Smart_Lock"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity?.applicationContext as ObiApplication).appComponent.inject(this)
        connectionsViewModel = (activity as MainActivity).connectionsViewModel
        loginViewModel = (activity as MainActivity).loginViewModel
        binding = FragmentLoginUrlBinding.inflate(inflater)

        // The checkbox stays hidden, but its checked state is still set by server-type results and
        // item picks, and it is read when a raw URL is tested in onConnectClicked.
        binding.content?.loginSsoEnable?.visibility = View.GONE //UI for SSO login.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val version = getString(R.string.label_version) + " 20.1.0"
        binding.content?.textVersion?.text = version
        // Observers are attached before any click handler exists, so every result a click can
        // trigger already has a receiver.
        addObservers()
        setClicks()
        setKeyListener()
        setHostAdapter()
    }

    private fun setKeyListener() {
        binding.content?.hostEditText?.setOnKeyListener(onEnterKeyListener)

        // When a suggestion is picked, finds the stored configuration whose complete host equals
        // the picked text and copies its SSO flag to the checkbox, where 1 means checked. If
        // several configurations match, the last one wins; if none match, the checkbox keeps its
        // state.
        binding.content?.hostEditText?.setOnItemClickListener { parent, view, position, id ->
            val url = parent.adapter.getItem(position).toString()

            for (server in serverManager.getAllDbConfiguration()) {
                if (ServerConfiguration.getCompleteHost(server) == url) {
                    val ssoEnabled = server.ssoEnabled
                    binding.content?.loginSsoEnable?.let {
                        it.isChecked =
                            ssoEnabled == 1
                    }
                }
            }
        }
    }

    private fun setHostAdapter() {
        val host = getConnectedHostList()
        hostAdapter = AutoCompleteHostAdapter(requireContext(), android.R.layout.simple_list_item_1, host)
        binding.content?.hostEditText?.setAdapter(hostAdapter)
        // A threshold of 1 means typing filters the list from the first character, while the
        // listeners below force the full list open when the field is empty.
        binding.content?.hostEditText?.threshold = 1

        // On gaining focus with an empty field, opens the full suggestion list after 250 ms. The
        // delay posts the call after the focus change has been handled, and showDropDown bypasses
        // the threshold on empty text.
        binding.content?.hostEditText?.setOnFocusChangeListener{ view, b ->
            if (b) {
                (view as AutoCompleteTextView).apply {
                    if (editableText.toString().isEmpty()) {
                        binding.content!!.hostEditText.postDelayed({
                            binding.content!!.hostEditText.showDropDown()
                        }, 250)
                    }
                }
            }
        }

        binding.content?.hostEditText?.addTextChangedListener(object : GenericTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Reopens the full suggestion list whenever the text becomes empty, for example
                // after the cancel icon clears it.
                if (editable.toString().isEmpty()) {
                    binding.content!!.hostEditText.postDelayed({
                        binding.content!!.hostEditText.showDropDown()
                    }, 250)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fades the cancel icon and the settings button together over 300 ms: from 1 to 0
                // when the text empties and from 0 to 1 when text appears. Both are disabled
                // before a fade-out starts, so they cannot be tapped while disappearing.
                if (s.isNullOrEmpty()) {
                    // Compared against the exact endpoint alpha, so a fade starts only from the
                    // fully shown or fully hidden state. Typing a second character while the alpha
                    // is already 1 therefore starts nothing.
                    if (binding.content.ivHostCancel.alpha == 1f) {
                        binding.content.loginUrlSettings.isEnabled = false
                        binding.content.ivHostCancel.isEnabled = false
                        val objectAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                            addUpdateListener {
                                val alpha = animatedValue as Float
                                binding.content.ivHostCancel.alpha = alpha
                                binding.content.loginUrlSettings.alpha = alpha
                            }
                            duration = 300
                        }
                        objectAnimator.start()
                    }
                } else {
                    if (binding.content.ivHostCancel.alpha == 0f) {
                        binding.content.loginUrlSettings.isEnabled = true
                        binding.content.ivHostCancel.isEnabled = true
                        val objectAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                            addUpdateListener {
                                val alpha = animatedValue as Float
                                binding.content.ivHostCancel.alpha = alpha
                                binding.content?.loginUrlSettings?.alpha = alpha
                            }
                            duration = 300
                        }

                        objectAnimator.start()
                    }
                }
            }
        })
    }

    /**
     * Returns the complete host string of every stored configuration that is not a public demo, in
     * the order the manager returns them. These become the autocomplete suggestions, so the demo
     * server is never offered.
     */
    private fun getConnectedHostList() : List<String> {
        val hostList = mutableListOf<String>()
        val servers = serverManager.getAllDbConfiguration()

        for (server in servers.filter { it.isPublicDemo().not() }) {
            hostList.add(ServerConfiguration.getCompleteHost(server))
        }
        return hostList
    }

    private fun addObservers() {
        (activity as MainActivity?)!!.removeObservers()
        // All four observers are tied to viewLifecycleOwner, so they detach with the view; when
        // the view is recreated, each LiveData redelivers its latest value to the new observer.
        connectionsViewModel.demoServerMutable.observe(viewLifecycleOwner) { this.loadDemoServers(it) }
        connectionsViewModel.reachableTestModel.observe(viewLifecycleOwner) { this.onReachabilitySuccess(it) }
        connectionsViewModel.serverConfigType.observe(viewLifecycleOwner) { this.onServerTypeRetrieved(it) }
        loginViewModel.login.observe(viewLifecycleOwner) { this.onLoginStatus(it) }
    }


    /**
     * Applies the detected SSO type and then starts the actual login. A null result or INVALID
     * fades the error in and stops there. IS_SSO and IS_NOT_SSO update both the hidden checkbox
     * and the selected configuration before logging in.
     */
    private fun onServerTypeRetrieved(result: ServerConfigType?) {
        if (result == null) {
            showUnableToLoginError()
            return
        }
        when (result.result) {
            ServerConfigType.RESULT_TYPE.IS_NOT_SSO -> {
                binding.content?.loginSsoEnable?.isChecked = false
                connectionsViewModel.selectedServerConfiguration?.setSsoEnabled(false)
            }
            ServerConfigType.RESULT_TYPE.IS_SSO -> {
                binding.content?.loginSsoEnable?.isChecked = true
                connectionsViewModel.selectedServerConfiguration?.setSsoEnabled(true)
            }
            ServerConfigType.RESULT_TYPE.INVALID -> {
                showUnableToLoginError()
                return
            }
        }
        ObiLog.d(TAG, "onReachabilitySuccess")
        // With a Smart Lock credential and no manual login, only the session is tested. Otherwise
        // the selected configuration is logged in with doLogin, which throws if
        // selectedServerConfiguration is null at this point.
        if (isSmartLockLogin()) {
            loginViewModel.testSession(Handler())
        } else {
            loginViewModel.currentLoadingState = LOADING_STATUS.LOADING_TESTING_CREDENTIALS
            // Runs after setSsoEnabled above, so when serverDetails is present its SSO flag
            // overrides the detected one. For example, a server detected as IS_SSO but with
            // serverDetails.ssoEnabled false ends with ssoEnabled 0.
            copyAdvancedServerConf(connectionsViewModel.selectedServerConfiguration!!, connectionsViewModel.serverDetails)
            loginViewModel.doLogin(connectionsViewModel.selectedServerConfiguration!!, childFragmentManager, true)
        }
    }

    /**
     * Final step of the flow, and null statuses are ignored. IS_SSO_SERVER checks the SSO box and
     * runs the whole connect sequence again from the current host text. USER_CANCELLED fades the
     * host controls back in without a message, and any other status shows the login error.
     */
    private fun onLoginStatus(loginStatus: LoginStatus?) {
        loginStatus ?: return
        if (loginStatus.success == RESPONSE_STATUS.SUCCESS) {
            // The login has made the configuration it logged in with, credentials included, the
            // default (setDefaultConnection) before the activity re-attaches its observers and
            // switches connection.
            (activity as MainActivity?)!!.setObservers()
            (activity as MainActivity?)!!.onConnectionSwitched()
        } else if (loginStatus.success == RESPONSE_STATUS.IS_SSO_SERVER) {
            binding.content?.loginSsoEnable?.isChecked = true
            onConnectClicked()
        } else if (loginStatus.success == RESPONSE_STATUS.USER_CANCELLED) {
            onUserCancel()
        } else {
            showUnableToLoginError()
        }
    }

    @VisibleForTesting
    fun getHostViewItems(): Array<View> {
        val views: MutableList<View> = mutableListOf()
        views.apply {
            addAll(
                listOf(binding.content.buttonConnect, binding.content.buttonSmartlock, binding.content.buttonTryDemo,
                        binding.content.hostEditText, binding.content.textServerHint))
            if (binding.content.hostEditText.text.isNotEmpty()) {
                add(binding.content.ivHostCancel)
                add(binding.content.loginUrlSettings)
            }
        }
        return views.toTypedArray()
    }

    /**
     * The first array fades out and the second fades in: the loading text is hidden and the host
     * form returns. The buttons are re-enabled only after the animation ends.
     */
    private fun onUserCancel() {
        object : FadeInOutAnimation(arrayOf(binding.content.textLoading), getHostViewItems()) {
            override fun onPostAnimation() {
                enableButtons()
            }
        }.start()
    }

    /**
     * Same fade as onUserCancel but with the extra timing arguments. The error text naming the
     * selected configuration's nickname is set in onPreAnimation, before anything fades.
     */
    private fun showUnableToLoginError() {
        object : FadeInOutAnimation(arrayOf(binding.content.textLoading), getHostViewItems(), 300, 2000) {
            override fun onPreAnimation() {
                binding.content?.textLoading?.let {
                    it.text = String.format(
                            getString(R.string.logging_error),
                            connectionsViewModel.selectedServerConfiguration?.nickname
                    )
                }
            }

            override fun onPostAnimation() {
                enableButtons()
            }
        }.start()
    }

    /**
     * Shows the message only when the host activity is a MainActivity; otherwise the call does
     * nothing.
     */
    private fun showErrorMessage(message: String = getString(R.string.logging_default_error)) {
        if (activity is MainActivity) {
            (activity as MainActivity?)!!.showSnackbar(SnackbarMessage(message))
        }
    }

    /**
     * Receives the fetched demo list and starts a reachability test for a new configuration marked
     * as public demo, password-saving and default. The guard matters because the observer gets the
     * last list again after the view is recreated: the test then runs only while no public demo
     * configuration is stored.
     */
    private fun loadDemoServers(list: DemoServerList?) {
        if (getDemoServer() == null) {
            val server = ServerConfiguration()
            list?.let {
                for (serverConfig in it.servers) {
                    server.nickname = getString(R.string.demo_name)
                    server.host = serverConfig.hostName
                    server.port = serverConfig.portNum
                    server.sslEnabled = serverConfig.ssl
                    server.ssoEnabled = serverConfig.sso
                    server.username = serverConfig.userName
                    server.password = serverConfig.password
                    server.setPublicDemo(true)
                    server.setSavePassword(true)
                    server.setDefault(true)
                }
            }
            connectionsViewModel.doReachabilityTest(server)
        }
    }

    /**
     * Handles the reachability result; a null model is ignored. On success, the SSO type is taken
     * without a network query when an edited configuration exists or when the selected
     * configuration is a public demo; otherwise checkServerConfigType is requested and the answer
     * arrives in onServerTypeRetrieved.
     */
    private fun onReachabilitySuccess(reachabilityTestModel: ReachabilityTestModel?) {
        if (reachabilityTestModel == null) {
            return
        }
        if (reachabilityTestModel.isSuccess) {
            ObiLog.d(TAG, "onReachabilitySuccess")
            if (connectionsViewModel.editedServerConfiguration != null) {
                val editedConfig = connectionsViewModel.editedServerConfiguration!!
                onServerTypeRetrieved(
                        ServerConfigType(if (editedConfig.isSsoEnabled()) ServerConfigType.RESULT_TYPE.IS_SSO else ServerConfigType.RESULT_TYPE.IS_NOT_SSO)
                )
            } else {
                val selectedConfig = connectionsViewModel.selectedServerConfiguration
                if (selectedConfig != null && selectedConfig.isPublicDemo()) {
                    onServerTypeRetrieved(
                            ServerConfigType(if (selectedConfig.isSsoEnabled()) ServerConfigType.RESULT_TYPE.IS_SSO else ServerConfigType.RESULT_TYPE.IS_NOT_SSO)
                    )
                } else {
                    connectionsViewModel.checkServerConfigType()
                }
            }
        } else {
            object : FadeInOutAnimation(arrayOf(binding.content.textLoading), getHostViewItems(), 300, 2000) {
                override fun onPreAnimation() {
                    // The host named in the failure text is chosen in order: the edited
                    // configuration, then the selected one, then the trimmed typed text. A
                    // certificate failure uses its own message with no host.
                    val serverConfig = connectionsViewModel.editedServerConfiguration
                        ?: connectionsViewModel.selectedServerConfiguration
                    val message: String
                    if (reachabilityTestModel.resultTypeError === ReachabilityResultType.CERT_FAILURE) {
                        message = getString(R.string.login_error_cert)
                    } else {
                        val host = (serverConfig?.host
                                ?: binding.content?.hostEditText?.text.toString().trim())
                        message = String.format(getString(R.string.reacheability_error), host)
                    }
                    binding.content?.textLoading?.let {
                        it.text = message
                    }
                }

                override fun onPostAnimation() {
                    enableButtons()
                }
            }.start()
        }
    }

    private fun setClicks() {
        binding.content?.buttonTryDemo?.setOnClickListener { onTryDemoClicked() }
        binding.content?.buttonConnect?.setOnClickListener { onConnectClicked() }
        // Clears the activity's server configuration as well as the text. Clearing fires the text
        // watcher, which fades out this icon and the settings button and reopens the suggestion
        // list.
        binding.content?.ivHostCancel?.setOnClickListener {
            (activity as MainActivity?)!!.clearServerConf()
            binding.content?.hostEditText?.text?.clear()
            binding.content?.hostEditText?.requestFocus()
        }
        // Opens the advanced settings dialog for the typed host. The dialog's argument is the
        // selected configuration if there is one, otherwise a stored configuration matching the
        // URL with the current path details copied in, otherwise just the raw URL. An empty field
        // shows a snackbar and clears the server configuration instead.
        binding.content?.loginUrlSettings?.setOnClickListener {
            val urlString = binding.content!!.hostEditText.text.toString()
            val hasUrl = urlString.isEmpty().not()
            if (hasUrl) {
                val bundle: Bundle?
                if (connectionsViewModel.selectedServerConfiguration != null) {
                    bundle = Bundle().apply {
                        putParcelable(
                            EXTRAS.SERVER_CONFIGURATION_PARCEL,
                            connectionsViewModel.selectedServerConfiguration!!
                        )
                    }
                } else {
                    val matchingConfig = (activity as MainActivity?)!!.findConfigurationForHost(urlString)
                    if (matchingConfig != null) {
                        bundle = Bundle().apply {
                            connectionsViewModel.serverDetails?.let {
                                copyAdvancedServerConf(
                                    matchingConfig,
                                    connectionsViewModel.serverDetails
                                )
                            }
                            putParcelable(EXTRAS.SERVER_CONFIGURATION_PARCEL, matchingConfig)
                        }
                    } else {
                        bundle = Bundle().apply {
                            putString(EXTRAS.HOST_URL, urlString)
                        }
                    }
                }
                hideKeyboard()
                val fragment = AdvancedServerConfSettingsFragment.newInstance(bundle,
                    LoginHostServerConfSaveCallback(this))
                fragment.show(requireActivity().supportFragmentManager, fragment.tag)
            } else {
                (activity as MainActivity?)!!.showSnackbar(SnackbarMessage(getString(R.string.validation_invalid_host)))
                (activity as MainActivity?)!!.clearServerConf()
            }
        }
        binding.content.buttonSmartlock?.setOnClickListener { this.onSmartLockEnabled() }
    }

    /**
     * Receives the outcomes of a Smart Lock read. Every branch except a retrieved credential fades
     * the loading text out and the host form back in, then re-enables the buttons.
     */
    private val smartLockManagerListener = object : SmartLockManager.SmartLockManagerListener {
        override fun onCredentialRetrieved(credential: Credential) {
            onSmartLockCredentialReceived(credential)
        }

        override fun onNoCredentialFound() {
            object : FadeInOutAnimation(arrayOf(binding.content!!.textLoading), getHostViewItems()) {
                override fun onPostAnimation() {
                    enableButtons()
                }
            }.start()
        }

        // The system chooser is started under RC_READ after the form is restored, and its outcome
        // is handled by the RC_READ branch of onActivityResult.
        override fun onCredentialResolutionRequired(status: Status) {
            object : FadeInOutAnimation(arrayOf(binding.content.textLoading), getHostViewItems()) {
                override fun onPostAnimation() {
                    enableButtons()
                }
            }.start()

            try {
                status.startResolutionForResult(requireActivity(), SmartLockManager.RC_READ)
            } catch (e: IntentSender.SendIntentException) {
                ObiLog.e(
                    TAG,
                    "STATUS: Failed to send resolution.",
                    e
                )
            }
        }

        override fun onError(errorCode: Int) {
            object : FadeInOutAnimation(arrayOf(binding.content.textLoading), getHostViewItems()) {
                override fun onPostAnimation() {
                    enableButtons()
                }
            }.start()

        }
    }

    /**
     * Starts a Smart Lock read. Clearing manualLogin and credential first means isSmartLockLogin
     * stays false until a credential actually arrives in onSmartLockCredentialReceived.
     */
    private fun onSmartLockEnabled() {
        object : FadeInOutAnimation(getHostViewItems(), arrayOf(binding.content.textLoading)) {
            override fun onPreAnimation() {
                loginViewModel.currentLoadingState = LOADING_STATUS.LOADING_REQUESTING_CREDENTIALS
                binding.content?.textLoading?.let {
                    it.text = getString(R.string.getting_smart_lock_credetials)
                }
                disableButtons()
            }

            override fun onPostAnimation() {
                loginViewModel.manualLogin = false
                loginViewModel.credential = null
                buildSmartLockGoogleApiClient()
                // Requests right away if the client is already connected; otherwise connects first
                // and requests in the onGoogleAPIConnected callback.
                if (smartLockManager!!.googleApiClient!!.isConnected) {
                    smartLockManager!!.requestCredentials()
                } else {
                    smartLockManager!!.connect(LoginHostSmartLockCallback(this@LoginHostFragment))
                }
            }
        }.start()
    }

    /**
     * Writes the edited configuration back into the host field as host, a colon and the port,
     * preferring hostWithProtocol when it is non-null. For example, host "example.com" with port
     * 9502 becomes "example.com:9502". Setting the text also fires the text watcher. Nothing
     * happens without an edited configuration.
     */
    fun onServerConfigChanged() {
        if (connectionsViewModel.editedServerConfiguration != null) {
            val connectionConfig = connectionsViewModel.editedServerConfiguration!!
            var hostText = connectionConfig.hostWithProtocol
            if (hostText == null) {
                hostText = connectionConfig.host
            }
            binding.content?.hostEditText?.setText(hostText + ":" + connectionsViewModel.editedServerConfiguration!!.port)
        }
    }


    private fun onConnectClicked() {
        binding.content.hostEditText?.dismissDropDown()
        // A blank or whitespace-only host shows an inline error and starts nothing. Any earlier
        // error is cleared once the host is non-blank.
        if (binding.content.hostEditText?.text.toString().trim().isEmpty()) {
            binding.content.hostEditText?.requestFocus()
            binding.content.hostEditText?.setError(getString(R.string.validation_invalid_host), null)
        } else {
            binding.content.hostEditText?.error = null
            object : FadeInOutAnimation(getHostViewItems(), arrayOf(binding.content.textLoading)) {

                override fun onPreAnimation() {
                    hideKeyboard()
                    binding.content?.textLoading?.let {
                        it.text = getString(R.string.connecting_server)
                    }
                    loginViewModel.currentLoadingState = LOADING_STATUS.LOADING_REACHING_HOST
                    disableButtons()
                }

                override fun onPostAnimation() {
                    // Marks the attempt as manual, so onServerTypeRetrieved later runs doLogin
                    // rather than a Smart Lock session test.
                    loginViewModel.manualLogin = true
                    val urlString: String = binding.content.hostEditText.text.toString().trim()
                    val hasSeparator: Boolean
                    // Three sources are tried in order. An edited configuration is overwritten
                    // with the host and port parsed from the typed URL. Otherwise a stored
                    // configuration matching the URL is used. Otherwise the raw URL is tested
                    // together with the hidden SSO checkbox state.
                    if (connectionsViewModel.editedServerConfiguration != null) {
                        val protocolHelper = UrlProtocolHelper()
                        connectionsViewModel.editedServerConfiguration!!.host =
                            protocolHelper.getHost(
                                urlString
                            )
                        connectionsViewModel.editedServerConfiguration!!.port =
                            protocolHelper.getPort(
                                urlString
                            )
                        hasSeparator =
                            protocolHelper.hasProtocol(urlString)
                        // SSL is changed only when the URL carries a protocol; it becomes true
                        // exactly when the URL contains SECURE_PROTOCOL. A URL with no protocol
                        // keeps the configuration's previous SSL setting.
                        if (hasSeparator) {
                            connectionsViewModel.editedServerConfiguration!!.setSslEnabled(
                                urlString.contains(
                                    UrlProtocolHelper.SECURE_PROTOCOL
                                )
                            )
                        }
                        copyAdvancedServerConf(
                            connectionsViewModel.editedServerConfiguration!!,
                            connectionsViewModel.serverDetails
                        )
                        connectionsViewModel.doReachabilityTest(connectionsViewModel.editedServerConfiguration!!)
                    } else {
                        val matchingConfig = (activity as MainActivity?)!!.findConfigurationForHost(urlString)
                        if (matchingConfig != null) {
                            copyAdvancedServerConf(
                                matchingConfig,
                                connectionsViewModel.serverDetails
                            )
                            connectionsViewModel.doReachabilityTest(matchingConfig)
                        } else {
                            val ssoEnabled: Boolean =
                                binding.content!!.loginSsoEnable.isChecked
                            connectionsViewModel.doReachabilityTest(urlString, ssoEnabled)
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * Copies the four paths and the SSO flag, stored as 1 or 0, from the advanced settings into
     * the configuration. Null details leave the configuration untouched, so callers may pass
     * serverDetails without checking it.
     */
    private fun copyAdvancedServerConf(
            serverConf: ServerConfiguration,
            serverPathDetails: AdvancedServerConfSettingsFragment.ServerPathDetails?) {
        if (serverPathDetails != null) {
            serverConf.analyticsPath = serverPathDetails.analyticsPath
            serverConf.madPath = serverPathDetails.madPath
            serverConf.vaPath = serverPathDetails.vaPath
            serverConf.publisherPath = serverPathDetails.publisherPath
            serverConf.ssoEnabled =
                if (serverPathDetails.ssoEnabled) 1 else 0
        }
    }

    /**
     * Does nothing when no view in the activity has focus, since the window token comes from the
     * focused view.
     */
    private fun hideKeyboard() {
        val view = activity?.currentFocus
        if (view != null) {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Clearing manualLogin and credential makes the demo login go through doLogin instead of a
     * session test. Without a stored demo configuration the demo list is fetched first and arrives
     * in loadDemoServers; otherwise the stored one is tested directly.
     */
    private fun onTryDemoClicked() {
        loginViewModel.manualLogin = false
        loginViewModel.credential = null
        val demoServer = getDemoServer()
        if (demoServer == null) {
            object : FadeInOutAnimation(getHostViewItems(), arrayOf(binding.content.textLoading)) {

                override fun onPreAnimation() {
                    loginViewModel.currentLoadingState = LOADING_STATUS.LOADING_DEMO_SERVER
                    binding.content?.textLoading?.let {
                        it.text = getString(R.string.logging_demo)
                    }
                    disableButtons()
                }

                override fun onPostAnimation() {
                    connectionsViewModel.getDemoServers()
                }
            }.start()
        } else {
            object : FadeInOutAnimation(getHostViewItems(), arrayOf(binding.content.textLoading)) {

                override fun onPreAnimation() {
                    loginViewModel.currentLoadingState = LOADING_STATUS.LOADING_REACHING_HOST
                    binding.content.textLoading.let {
                        it.text = getString(R.string.logging_demo)
                    }
                    disableButtons()
                }

                override fun onPostAnimation() {
                    connectionsViewModel.doReachabilityTest(demoServer)
                }
            }.start()
        }
    }

    /**
     * Returns the first stored configuration marked as public demo, or null if there is none.
     */
    private fun getDemoServer(): ServerConfiguration? {
        val allServerConfigurations = serverManager.getAllDbConfiguration()
        for (configuration in allServerConfigurations) {
            if (configuration.isPublicDemo()) {
                return configuration
            }
        }
        return null
    }

    /**
     * Filled by the inject call in onCreateView.
     */
    @Inject lateinit var serverManager: ServerConfigurationManager

    /**
     * RC_READ with RESULT_OK shows the connecting state and passes the chosen credential on; any
     * other result is logged and handed to onSmartLockLoginDeclined. RC_SAVE only logs the result,
     * with a toast when the user declined to save. Other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SmartLockManager.RC_READ) {
            if (resultCode == Activity.RESULT_OK) {
                // Read before the animation starts, but dereferenced only in onPostAnimation, so a
                // missing extra throws there.
                val credential: Credential? =
                    data!!.getParcelableExtra("com.google.android.gms.credentials.Credential")
                object : FadeInOutAnimation(getHostViewItems(), arrayOf(binding.content.textLoading)) {
                    override fun onPreAnimation() {
                        loginViewModel.currentLoadingState = LOADING_STATUS.LOADING_REACHING_HOST
                        binding.content.textLoading.let {
                            it.text = getString(R.string.connecting_server)
                        }
                        disableButtons()
                    }

                    override fun onPostAnimation() {
                        onSmartLockCredentialReceived(credential!!)
                    }
                }.start()
            } else {
                ObiLog.d(SMART_LOCK_TAG, "User declined the Credential")
                onSmartLockLoginDeclined()
            }
        } else if (requestCode == SmartLockManager.RC_SAVE) {
            ObiLog.d(SMART_LOCK_TAG, "Result code: $resultCode")
            if (resultCode == Activity.RESULT_OK) {
                ObiLog.d(SMART_LOCK_TAG, "Credential Save: OK")
                // Credential was saved
            } else {
                ObiLog.e(SMART_LOCK_TAG, "User has declined to save credentials")
                // User has declined to save credentials
                Toast.makeText(
                    context,
                    getString(R.string.unable_save_credentials),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Created on first use by buildSmartLockGoogleApiClient and reused by later reads and saves.
     */
    var smartLockManager: SmartLockManager? = null

    private fun initSmartLockManager() {
        val smartLockInitListener = LoginHostSmartLockListener()
        smartLockManager =
            SmartLockManager(requireActivity(), 4083, smartLockInitListener, smartLockManagerListener)
    }

    /**
     * Makes sure both the manager and its API client exist; calling it again reuses both, so every
     * read and save path calls it first.
     */
    private fun buildSmartLockGoogleApiClient() {
        if (smartLockManager == null) {
            initSmartLockManager()
        }
        if (smartLockManager!!.googleApiClient == null) {
            smartLockManager!!.initGoogleAPI()
        }
    }

    /**
     * Stores a host, user and password through Smart Lock. If a save fails with a resolution, the
     * system prompt is started under RC_SAVE and answered in onActivityResult. A failure without a
     * resolution is only logged, and an error shows a toast.
     */
    fun saveSmartLockCredentials(
        host: String,
        user: String,
        pass: String
    ) {
        buildSmartLockGoogleApiClient()
        smartLockManager!!.saveCredential(host, user, pass, object :
            SmartLockManager.SmartLockSaveCredentialListener {
            override fun onCredentialSave(status: Status) {
                ObiLog.d(SMART_LOCK_TAG, "Credential saved")
            }

            override fun onCredentialFailedToSave(status: Status) {
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(
                            requireActivity(),
                            SmartLockManager.RC_SAVE
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        ObiLog.e(
                            TAG,
                            "STATUS: Failed to send resolution.",
                            e
                        )
                    }
                } else {
                    ObiLog.d(TAG, "Not new credentials " + status.statusMessage + " " + status.statusCode)
                }
            }

            override fun onError(errorCode: Int) {
                ObiLog.d(SMART_LOCK_TAG, "Unable to save the Credential")
                Toast.makeText(
                    activity,
                    getString(R.string.unable_save_credentials),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Same save flow as the public overload, but takes the user and password from a login status
     * and uses the host text exactly as typed, without trimming.
     */
    private fun saveSmartLockCredentials(loginStatus: LoginStatus) {
        buildSmartLockGoogleApiClient()
        smartLockManager!!.saveCredential(
            binding.content.hostEditText.text.toString(), loginStatus.username,
            loginStatus.password, object : SmartLockManager.SmartLockSaveCredentialListener {
                override fun onCredentialSave(status: Status) {
                    ObiLog.d(SMART_LOCK_TAG, "Credential saved")
                }

                override fun onCredentialFailedToSave(status: Status) {
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(
                                requireActivity(),
                                SmartLockManager.RC_SAVE
                            )
                        } catch (e: IntentSender.SendIntentException) {
                            ObiLog.e(
                                TAG,
                                "STATUS: Failed to send resolution.",
                                e
                            )
                        }
                    } else {
                        ObiLog.d(
                            TAG,
                            "Not new credentials " + status.statusMessage + " " + status.statusCode
                        )
                    }
                }

                override fun onError(errorCode: Int) {
                    ObiLog.d(SMART_LOCK_TAG, "Unable to save the Credential")
                    Toast.makeText(
                        activity,
                        getString(R.string.unable_save_credentials),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    private fun onSmartLockLoginDeclined() {
        // Nothing to do
    }

    /**
     * The credential is stored before validation, so a later onServerTypeRetrieved sees a Smart
     * Lock login. A valid credential's name is used as the host to test, with SSO off; an
     * incomplete one shows the stored-credentials error and restores the form.
     */
    private fun onSmartLockCredentialReceived(credential: Credential) {
        loginViewModel.credential = credential
        if (isValidCredential(credential)) {
            connectionsViewModel.doReachabilityTest(credential.name!!, false)
        } else {
            object : FadeInOutAnimation(arrayOf(binding.content.textLoading), getHostViewItems(), 300, 2000) {
                override fun onPreAnimation() {
                    binding.content.textLoading.let {
                        it.text = getString(R.string.error_on_stored_credentials)
                    }
                }

                override fun onPostAnimation() {
                    enableButtons()
                }
            }.start()
        }
    }
    /**
     * Requires only non-null name, id and password, so empty strings still pass.
     */
    private fun isValidCredential(credential: Credential): Boolean {
        return (credential.name != null && credential.id != null
                && credential.password != null)
    }

    /**
     * True only for a flow started from Smart Lock or the read result after a credential was
     * received; Connect sets manualLogin, and Try Demo clears the credential.
     */
    private fun isSmartLockLogin(): Boolean {
        return !loginViewModel.manualLogin && loginViewModel.credential != null
    }

    @VisibleForTesting
    internal fun enableButtons() {
        binding.content.buttonTryDemo.isEnabled  = true
        binding.content.buttonConnect.isEnabled = true
    }

    /**
     * Called in onPreAnimation of each outgoing fade, so a second tap cannot start another attempt
     * while one is in progress.
     */
    private fun disableButtons() {
        binding.content.buttonTryDemo.isEnabled  = false
        binding.content.buttonConnect.isEnabled = false
    }
}
