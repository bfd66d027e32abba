/*
 * Provides the shared lifecycle for the server-configuration bottom sheets. In onViewCreated it
 * takes loginViewModel from the hosting MainActivity, fills the fields from the arguments,
 * subscribes to shared-link updates and only then attaches the watchers. Because of that order,
 * the initial fill from the arguments does not notify textWatcher. onStart sizes the dialog
 * window. Subclasses supply the four abstract hooks that do the actual field work.
 */
package com.oracle.obi.ui.connections

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oracle.obi.R
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.utils.generics.GenericTextWatcher
import com.oracle.obi.viewmodels.login.LoginViewModel

/**
 * Base class responsible to combine the common functionality of the bottom sheet dialog used
 * to display the advanced and basic functionality of server configuration
 */
abstract class BaseServerConfSettingFragment : BottomSheetDialogFragment() {
    /**
     * No-op default, so setWatchers can always attach a watcher even when no factory supplied one.
     */
    var textWatcher: TextWatcher = object : GenericTextWatcher() {}
    lateinit var loginViewModel: LoginViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the sheet is hosted by any other activity.
        loginViewModel = (activity as MainActivity).loginViewModel
        fillConfData()
        addObservers()
        setWatchers()
    }

    override fun onStart() {
        super.onStart()
        // The sheet is full height; width comes from this dimension, and a value of 0 or less
        // falls back to MATCH_PARENT, e.g. 0 gives full width.
        val sheetSize = requireContext().resources.getDimensionPixelSize(
            R.dimen.advanced_server_sheet_size
        )
        val dialog = dialog
        // With no dialog, the window is left unsized.
        if (dialog != null) {
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            val width = if (sheetSize > 0) {
                sheetSize
            } else
                ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }
    }

    /**
     * responsible to display the host/port or advanced configuration details
     */
    fun fillConfData() {
        // A configuration parcel wins over a host URL when both keys are present; the host path
        // runs only if its string is non-null.
        if ((arguments != null) && requireArguments().containsKey(EXTRAS.SERVER_CONFIGURATION_PARCEL)) {
            updateFieldsWithServerConfiguration(
                requireArguments().getParcelable<ServerConfiguration?>(EXTRAS.SERVER_CONFIGURATION_PARCEL)
            )
        } else if ((arguments != null) && requireArguments().containsKey(EXTRAS.HOST_URL)) {
            arguments?.getString(EXTRAS.HOST_URL)?.let { host ->
                updateFieldsWithHost(host)
            }
        }
    }

    fun addObservers() {
        // Uses the fragment as lifecycle owner; every emission, including null, is routed to the
        // subclass's update method.
        loginViewModel.sharedLinkLiveData.observe(this) { serverConfiguration ->
            updateFieldsWithServerConfiguration(serverConfiguration)
        }
    }

    abstract fun updateFieldsWithHost(host: String)

    abstract fun updateFieldsWithServerConfiguration(serverConfiguration: ServerConfiguration?)

    abstract fun setWatchers()

    /**
     * Both implementations read the binding, so callers must wait until the view is created.
     */
    abstract fun getAllRequiredViews(): List<EditText>
}
