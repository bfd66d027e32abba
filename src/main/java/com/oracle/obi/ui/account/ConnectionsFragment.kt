/*
 * Shows the stored server configurations as a list in a full-screen dialog and sends each row
 * action back to MainActivity. The list is LiveData from the activity's connections view model,
 * observed for the view's lifetime, and the adapter's list is replaced on each emission. A row tap
 * goes to the edit lambda, while connect, share and delete go through the ConnectionListener
 * interface this fragment implements. Add, connect, edit and deleting the current connection all
 * dismiss the dialog and show the host login screen before going on.
 */
package com.oracle.obi.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oracle.obi.R
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.FRAGMENTS
import com.oracle.obi.common.utils.ui.ConnectionListener
import com.oracle.obi.databinding.FragmentConnectionsBinding
import com.oracle.obi.databinding.RowConnectionBinding
import com.oracle.obi.models.SnackbarMessage
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.ui.MainActivity

/**
 * The saved connections, opened from the account sheet: connect, edit (tap the row), share or
 * delete one, or add one on the login screen. The host activity must be MainActivity.
 */
class ConnectionsFragment : DialogFragment(), ConnectionListener {

    /**
     * Set in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentConnectionsBinding
    /**
     * The adapter belongs to the fragment, not the view, so the same instance is reattached each
     * time onCreateView builds a new view.
     */
    private val adapter = ConnectionsAdapter(this) { onEditClicked(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentConnectionsBinding.inflate(inflater, container, false)
        binding.rvConnections.layoutManager = LinearLayoutManager(requireContext())
        binding.rvConnections.adapter = adapter
        // Room updates the list after every add or delete.
        (activity as MainActivity).connectionsViewModel.serverConfigurationList?.observe(viewLifecycleOwner) {
            // Each emission replaces the adapter's whole list. If serverConfigurationList is null,
            // no observer is added and the list stays empty.
            adapter.setConnections(it)
        }
        binding.fabAdd.setOnClickListener {
            dismiss()
            (activity as MainActivity).showHostLoginFragment()
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The list's height comes from the window: a wrap-content dialog window leaves it none.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Disconnects and logs in with the chosen connection through the login screen.
     */
    override fun onConnectClicked(serverConfiguration: ServerConfiguration) {
        // The activity is read into a local before dismiss(), and that same reference is used for
        // every step after it.
        val mainActivity = activity as MainActivity
        dismiss()
        mainActivity.showHostLoginFragment()
        // The chosen configuration is stored on the view model before doLogin starts with it.
        mainActivity.connectionsViewModel.selectedServerConfiguration = serverConfiguration
        mainActivity.loginViewModel.doLogin(serverConfiguration, mainActivity.supportFragmentManager)
    }

    /**
     * Edits the connection on the login screen, which connects with the edited configuration.
     */
    private fun onEditClicked(serverConfiguration: ServerConfiguration) {
        val mainActivity = activity as MainActivity
        dismiss()
        mainActivity.showHostLoginFragment()
        // The configuration reaches the edit screen as a Parcelable under
        // EXTRAS.SERVER_CONFIGURATION_PARCEL, which putParcelable requires ServerConfiguration to
        // be.
        mainActivity.switchFragment(FRAGMENTS.EDIT_CONNECTION,
            Bundle().apply { putParcelable(EXTRAS.SERVER_CONFIGURATION_PARCEL, serverConfiguration) })
    }

    override fun onShareClicked(serverConfiguration: ServerConfiguration) {
        // An IllegalArgumentException from the builder and a null result both lead to the same
        // error snackbar, and no share sheet opens.
        val url = try {
            UrlBuilder.buildConnectionShareUrl(serverConfiguration)
        } catch (e: IllegalArgumentException) {
            null
        }
        if (url == null) {
            (activity as MainActivity).showSnackbar(SnackbarMessage(getString(R.string.generate_share_error)))
            return
        }
        // The share is plain-text ACTION_SEND with the link as text and the nickname as subject.
        // createChooser asks the user for a target app each time instead of using a default.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, serverConfiguration.nickname)
        shareIntent.type = getString(R.string.mime_types_text_plain)
        startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share)))
    }

    override fun onDeleteClicked(serverConfiguration: ServerConfiguration) {
        val mainActivity = activity as MainActivity
        // The connected server's items and alerts refer to its row: disconnecting clears them first.
        if (serverConfiguration.nickname == mainActivity.serverManager.defaultConfig?.nickname) {
            dismiss()
            mainActivity.showHostLoginFragment()
        }
        // The delete runs in every case; only a configuration whose nickname matches the default
        // configuration's also closes the dialog first.
        mainActivity.connectionsViewModel.deleteServerConfig(serverConfiguration)
    }

    class ConnectionsAdapter(private val listener: ConnectionListener, private val onEdit: (ServerConfiguration) -> Unit) :
        RecyclerView.Adapter<ConnectionsAdapter.ViewHolder>() {
        /**
         * Starts empty, so getItemCount is 0 until the first emission arrives.
         */
        private var connections: List<ServerConfiguration> = ArrayList()

        fun setConnections(connections: List<ServerConfiguration>) {
            this.connections = connections
            // No diff is computed between the old and new lists, so notifyDataSetChanged rebinds
            // every visible row.
            notifyDataSetChanged()
        }

        inner class ViewHolder(private val binding: RowConnectionBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(config: ServerConfiguration) {
                binding.config = config
                // Listeners are set again on every bind because a recycled holder may now show a
                // different configuration.
                binding.root.setOnClickListener { onEdit(config) }
                binding.buttonConnect.setOnClickListener { listener.onConnectClicked(config) }
                binding.buttonShare.setOnClickListener { listener.onShareClicked(config) }
                binding.buttonDelete.setOnClickListener { listener.onDeleteClicked(config) }
                // Applies the new config immediately instead of on the next frame, so a recycled
                // row does not briefly show old data.
                binding.executePendingBindings()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(RowConnectionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(connections[position])

        override fun getItemCount(): Int = connections.size
    }
}
