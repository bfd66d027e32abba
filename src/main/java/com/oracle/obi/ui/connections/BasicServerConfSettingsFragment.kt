/*
 * Shows a bottom sheet for a server's host, port and SSO switch. Fields are filled either from a
 * ServerConfiguration, where the host is shown with a protocol prefix, or from a raw host URL
 * split into host and port by UrlProtocolHelper. ssoChangedManually records any change to the
 * switch after the view is inflated. getHostPortDetails collects the current values into a
 * HostPortDetails. The watcher from newInstance observes only the host and port fields.
 */
package com.oracle.obi.ui.connections

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.UrlProtocolHelper
import com.oracle.obi.databinding.FragmentBasicConfSettingsBinding

/**
 * Bottom Sheet Dialog which is used in connections screen to show the basic host/port and sso setting of the server
 */
class BasicServerConfSettingsFragment : BaseServerConfSettingFragment() {
    lateinit var binding: FragmentBasicConfSettingsBinding
    /**
     * Once true it stays true; nothing in this class resets it.
     */
    var ssoChangedManually: Boolean = false

    companion object {
        fun newInstance(textWatcher: TextWatcher) =
            BasicServerConfSettingsFragment().apply {
                this.textWatcher = textWatcher
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentBasicConfSettingsBinding.inflate(inflater, container, false)
        // Attached before onViewCreated fills the fields, so a programmatic change that flips the
        // switch in updateFieldsWithServerConfiguration also sets ssoChangedManually.
        addSSOSwitchListener()
        return binding.root
    }

    /**
     * Listen to the SSO switch to record that its state has been changed
     */
    fun addSSOSwitchListener() {
        binding.switchSso.setOnCheckedChangeListener { _, _ -> ssoChangedManually = true }
    }

    override fun setWatchers() {
        binding.basicEditHost.addTextChangedListener(textWatcher)
        binding.basicEditPort.addTextChangedListener(textWatcher)
    }

    fun getHostPortDetails(): HostPortDetails {
        return HostPortDetails().apply {
            host = binding.basicEditHost.text.toString()
            // toInt throws NumberFormatException on empty or non-numeric text, e.g. "8080" gives
            // 8080 but "" throws, so callers must ensure a numeric port first.
            port = binding.basicEditPort.text.toString().toInt()
            ssoEnabled = binding.switchSso.isChecked
            // The qualified this is needed because HostPortDetails has a same-named field; an
            // unqualified name would assign that field to itself.
            ssoChangedManually = this@BasicServerConfSettingsFragment.ssoChangedManually
        }
    }

    override fun updateFieldsWithServerConfiguration(serverConfiguration: ServerConfiguration?) {
        serverConfiguration?.apply {
            binding.switchSso.isChecked = serverConfiguration.isSsoEnabled()
            // A stored hostWithProtocol is shown as is; otherwise the prefix is chosen from
            // isSslEnabled, secure or non-secure.
            if (serverConfiguration.hostWithProtocol != null) {
                binding.basicEditHost.setText(serverConfiguration.hostWithProtocol)
            } else {
                binding.basicEditHost.setText(
                    (
                        if (isSslEnabled()) {
                            UrlProtocolHelper.SECURE_PROTOCOL + host
                        } else {
                            UrlProtocolHelper.NON_SECURE_PROTOCOL + host
                        }
                    )
                )
            }
            binding.basicEditPort.setText(port.toString())
        }
    }

    override fun updateFieldsWithHost(host: String) {
        UrlProtocolHelper().apply {
            // The host field gets the helper's protocol-plus-host part and the port field the
            // helper's port as text.
            binding.basicEditHost.setText(this.getHostWithProtocolOnly(host))
            binding.basicEditPort.setText(this.getPort(host).toString())
        }
    }

    /**
     * Helper class to hold host and port details
     */
    inner class HostPortDetails {
        var host: String = ""
        var port: Int = 0
        var ssoEnabled: Boolean = false
        var ssoChangedManually: Boolean = false
    }

    /**
     * Host comes before port in the returned list.
     */
    override fun getAllRequiredViews(): List<EditText> = mutableListOf<EditText>().apply {
        add(binding.basicEditHost)
        add(binding.basicEditPort)
    }
}
