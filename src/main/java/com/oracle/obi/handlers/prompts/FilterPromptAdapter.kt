/*
 * Shows a prompt's selectable options in a RecyclerView, one row per option plus a trailing
 * load-more row whose slot in the list is a null entry. The visible list starts from the prompt's
 * options and is then replaced or extended by paged results, caption searches or externally
 * supplied lists. Row taps change each option's selected flag, following the prompt's control type
 * and single or multi selection, and report the change through the listener. JSON copies of the
 * options taken when prompt data is loaded let cancelAllChanges restore the list and the prompt's
 * options as they were.
 */
package com.oracle.obi.handlers.prompts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.oracle.obi.R
import com.oracle.obi.databinding.RowPromptListBinding
import com.oracle.obi.databinding.ViewFilterRvBinding
import com.oracle.obi.databinding.ViewLoadMoreBinding
import com.oracle.obi.models.AvailableOptions
import com.oracle.obi.models.AvailableValuesWrapper
import com.oracle.obi.models.PopulatedOptions
import com.oracle.obi.models.Prompt
import com.oracle.obi.utils.ObiLog

import java.util.Locale

/**
 * Keeps one prompt and the list currently shown for it; every method that changes that list also
 * refreshes the RecyclerView itself.
 */
class FilterPromptAdapter(prompt: Prompt) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG = FilterPromptAdapter::class.java.simpleName
    var prompt: Prompt

    var listener: FilterPromptListener? = null
    /**
     * View type for option rows; LOAD_MORE is the type for the null entry at the end of the list.
     */
    private val ITEM = 9
    private val LOAD_MORE = 10
    /**
     * Rows in display order; a null entry stands for the load-more row and is kept only as the
     * last element.
     */
    var filteredOptions: MutableList<PopulatedOptions?> = mutableListOf()
    /**
     * updatePromptData sets this to true whenever it appends the load-more entry.
     */
    var isLoading = false

    /**
     * Both snapshots are first written from init through updatePromptData, so they are set before
     * any other method can read them.
     */
    lateinit var originalStateJson: String
    lateinit var originalAvailableOptionsJson: String

    init {
        this.prompt = prompt
        updatePromptData()
    }

    /**
     * The state snapshot is taken before the null entry is appended, so a restored list never has
     * a load-more row. It also keeps each option's selected flag as it is at this moment.
     */
    fun updatePromptData() {
        filteredOptions = mutableListOf()
        originalAvailableOptionsJson = FilterItem.gson.toJson(prompt.availableOptions)
        prompt.availableOptions?.populatedOptions?.let { filteredOptions.addAll(it) }
        originalStateJson = FilterItem.gson.toJson(filteredOptions)
        if (prompt.bMoreValues) {
            filteredOptions.add(null)
            isLoading = true
        }
    }

    /**
     * Adds the next page of results. The list must not be empty, or lastIndex is -1 and the lookup
     * throws. Example: 20 options plus the null entry (size 21) gives done = 20; the null is
     * removed, 20 more options go in, and if more values remain enableLoadMore appends a new null
     * at index 40.
     */
    fun addMoreItems(values: AvailableValuesWrapper) {
        if (filteredOptions[filteredOptions.lastIndex] == null) {
            val done = filteredOptions.lastIndex
            ObiLog.d(TAG, "load more exist")
            filteredOptions.removeAt(filteredOptions.lastIndex)
            values.availableValuesResultJson?.populatedOptionsList?.let {
                filteredOptions.addAll(it)
            }
            // enableLoadMore already calls notifyDataSetChanged, so the insert notice that follows
            // adds a further refresh on top of it.
            enableLoadMore(values.availableValuesResultJson?.bMoreValues!!)
            notifyItemInserted(done)
        } else {
            values.availableValuesResultJson?.populatedOptionsList?.let {
                filteredOptions.addAll(it)
            }
            enableLoadMore(values.availableValuesResultJson?.bMoreValues!!)
            notifyItemInserted(filteredOptions.lastIndex)
        }
    }

    /**
     * Replaces everything shown with one page of results, then adds or drops the load-more entry
     * to match the result's flag.
     */
    fun updateItems(values: AvailableValuesWrapper) {
        filteredOptions = mutableListOf()
        values.availableValuesResultJson?.populatedOptionsList?.let {
            filteredOptions.addAll(it)
        }
        enableLoadMore(values.availableValuesResultJson?.bMoreValues!!)
        notifyDataSetChanged()
    }

    /**
     * Gson builds new option objects from the snapshots, so selection flags changed since the last
     * updatePromptData are discarded both in the visible list and in the prompt's own options.
     */
    fun cancelAllChanges() {
        val list = FilterItem.gson.fromJson<MutableList<PopulatedOptions?>>(
            originalStateJson,
            object :
                TypeToken<List<PopulatedOptions>>() {}.type
        )
        filteredOptions = list

        val availableOptions = FilterItem.gson.fromJson<AvailableOptions>(
            originalAvailableOptionsJson,
            object : TypeToken<AvailableOptions>() {}.type
        )
        prompt.availableOptions = availableOptions
        notifyDataSetChanged()
    }

    // add null , so the RecyclerView will display
    // the load more item
    fun enableLoadMore(enabled: Boolean) {
        // On an empty list nothing is appended even when enabled, so an empty result never shows a
        // lone load-more row.
        if (filteredOptions.size > 0) {
            if (enabled) {
                if (filteredOptions[filteredOptions.lastIndex] != null) {
                    filteredOptions.add(null)
                }
            } else {
                if (filteredOptions[filteredOptions.lastIndex] == null) {
                    filteredOptions.removeAt(filteredOptions.lastIndex)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Searches only the prompt's own options, never pages added later by addMoreItems, and the
     * result has no load-more entry. Matching is a case-insensitive substring test on the caption
     * in the default locale. Example: query "ab" matches "Tabs". Null or empty captions never
     * match, and an empty query shows every option.
     */
    fun filter(query: String, binding: ViewFilterRvBinding) {
        filteredOptions = mutableListOf()

        prompt.availableOptions?.let {
            it.populatedOptions?.let { list ->
                if (query.isNotEmpty()) {
                    val filterOptions = list.filter {
                        if (it.caption != null) {
                            it.caption!!.isNotEmpty() && it.caption!!.lowercase(Locale.getDefault())
                                .contains(query.lowercase(Locale.getDefault()))
                        } else return@filter false
                    }
                    filteredOptions.addAll(filterOptions)
                } else {
                    filteredOptions.addAll(list)
                }
            }
        }

        // An empty result hides the list and shows the no-items view without notifying the
        // adapter. A non-empty result reverses the two views.
        if (filteredOptions.isEmpty()) {
            binding.filterRv.visibility = View.GONE
            binding.catalogNoItems.viewNoItemsLayout.visibility = View.VISIBLE
        } else {
            binding.filterRv.visibility = View.VISIBLE
            binding.catalogNoItems.viewNoItemsLayout.visibility = View.GONE
            notifyDataSetChanged()
        }
    }

    /**
     * Takes the given list as it is; on an empty list the adapter is not notified.
     */
    fun setFilterData(newFilterOptions: MutableList<PopulatedOptions?>) {
        filteredOptions = newFilterOptions
        if (filteredOptions.isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    /**
     * Ends with an option selected only if its codeValue equals, case-sensitively, the codeValue
     * of one of selectedValues. Pass 0 overwrites earlier flags, and later passes keep flags
     * already set. Example: codes [A, C] over options A, B, C: pass 0 leaves only A set, pass 1
     * adds C. An empty selectedValues leaves all flags unchanged.
     */
    fun setFilterData(
        newFilterOptions: MutableList<PopulatedOptions?>,
        selectedValues: List<PopulatedOptions>
    ) {
        filteredOptions = newFilterOptions
        if (filteredOptions.isNotEmpty()) {
            for ((index, option) in selectedValues.withIndex()) {
                val codeValue = option.codeValue
                for (filter in filteredOptions) {
                    if (filter == null) continue
                    filter.selected = filter.codeValue.equals(codeValue, false) ||
                        (index > 0 && filter.selected == true)
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Single-selection form: only options whose codeValue equals the given one stay selected, and
     * a null selection clears every flag.
     */
    fun setFilterData(
        newFilterOptions: MutableList<PopulatedOptions?>,
        selectedValue: PopulatedOptions?
    ) {
        filteredOptions = newFilterOptions
        if (filteredOptions.isNotEmpty()) {
            if (selectedValue != null) {
                val codeValue = selectedValue.codeValue
                for (filter in filteredOptions) {
                    if (filter == null) continue
                    filter.selected = filter.codeValue.equals(codeValue, false)
                }
            } else {
                for (filter in filteredOptions) {
                    if (filter == null) continue
                    filter.selected = false
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Loads a page as updateItems does, then applies the same single-selection marking as the
     * setFilterData form above.
     */
    fun updateItems(values: AvailableValuesWrapper, selectedValue: PopulatedOptions?) {
        filteredOptions = mutableListOf()
        values.availableValuesResultJson?.populatedOptionsList?.let {
            filteredOptions.addAll(it)
        }

        enableLoadMore(values.availableValuesResultJson?.bMoreValues!!)

        if (filteredOptions.isNotEmpty()) {
            if (selectedValue != null) {
                val codeValue = selectedValue.codeValue
                for (filter in filteredOptions) {
                    if (filter == null) continue
                    filter.selected = filter.codeValue.equals(codeValue, false)
                }
            } else {
                for (filter in filteredOptions) {
                    if (filter == null) continue
                    filter.selected = false
                }
            }
            notifyDataSetChanged()
        }
        notifyDataSetChanged()
    }

    /**
     * Swaps the prompt, rebuilds the list and both snapshots from it, and redraws.
     */
    fun setPromptData(pro: Prompt) {
        prompt = pro
        updatePromptData()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = filteredOptions.size

    /**
     * Entries are told apart only by being null, which is why the null entry has to stay last.
     */
    override fun getItemViewType(position: Int): Int {
        return if (filteredOptions[position] == null) LOAD_MORE else ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Load-more rows get no binding here; only option rows are bound, so the non-null
        // assertion is reached only for non-null entries.
        if (holder is FilterPromptViewHolder) {
            holder.bind(filteredOptions[position]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == LOAD_MORE) {
            val itemView = ViewLoadMoreBinding.inflate(LayoutInflater.from(parent.context))
            return LoadMoreHolder(itemView)
        }
        val itemView = RowPromptListBinding.inflate(LayoutInflater.from(parent.context))
        return FilterPromptViewHolder(itemView)
    }

    inner class FilterPromptViewHolder(val binding: RowPromptListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Both controls are hidden first because row views are reused for other positions. A
         * dropDown or checkBox prompt whose multiSelect is null keeps both controls hidden.
         * INVISIBLE keeps the unused control's space, while GONE removes it.
         */
        fun bind(availableOptions: PopulatedOptions) {
            binding.apply {
                checkBox.visibility = View.GONE
                radioButton.visibility = View.GONE

                when (prompt.uiControlType) {
                    "radioButton" -> {
                        radioButton.visibility = View.VISIBLE
                        checkBox.visibility = View.INVISIBLE
                        radioButton.isChecked = availableOptions.selected ?: false
                    }

                    "dropDown", "checkBox" -> {
                        if (prompt.multiSelect != null) {
                            if (prompt.multiSelect!!) {
                                radioButton.visibility = View.INVISIBLE
                                checkBox.visibility = View.VISIBLE
                                checkBox.isChecked = availableOptions.selected ?: false
                            } else {
                                radioButton.visibility = View.VISIBLE
                                checkBox.visibility = View.INVISIBLE
                                radioButton.isChecked = availableOptions.selected ?: false
                            }
                        }
                    }

                    "listBox" -> {
                        // listBox rows show selection by background colour alone, which requires
                        // selected to be non-null.
                        root.setBackgroundColor(
                            ContextCompat.getColor(
                                itemView.context,
                                if (availableOptions.selected!!) R.color.item_selected
                                else R.color.sub_background
                            )
                        )
                    }
                }

                textCaption.text = availableOptions.caption ?: ""

                // One listener on the row and on both controls makes a tap anywhere in the row act
                // the same.
                val listener = View.OnClickListener {
                    onClick(availableOptions)
                }
                root.setOnClickListener(listener)
                checkBox.setOnClickListener(listener)
                radioButton.setOnClickListener(listener)
            }
        }

        /**
         * Nothing happens, and the listener is not called, when multiSelect is null. Multi-select
         * flips one flag and redraws just that row. Single-select clears every flag and then
         * redraws all rows, since the old selection can sit at any position. The listener then
         * gets onItemChanged followed by onUserClicked.
         */
        private fun onClick(availableOptions: PopulatedOptions) {
            if (prompt.multiSelect != null) {
                if (prompt.multiSelect!!) {
                    availableOptions.selected = !availableOptions.selected!!
                    notifyItemChanged(adapterPosition)
                } else {
                    unselectAllItems()
                    availableOptions.selected = true
                    notifyDataSetChanged()
                }
                listener?.let {
                    listener!!.onItemChanged(availableOptions, prompt)
                    listener!!.onUserClicked()
                }
            }
        }

        /**
         * Clears the flags in the prompt's options and in the visible list, because after
         * cancelAllChanges or a paged load the two can hold different objects. Any exception is
         * swallowed, so a failure can leave some flags cleared and others not.
         */
        private fun unselectAllItems() {
            try {
                this@FilterPromptAdapter.prompt.availableOptions?.populatedOptions?.let {
                    for (item in it) {
                        item.selected = false
                    }
                }

                for (item in filteredOptions) {
                    if (item == null) continue
                    item.selected = false
                }
            } catch (ex: Exception) {
            }
        }

        /**
         * Same walk as unselectAllItems but sets every flag to true.
         */
        private fun selectAllItems() {
            try {
                this@FilterPromptAdapter.prompt.availableOptions?.populatedOptions?.let {
                    for (item in it) {
                        item.selected = true
                    }

                }

                for (item in filteredOptions) {
                    if (item == null) continue
                    item.selected = true
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Skips the load-more entry and returns true for an empty list; each option's selected must be
     * non-null.
     */
    fun areAllUnchecked(): Boolean {
        for (filter in filteredOptions) {
            if (filter == null) continue
            if (filter.selected!!) {
                return false
            }
        }
        return true
    }

    /**
     * Also true for an empty list, so areAllChecked and areAllUnchecked can both be true together.
     */
    fun areAllChecked(): Boolean {
        for (filter in filteredOptions) {
            if (filter == null) continue
            if (!filter.selected!!) {
                return false
            }
        }
        return true
    }

    /**
     * Changes only the visible entries; options hidden by a caption search, and the prompt's own
     * options when they are separate objects, keep their flags.
     */
    fun checkAll() {
        for (filter in filteredOptions) {
            if (filter == null) continue
            filter.selected = true
        }
        notifyDataSetChanged()
    }

    fun uncheckAll() {
        for (filter in filteredOptions) {
            if (filter == null) continue
            filter.selected = false
        }
        notifyDataSetChanged()
    }

    inner class LoadMoreHolder(val binding: ViewLoadMoreBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Receives row selection changes from the adapter.
     */
    interface FilterPromptListener {
        fun onItemChanged(
            options: PopulatedOptions,
            prompt: Prompt
        ) // clicked from checkbox, radioButton

        fun onUserClicked()
        fun onLoadMoreClicked(prompt: Prompt)
    }

}
