/*
 * Shows a bottom sheet for editing four server path fields and an SSO switch. The base class fills
 * the fields from the arguments or from shared-link emissions through
 * updateFieldsWithServerConfiguration. Save builds a ServerPathDetails from the current field
 * values with getServerPathDetails, passes it to serverConfCallback if one is set, and then
 * dismisses the sheet. The newInstance overloads set either a text watcher, a callback, or a
 * callback plus an arguments bundle. With only a watcher, the callback stays null, so Save just
 * closes the sheet. binding is created in onCreateView, and every other method that reads a field
 * depends on it.
 */
package com.oracle.obi.ui.connections

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.databinding.FragmentAdvanceConfSettingsBinding
import com.oracle.obi.utils.generics.GenericTextWatcher

/**
 * Bottom Sheet Dialog which is used in shows the advanced server configuration setting of the server
 */
class AdvancedServerConfSettingsFragment : BaseServerConfSettingFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException, so
     * the update, getter and watcher methods are only valid once the view exists.
     */
    lateinit var binding: FragmentAdvanceConfSettingsBinding
    /**
     * When null, the Save button still dismisses the sheet but the entered values are discarded.
     */
    var serverConfCallback: SaveServerConfCallback? = null

    /**
     * Builds a new list on each call, in the order analytics, publisher, mad, va.
     */
    override fun getAllRequiredViews(): List<EditText> = mutableListOf<EditText>().apply {
        add(binding.editAnalyticsPath)
        add(binding.editPublisherPath)
        add(binding.editMadPath)
        add(binding.editVaPath)
    }

    companion object {
        fun newInstance(textWatcher: TextWatcher) =
            AdvancedServerConfSettingsFragment().apply {
                // Replaces the base class's no-op watcher; setWatchers later attaches it to all
                // four path fields.
                this.textWatcher = textWatcher
            }

        fun newInstance(callback: SaveServerConfCallback) =
            AdvancedServerConfSettingsFragment().apply {
                this.serverConfCallback = callback
            }

        /**
         * The bundle becomes the fragment arguments; fillConfData reads it in onViewCreated to
         * prefill the fields.
         */
        fun newInstance(bundle: Bundle, callback: SaveServerConfCallback) =
            AdvancedServerConfSettingsFragment().apply {
                this.serverConfCallback = callback
                this.arguments = bundle
            }
    }

    /**
     * Interface used to pass the callback when the advanced setting is saved
     */
    interface SaveServerConfCallback {
        fun onSave(serverDetails: ServerPathDetails)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentAdvanceConfSettingsBinding.inflate(inflater, container, false)
        binding.buttonClose.setOnClickListener {
            dismiss()
        }
        binding.buttonSave.setOnClickListener {
            // Values are read before dismiss so the callback receives what is on screen.
            serverConfCallback?.onSave(getServerPathDetails())
            dismiss()
        }
        return binding.root
    }

    /**
     * Reads the fields at call time; an empty field yields "" rather than null.
     */
    fun getServerPathDetails(): ServerPathDetails {
        return ServerPathDetails().apply {
            analyticsPath = binding.editAnalyticsPath.text.toString()
            madPath = binding.editMadPath.text.toString()
            publisherPath = binding.editPublisherPath.text.toString()
            vaPath = binding.editVaPath.text.toString()
            ssoEnabled = binding.switchSso.isChecked
        }
    }

    /**
     * Helper class to hold the server path details and the SSO setting
     */
    inner class ServerPathDetails {
        var analyticsPath: String = ""
        var publisherPath: String = ""
        var madPath: String = ""
        /**
         * The only nullable path, though getServerPathDetails always assigns it a non-null string.
         */
        var vaPath: String? = ""
        var ssoEnabled: Boolean = false
    }

    /**
     * Host-only arguments therefore leave every field on this sheet unchanged.
     */
    override fun updateFieldsWithHost(host: String) {
        //No implementation required in this one
    }

    /**
     * The analytics path also has its own empty watcher; all four path fields share textWatcher.
     */
    override fun setWatchers() {
        binding.editAnalyticsPath.addTextChangedListener(object :
                GenericTextWatcher() {
                override fun afterTextChanged(p0: Editable?) {

                }
            })
        binding.editAnalyticsPath.addTextChangedListener(textWatcher)
        binding.editPublisherPath.addTextChangedListener(textWatcher)
        binding.editMadPath.addTextChangedListener(textWatcher)
        binding.editVaPath.addTextChangedListener(textWatcher)
    }

    /**
     * A null configuration leaves the fields as they are; each non-null one, from arguments or
     * from every sharedLinkLiveData emission, overwrites all four paths and the switch.
     */
    override fun updateFieldsWithServerConfiguration(serverConfiguration: ServerConfiguration?) {
        serverConfiguration.let { conf ->
            conf?.apply {
                binding.editAnalyticsPath.setText(analyticsPath)
                binding.editPublisherPath.setText(publisherPath)
                binding.editMadPath.setText(madPath)
                binding.editVaPath.setText(vaPath)
                binding.switchSso.isChecked = isSsoEnabled()
            }
        }
    }
}
