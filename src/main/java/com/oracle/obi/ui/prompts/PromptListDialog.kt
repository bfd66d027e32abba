/*
 * Shows a list-of-values prompt as a dialog and turns the options the user checks into prompt
 * values. It inflates a view binding and wires a search box, an operator spinner, a select-all
 * checkbox and a recycler adapter. Adapter callbacks record checked options in selectedOptions, or
 * in selectedTopOrBottomOptions while the operator is a ranking one. On apply,
 * launchRecyclerViewEvent converts those options into PromptSetValue entries, stores them on the
 * prompt, and then notifies onPromptChanged and the apply callback. Search either filters locally
 * or asks the listener for a server search, with loading views toggled around the request.
 */
package com.oracle.obi.ui.prompts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oracle.obi.R
import com.oracle.obi.common.utils.PROMPT_OPERATOR
import com.oracle.obi.databinding.ViewFilterRvBinding
import com.oracle.obi.handlers.prompts.FilterAdapter
import com.oracle.obi.handlers.prompts.FilterItem
import com.oracle.obi.handlers.prompts.FilterPromptAdapter
import com.oracle.obi.models.AvailableValuesWrapper
import com.oracle.obi.models.PopulatedOptions
import com.oracle.obi.models.Prompt
import com.oracle.obi.models.PromptSetValue
import com.oracle.obi.models.PromptSetValueWithCaption
import com.oracle.obi.utils.generics.GenericTextWatcher

class PromptListDialog : BasePromptListDialog() {
    lateinit var binding: ViewFilterRvBinding
    private val TAG = "PromptListDialog"
    /**
     * Collects options changed while the spinner shows a ranked-first or ranked-last operator. At
     * apply time it replaces selectedOptions.
     */
    var selectedTopOrBottomOptions: MutableList<PopulatedOptions> = ArrayList()

    override fun getTAG(): String { return TAG }

    override fun initializeViewBindingRoot(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) {
        binding = ViewFilterRvBinding.inflate(inflater, container, false)
    }

    override fun getBindingView() = binding.root

    /**
     * The checkbox starts hidden and is shown only when the prompt allows all choices. The
     * listener is detached before isChecked is synced to the adapter, so setting it does not fire
     * checkAll or uncheckAll.
     */
    override fun checkSelectAll() {
        binding.apply {
            ckAll.visibility = View.GONE
            val item = item
            if (item.prompt.availableOptions?.includeAllChoices == true) {
                ckAll.visibility = View.VISIBLE
                ckAll.setOnCheckedChangeListener(null)
                ckAll.isChecked = adapter.areAllChecked()
                ckAll.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) adapter.checkAll() else adapter.uncheckAll()
                }
            }
        }
    }

    override fun addSearchTextListener() {
        binding.textSearch.addTextChangedListener(object : GenericTextWatcher() {
            // Runs on every keystroke. Prompts with server search send a new request each time;
            // otherwise the adapter gets the locally filtered list together with the current
            // selection.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (item.prompt.isShowSearchExist) {
                    doServerSearch()
                } else {
                    adapter.setFilterData(
                        filter(s.toString()),
                        selectedOptions
                    )
                }
            }
        })
    }

    override fun showRecyclerViewSearch(prompt: Prompt) {
        prompt.availableOptions?.populatedOptions?.let {
            // The search box appears for more than 10 options, or for a BETWEEN operator whatever
            // the count. For example, 11 options show it and 10 options hide it. A null options
            // list or null availableOptions also hides it.
            if (it.size > 10 || prompt.operator == PROMPT_OPERATOR.BETWEEN) {
                binding.textSearch.visibility = View.VISIBLE
            } else {
                binding.textSearch.visibility = View.GONE
            }
        } ?: kotlin.run {
            binding.textSearch.visibility = View.GONE
        }
    }

    override fun getApplyView(): TextView {
        return binding.buttonApply
    }

    override fun getCancelView(): TextView {
        return binding.buttonClear
    }

    override fun showRvWithData() {
        binding.filterRv.visibility = View.VISIBLE
        binding.catalogNoItems?.viewNoItemsLayout?.visibility = android.view.View.GONE
    }

    override fun showNoItems() {
        binding.filterRv.visibility = View.GONE
        binding.catalogNoItems?.viewNoItemsLayout?.visibility = android.view.View.VISIBLE
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.filterRv
    }

    override fun getSearchView(): View {
        return binding.textSearch
    }

    override fun addAdditionalListener() {
        // Saves the original options and multi-select flag before the spinner can replace them
        // with ranked values, so they can be restored later. A null multiSelect is saved as false.
        if (this.item.prompt.isPromptedOperator) {
//                Save the prompt items
            this.item.prompt.backupPopulatedOptions = this.item.prompt.availableOptions!!.populatedOptions
            this.item.prompt.backupMultiselect = this.item.prompt.multiSelect ?: false
        }

        binding.spinnerPrompFilter.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedItem = adapterView?.getItemAtPosition(position)!!

                // Ranked first and ranked last switch the prompt to single select and swap in the
                // top or bottom values. Any other choice restores the saved list and flag, then
                // the adapter redraws from the prompt.
                if (selectedItem == getString(R.string.is_ranked_first) || selectedItem == getString(R.string.is_ranked_last)) {
                    this@PromptListDialog.item.prompt.multiSelect = false
                    this@PromptListDialog.item.prompt.availableOptions!!.populatedOptions =
                        this@PromptListDialog.getTopOrBottomValues()
                    adapter.setPromptData(this@PromptListDialog.item.prompt)
                } else {
                    this@PromptListDialog.item.prompt.multiSelect =
                        this@PromptListDialog.item.prompt.backupMultiselect
                    this@PromptListDialog.item.prompt.availableOptions!!.populatedOptions =
                        this@PromptListDialog.item.prompt.backupPopulatedOptions
                    adapter.setPromptData(this@PromptListDialog.item.prompt)
                }

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }

    override fun addFilterPromptListener() {
        adapter.listener = object : FilterPromptAdapter.FilterPromptListener {
            override fun onUserClicked() {
                checkSelectAll()
            }

            override fun onItemChanged(
                options: PopulatedOptions,
                prompt: Prompt
            ) {
                // For ranking operators only the side list changes. Removing and re-adding keeps
                // one entry per equal option, moved to the end, and the main options are left
                // untouched.
                if (getOperator() == "top" || getOperator() == "bottom") {
                    selectedTopOrBottomOptions.remove(options)
                    selectedTopOrBottomOptions.add(options)
                } else {
                    // Duplicates are avoided by equality: a checked option is added only if no
                    // equal entry exists, and an unchecked one removes the matching entry if
                    // present.
                    if (options.selected) {
                        if (isOptionsExist(options) == null) {
                            selectedOptions.add(options)
                        }
                    } else {
                        isOptionsExist(options)?.let {
                            selectedOptions.remove(it)
                        }
                    }

//                    Populate the main list
                    val prompt = this@PromptListDialog.item.prompt

                    // Copies the checked state onto every main option with the same codeValue, so
                    // the full list agrees with the selection after filtering or server searches.
                    prompt.availableOptions?.populatedOptions?.let {
                        for (selected in it) {
                            if (selected.codeValue!! == options.codeValue) {
                                selected.selected = options.selected
                            }
                        }
                    }
                }
            }

            // Returns the stored element that equals the given one, or null when there is none.
            // Callers remove the stored instance, not the argument.
            fun isOptionsExist(options: PopulatedOptions): PopulatedOptions? {
                for (obj in selectedOptions) {
                    if (obj == options) {
                        return obj
                    }
                }
                return null
            }

            override fun onLoadMoreClicked(prompt: Prompt) {}
        }
    }



    /**
     * While a request runs, only the progress indicator stays visible. The list, spinner, empty
     * view and apply and clear buttons are all hidden.
     */
    override fun showLoading() {
        binding.filterRv.visibility = View.GONE
        binding.dotProgressBar.visibility = View.VISIBLE
        binding.spinnerPrompFilter.visibility = View.GONE
        binding.catalogNoItems?.viewNoItemsLayout?.visibility = android.view.View.GONE
        binding.okCancelLayout.visibility = android.view.View.GONE
    }

    override fun hideLoading() {
        binding.filterRv.visibility = View.VISIBLE
        binding.dotProgressBar.visibility = View.GONE
        // The operator spinner comes back only for prompts whose operator is "prompted"; all other
        // prompts keep it hidden.
        if (item.prompt.operator == "prompted")
            binding.spinnerPrompFilter.visibility = View.VISIBLE
        else
            binding.spinnerPrompFilter.visibility = View.GONE
        binding.catalogNoItems?.viewNoItemsLayout?.visibility = android.view.View.GONE
        binding.okCancelLayout.visibility = android.view.View.VISIBLE
    }

    override fun launchRecyclerViewEvent(
        adapter: FilterPromptAdapter,
        item: FilterItem
    ) {
        val valueToKeep: MutableList<PromptSetValue> = ArrayList()
        val valueToReturn: MutableList<Any> = ArrayList()
        val captions: MutableList<String> = ArrayList()
        var value: PromptSetValue
        val needCaption = adapter.prompt.isCaptionNeeded

        // For ranking operators this assigns the list reference itself, so afterwards both fields
        // point to the same list.
        if (getOperator() == "top" || getOperator() == "bottom") {
            this@PromptListDialog.selectedOptions = this@PromptListDialog.selectedTopOrBottomOptions
        }

        this@PromptListDialog.selectedOptions?.let {
            for (o: PopulatedOptions in it) {
                // Only options still marked selected produce values. The caption variant is used
                // when the prompt needs captions.
                if(o.selected) {
                    value = if(needCaption) {
                        PromptSetValueWithCaption.getPromptSetValueWithCaption(o.caption!!, o.codeValue!!, o.geteType())
                    } else {
                        PromptSetValue.getPromptSetValue(o.codeValue!!, o.geteType())
                    }
                    valueToReturn.add(this@PromptListDialog.getValue(o))
                    valueToKeep.add(value)
                    // Captions are joined with joinToString's default separator, so "A" and "B"
                    // become "A, B" for the apply callback.
                    captions.add(o.caption!!)
                }
            }
        }

        // The values and operator are stored on the prompt before onPromptChanged runs, so that
        // method sees the final selection.
        item.prompt.selectedValues = valueToKeep
        item.prompt.promptOperator = this@PromptListDialog.getOperator()
        this@PromptListDialog.onPromptChanged(item.prompt, item)
        this@PromptListDialog.applyCallbackListener.onApplyClicked(captions.joinToString())
    }

    private fun doServerSearch() {
        showLoading()
        // The search key is built as a contains match on the box text and kept on the prompt. A
        // request is sent only when the key is non-null and a listener exists.
        val filter = listOf(binding.textSearch.text.toString())
        val searchKey = getPromptKeySearch(item.prompt, true, PROMPT_OPERATOR.OP_CONTAINS, filter)
        item.prompt.promptSearch = searchKey

        searchKey?.let {
            listener?.let { listener ->
                listener.onPromptSearchRequested(item.prompt, searchKey, object :
                    FilterAdapter.ValuesCallback {
                    override fun onDataReady(prompt: Prompt, values: AvailableValuesWrapper) {
                        hideLoading()
                        // A non-empty result refreshes the current values, the adapter items and
                        // the selections, then redraws the item in its open state. An empty result
                        // shows the no-items view instead.
                        if (values.availableValuesResultJson!!.populatedOptionsList!!.isNotEmpty()) {
                            updateCurrentValues(item)
                            adapter.updateItems(values)
                            updateSelectedValues(values)
                            item.invalidate(prompt, true, FilterItem.REDRAW_OPEN)
                            binding.filterRv.visibility = View.VISIBLE
                            binding.catalogNoItems?.viewNoItemsLayout?.visibility = View.GONE
                        } else {
                            binding.filterRv.visibility = View.GONE
                            binding.catalogNoItems?.viewNoItemsLayout?.visibility = View.VISIBLE
                        }
                    }
                })
            }
        }
    }

    /**
     * Maps the spinner's displayed text to an operator key by comparing it with localized strings,
     * and text that matches none of them yields "none". For example, the ranked-first text gives
     * "top", which onItemChanged and launchRecyclerViewEvent both check.
     */
    override fun getOperator(): String {
        var operator = "none"
        val spinner = binding.spinnerPrompFilter
        val selectedValue = spinner.selectedItem.toString()

        when (selectedValue) {
            getString(R.string.is_equal_to) -> operator = "in"
            getString(R.string.is_not_equal_to) -> operator = "notIn"
            getString(R.string.is_less_than) -> operator = "less"
            getString(R.string.is_greater_than) -> operator = "greater"
            getString(R.string.is_less_than_or_equal_to) -> operator = "lessOrEqual"
            getString(R.string.is_greater_than_or_equal_to) -> operator = "greaterOrEqual"
            getString(R.string.is_null) -> operator = "null"
            getString(R.string.is_not_null) -> operator = "notNull"
            getString(R.string.is_ranked_first) -> operator = "top"
            getString(R.string.is_ranked_last) -> operator = "bottom"
            getString(R.string.is_like) -> operator = "like"
            getString(R.string.is_not_like) -> operator = "notLike"
        }
        return operator
    }

    companion object {
        /**
         * Builds the dialog and passes the item, listener and apply callback to init before
         * returning it.
         */
        fun getInstance(
            item: FilterItem,
            listener: FilterAdapter.FilterListener,
            applyCallback: BasePromptListDialog.applyCallback
        ): PromptListDialog {
            val dialog = PromptListDialog()
            dialog.init(item, listener, applyCallback)
            return dialog
        }
    }
}
