/*
 * Fetches the server's dashboard items through DashboardChooserViewModel and shows them in a
 * full-screen dialog with a text filter. The application's Dagger component injects the view model
 * before its fetch is observed, and a loading layout stays visible until the first result. The
 * adapter keeps the full list plus a filtered copy. Each text change and each fetched result
 * reruns the filter and then updates the empty-state view from the filtered count.
 */
package com.oracle.obi.ui.account

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oracle.obi.ObiApplication
import com.oracle.obi.databinding.FragmentDashboardChooserBinding
import com.oracle.obi.databinding.RowDashboardBinding
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.utils.generics.GenericTextWatcher
import com.oracle.obi.viewmodels.account.DashboardChooserViewModel

/**
 * Lists the server's dashboards, filtered by the typed text; the chosen one becomes the default
 * report, which MainActivity opens. The host activity must be MainActivity.
 */
class DashboardChooserFragment : DialogFragment() {

    private lateinit var binding: FragmentDashboardChooserBinding
    private val adapter = DashboardAdapter { onDashboardChosen(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is scoped to this fragment, so a recreated view gets the same instance;
        // the inject call that follows sets its fields again.
        val viewModel = ViewModelProviders.of(this).get(DashboardChooserViewModel::class.java)
        (requireActivity().applicationContext as ObiApplication).appComponent.inject(viewModel)
        binding = FragmentDashboardChooserBinding.inflate(inflater, container, false)
        binding.recyclerDashboards.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerDashboards.adapter = adapter
        binding.textFilter.addTextChangedListener(object : GenericTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Filtering first and then counting the shown rows keeps the empty-state view in
                // step with what is visible.
                adapter.filter(s.toString())
                showNoItems()
            }
        })
        // Setting empty text fires the watcher above, which brings back the whole list.
        binding.buttonClear.setOnClickListener { binding.textFilter.setText("") }
        binding.buttonCancel.setOnClickListener { dismiss() }
        binding.layoutLoading.visibility = View.VISIBLE
        viewModel.fetchDashboardItems().observe(viewLifecycleOwner) {
            binding.layoutLoading.visibility = View.GONE
            adapter.setDashboards(it)
            // The current text is applied to freshly fetched data, so text typed before loading
            // finished still narrows the list.
            adapter.filter(binding.textFilter.text.toString())
            showNoItems()
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The list's height comes from the window: a wrap-content dialog window leaves it none.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun showNoItems() {
        // No dashboards at all and no match for the text both show the same empty-state layout.
        binding.catalogNoItems.viewNoItemsLayout.visibility =
                if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * Called from a row's click listener on the main thread, which LiveData's value setter
     * requires; the dialog closes after the value is set.
     */
    private fun onDashboardChosen(item: CatalogItem) {
        (activity as MainActivity).loginViewModel.defaultReport.value = item
        dismiss()
    }

    class DashboardAdapter(private val onChosen: (CatalogItem) -> Unit) :
        RecyclerView.Adapter<DashboardAdapter.ViewHolder>() {
        private var dashboards: List<CatalogItem> = ArrayList()
        private var shown: List<CatalogItem> = ArrayList()

        /**
         * Only stores the list; nothing shows until filter() runs, which the fetch observer calls
         * right after.
         */
        fun setDashboards(dashboards: List<CatalogItem>) {
            this.dashboards = dashboards
        }

        /**
         * Keeps the dashboards whose caption contains the text, ignoring case.
         */
        fun filter(text: String) {
            // Empty text keeps every dashboard, including ones with a null caption; with any other
            // text, a null caption never matches. For the text "sales", "Sales Overview" and "Q1
            // SALES" stay and "Finance" is dropped.
            shown = dashboards.filter { it.caption?.contains(text, true) == true || text.isEmpty() }
            notifyDataSetChanged()
        }

        inner class ViewHolder(private val binding: RowDashboardBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: CatalogItem) {
                binding.item = item
                binding.root.setOnClickListener { onChosen(item) }
                binding.executePendingBindings()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(RowDashboardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(shown[position])

        /**
         * Counts the filtered list, not the full one, which is what showNoItems checks.
         */
        override fun getItemCount(): Int = shown.size
    }
}
