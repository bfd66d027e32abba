/*
 * Builds the account bottom sheet, which shows the default server's user and host. Each of its
 * four buttons closes the sheet before opening the next screen on the parent fragment manager.
 * Fields are injected from the application's component inside onCreateView, so they are usable
 * only from that call on. The nested WebViewFragment shows a page from its "url" argument in an
 * alert dialog and reports OK or Cancel to a listener. The EULA button uses it and marks the EULA
 * shown only on OK.
 */
package com.oracle.obi.ui.account

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.databinding.FragmentAccountBinding
import com.oracle.obi.databinding.FragmentWebviewBinding
import com.oracle.obi.handlers.RestrictionsHandler
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.utils.AppExecutors
import com.oracle.obi.utils.ObiPrefs
import javax.inject.Inject

/**
 * Account sheet opened from the toolbar: the connected server, its saved connections, the
 * dashboard chooser, the EULA and disconnect. The host activity must be MainActivity.
 */
class AccountFragment : BottomSheetDialogFragment() {

    /**
     * Set by appComponent.inject in onCreateView; reading any of these lateinit fields before then
     * throws.
     */
    @Inject lateinit var serverManager: ServerConfigurationManager
    @Inject lateinit var obiPrefs: ObiPrefs
    @Inject lateinit var requestRepository: RequestRepository
    @Inject lateinit var appExecutors: AppExecutors
    @Inject lateinit var restrictionsHandler: RestrictionsHandler

    private lateinit var binding: FragmentAccountBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (requireActivity().applicationContext as ObiApplication).appComponent.inject(this)
        binding = FragmentAccountBinding.inflate(inflater, container, false)
        // When there is no default configuration, the username and host views keep whatever the
        // layout gives them.
        serverManager.defaultConfig?.let {
            binding.textUsername.text = it.username
            binding.textHost.text = ServerConfiguration.getCompleteHost(it)
        }
        binding.buttonConnections.setOnClickListener {
            // The sheet is closed first and the next dialog is shown on the parent manager rather
            // than this fragment's child manager, so the new dialog is not removed along with the
            // sheet.
            dismiss()
            ConnectionsFragment().show(parentFragmentManager, "ConnectionsFragment")
        }
        binding.buttonDashboard.setOnClickListener {
            dismiss()
            DashboardChooserFragment().show(parentFragmentManager, "DashboardChooserFragment")
        }
        binding.buttonEula.setOnClickListener {
            dismiss()
            val dialog = WebViewFragment.getInstance(object : WebViewFragment.OnWebViewListener {
                // Declining leaves the EULA flag untouched; only OK calls setEulaShown.
                override fun onNegative() {
                }

                override fun onPositive() {
                    obiPrefs.setEulaShown()
                }
            })
            // The URL is read from a string resource and handed over under the "url" key that
            // WebViewFragment reads.
            dialog.arguments = Bundle().apply { putString("url", getString(R.string.account_eula_url)) }
            dialog.show(parentFragmentManager, "EulaDialogFromDrawer")
        }
        binding.buttonLogout.setOnClickListener {
            dismiss()
            (activity as MainActivity).showHostLoginFragment()
        }
        return binding.root
    }

    /**
     * Shows the page at the "url" argument with accept and decline buttons.
     */
    class WebViewFragment : DialogFragment() {

        interface OnWebViewListener {
            fun onNegative()
            fun onPositive()
        }

        /**
         * Set only by getInstance. An instance made any other way has no listener, and its buttons
         * just close the dialog.
         */
        private var listener: OnWebViewListener? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val binding = FragmentWebviewBinding.inflate(requireActivity().layoutInflater)
            // The dialog's own Cancel and OK answer it: the layout's button bar is not used here.
            binding.layoutButtons.visibility = View.GONE
            binding.fragmentWebview.webViewClient = WebViewClient()
            // requireArguments throws if no arguments were set, while a missing "url" entry falls
            // back to an empty string.
            binding.fragmentWebview.loadUrl(requireArguments().getString("url") ?: "")
            return AlertDialog.Builder(requireActivity())
                    .setView(binding.root)
                    .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onPositive() }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onNegative() }
                    .create()
        }

        companion object {
            fun getInstance(listener: OnWebViewListener): WebViewFragment {
                return WebViewFragment().apply { this.listener = listener }
            }
        }
    }
}
