/*
 * Builds a two-page editor (basic and advanced settings) for one server connection, seeds it from
 * the fragment's arguments, and on save turns the page inputs into a ServerConfiguration passed to
 * ConnectionsViewModel. onCreateView wires it in a fixed order: it takes the view models from
 * MainActivity, reads the arguments, builds the pages from a copy of those arguments, observes
 * LoginViewModel and then attaches the button handlers. serverConf is shared state that the
 * arguments, the observer and the save path all write. Save updates whatever object it already
 * holds, so fields the pages never set keep their earlier values.
 */
package com.oracle.obi.ui.connections

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.oracle.obi.R
import com.oracle.obi.adapters.EditConnectionPagerAdapter
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.UrlProtocolHelper
import com.oracle.obi.databinding.FragmentConnectionEditBinding
import com.oracle.obi.models.SnackbarMessage
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.viewmodels.connections.ConnectionsViewModel
import com.oracle.obi.viewmodels.login.LoginViewModel

/**
 * Lets the user enter or edit a server connection on a basic and an advanced settings page.
 */
class EditConfigurationFragment : Fragment(), TextWatcher {

    private lateinit var binding: FragmentConnectionEditBinding
    private lateinit var adapter: EditConnectionPagerAdapter
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var connectionsViewModel: ConnectionsViewModel

    private var requiredFields: MutableList<EditText> = ArrayList()
    private var serverConf: ServerConfiguration? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // Both view models come from the host activity, so this fragment must be hosted by
        // MainActivity or the cast throws.
        loginViewModel = (activity as MainActivity).loginViewModel
        connectionsViewModel = (activity as MainActivity).connectionsViewModel

        binding = FragmentConnectionEditBinding.inflate(inflater, container, false)
        // onCreateView can run again for a new view, and fetchRequiredField only refills the list
        // while it is empty. Clearing it here drops EditText references from the previous pages.
        requiredFields.clear()
        getSharedConnectionInfo()
        setViewPager()
        addObservers()
        setClicks()
        return binding.root
    }

    private fun fetchRequiredField(): List<EditText> {
        if (requiredFields.size == 0) {
            requiredFields.clear()
            // Index 0 is the basic page and index 1 the advanced page, in the order setViewPager
            // adds them. Both must extend BaseServerConfSettingFragment. The list fills on the
            // first save, and later saves reuse it.
            requiredFields.addAll((adapter.fragmentList[0] as BaseServerConfSettingFragment).getAllRequiredViews())
            requiredFields.addAll((adapter.fragmentList[1] as BaseServerConfSettingFragment).getAllRequiredViews())
        }

        return requiredFields
    }

    private fun addObservers() {
        // The observer is tied to the fragment's lifecycle, not the view's. Each published
        // configuration replaces serverConf, including one taken from the arguments, and save
        // later writes onto that object.
        loginViewModel.sharedLinkLiveData.observe(this) {
            serverConf = it
        }
    }

    /**
     * Every field is checked rather than stopping at the first gap, so each blank field shows its
     * own error. An empty list yields true. For example, with "host" and "  ", only the second
     * field is marked and the result is false.
     */
    private fun isMinConnectionConfiguration(editTextList: List<EditText>): Boolean {
        var isMin = true

        editTextList.forEach {
            // a field holding only whitespace counts as empty
            if (it.text == null || it.text.toString().trim { ch -> ch <= ' ' }.isEmpty()) {
                isMin = false
                it.error = getString(R.string.empty_field)
            }
        }

        return isMin
    }

    private fun setClicks() {
        binding.buttonSave.setOnClickListener {
            val req = fetchRequiredField()
            val valid = isMinConnectionConfiguration(req)

            if (valid) {
                serverConf = getUpdatedServerDetails()

                // The view model holds the new configuration before
                // MainActivity.onServerConfigChanged is called.
                connectionsViewModel.editedServerConfiguration = serverConf

                (activity as MainActivity).onServerConfigChanged()
            } else {
                (activity as MainActivity).showSnackbar(SnackbarMessage("Missing required fields"))
            }
        }
        binding.buttonCancel.setOnClickListener { activity?.onBackPressed() }
    }

    private fun getUpdatedServerDetails(): ServerConfiguration? {

        val basicFields = adapter.fragmentList[0] as BasicServerConfSettingsFragment
        val hostPortDetails: BasicServerConfSettingsFragment.HostPortDetails = basicFields.getHostPortDetails()
        val advancedFields = adapter.fragmentList[1] as AdvancedServerConfSettingsFragment
        val serverPathDetails: AdvancedServerConfSettingsFragment.ServerPathDetails = advancedFields.getServerPathDetails()

        // A fresh configuration is made only when neither the arguments nor the observer supplied
        // one. Otherwise the existing object is updated in place.
        if (serverConf == null) serverConf = ServerConfiguration()

        val urlParser = UrlProtocolHelper()
        // host stores the input without its protocol, while hostWithProtocol keeps the raw input.
        serverConf!!.host = urlParser.getHost(hostPortDetails.host)

        // The SSL flag changes only when the typed host carries a protocol. A bare host such as
        // "example.com" keeps the previous SSL setting.
        if (urlParser.hasProtocol(hostPortDetails.host)) {
            val isSsl = hostPortDetails.host.contains(UrlProtocolHelper.SECURE_PROTOCOL)
            serverConf!!.setSslEnabled(isSsl)
        }

        // The SSO choice is stored as an integer, 1 for on and 0 for off.
        serverConf!!.ssoEnabled = if (hostPortDetails.ssoEnabled) 1 else 0

        serverConf!!.hostWithProtocol = hostPortDetails.host
        serverConf!!.port = hostPortDetails.port
        serverConf!!.analyticsPath = serverPathDetails.analyticsPath
        serverConf!!.madPath = serverPathDetails.madPath
        serverConf!!.vaPath = serverPathDetails.vaPath
        serverConf!!.publisherPath = serverPathDetails.publisherPath

        return serverConf
    }

    private fun setViewPager() {
        val bundle = getBundle()

        val viewPager = binding.viewPager
        // The pages belong to this fragment's child manager, and both receive the same argument
        // bundle.
        adapter = EditConnectionPagerAdapter(childFragmentManager)

        val basicFragment = BasicServerConfSettingsFragment.newInstance(this)
        basicFragment.arguments = bundle
        adapter.addFragment(basicFragment, "Basic")
        val advancedFragment =
                AdvancedServerConfSettingsFragment.newInstance(this)
        advancedFragment.arguments = bundle
        adapter.addFragment(advancedFragment, "Advanced")

        viewPager.adapter = adapter

        val tabLayout = binding.tabs
        tabLayout.setupWithViewPager(viewPager)
    }

    // copies the connection arguments handed on to the settings pages
    private fun getBundle(): Bundle {
        val bundle = Bundle()
        if (arguments != null && requireArguments().containsKey(EXTRAS.EXTRA_CONNECTION_SHARED_LINK)) {
            // A shared link stored as null is passed on as an empty string.
            bundle.putString(EXTRAS.EXTRA_CONNECTION_SHARED_LINK, requireArguments().getString(EXTRAS.EXTRA_CONNECTION_SHARED_LINK) ?: "")
        }
        if (arguments != null && requireArguments().containsKey(EXTRAS.SERVER_CONFIGURATION_PARCEL)) {
            // This sets serverConf as well as copying it into the bundle, so the parcelled
            // configuration becomes the base that save updates.
            serverConf = requireArguments().getParcelable(EXTRAS.SERVER_CONFIGURATION_PARCEL)
            bundle.putParcelable(EXTRAS.SERVER_CONFIGURATION_PARCEL, serverConf)
        }
        if (arguments != null && requireArguments().containsKey(EXTRAS.HOST_URL)) {
            // If this key is present, it must map to a non-null string, or the !! throws.
            bundle.putString(EXTRAS.HOST_URL, requireArguments().getString(EXTRAS.HOST_URL)!!)
        }
        return bundle
    }

    private fun getSharedConnectionInfo() {
        arguments?.let {
            if (requireArguments().containsKey(EXTRAS.EXTRA_CONNECTION_SHARED_LINK)) {
                val externalPath = requireArguments().getString(EXTRAS.EXTRA_CONNECTION_SHARED_LINK)
                if (externalPath != null) {
                    // Only a non-null link is handed to loginViewModel. A parcelled configuration
                    // becomes serverConf directly.
                    loginViewModel.extractServerConfiguration(externalPath)
                }
            }
            if (requireArguments().containsKey(EXTRAS.SERVER_CONFIGURATION_PARCEL)) {
                serverConf = requireArguments().getParcelable(EXTRAS.SERVER_CONFIGURATION_PARCEL)
            }
        }
    }

    /**
     * These TextWatcher callbacks change no fragment state.
     */
    override fun afterTextChanged(s: Editable?) {
        (s.toString().isNotEmpty())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
