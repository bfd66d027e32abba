/*
 * Shows a "between" prompt as one shared option list with two search boxes, so the user can pick a
 * lower and an upper bound. Which bound the list edits depends on focus. While the "from" box has
 * focus, selections, searches and highlighting go to selectedFromValue. Otherwise, including when
 * neither box has focus, they go to selectedToValue. getData either reuses the loaded options or
 * asks the listener to load them, then restores both bounds from the prompt's current values. On
 * apply, the bounds are written to selectedValues in from-then-to order and the joined captions
 * are reported.
 */
package com.oracle.obi.ui.prompts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oracle.obi.common.utils.PROMPT_OPERATOR
import com.oracle.obi.databinding.ViewFilterBetweenRvBinding
import com.oracle.obi.handlers.prompts.FilterAdapter
import com.oracle.obi.handlers.prompts.FilterItem
import com.oracle.obi.handlers.prompts.FilterPromptAdapter
import com.oracle.obi.models.AvailableValuesWrapper
import com.oracle.obi.models.PopulatedOptions
import com.oracle.obi.models.Prompt
import com.oracle.obi.models.PromptSetValue
import com.oracle.obi.models.PromptSetValueWithCaption
import com.oracle.obi.models.Value
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.generics.GenericTextWatcher

class PromptBetweenListDialog : BasePromptListDialog() {

    companion object {
        /**
         * Builds the dialog and runs init with the item, listener and callback, so these are set
         * before any view code reads item, listener or applyCallbackListener.
         */
        fun getInstance(item: FilterItem,
                        listener: FilterAdapter.FilterListener,
                        applyCallback: BasePromptListDialog.applyCallback): PromptBetweenListDialog {

            val instance = PromptBetweenListDialog()
            instance.init(item, listener, applyCallback)
            return instance
        }
    }

    /**
     * Assigned only in initializeViewBindingRoot. Every view accessor and state method below reads
     * it, so that call must come first.
     */
    lateinit var binding: ViewFilterBetweenRvBinding
    override fun getSearchView(): View = binding.layoutSearchButtons

    /**
     * Both watchers call doSmartSearch, which picks the bound by current focus and not by which
     * box changed. Because TextView.setText also fires these watchers, a caption written by
     * onItemChanged starts a search for that caption.
     */
    override fun addSearchTextListener() {
        binding.textSearchFrom.addTextChangedListener(object : GenericTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                doSmartSearch(s.toString())
            }
        })

        binding.textSearchTo.addTextChangedListener(object : GenericTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                doSmartSearch(s.toString())
            }
        })
    }

    override fun getOperator(): String {
        return PROMPT_OPERATOR.OP_CONTAINS
    }

    override fun getApplyView(): TextView = binding.buttonApply
    override fun getCancelView(): TextView = binding.buttonClear

    override fun showRvWithData() {
        binding.filterRv.visibility = View.VISIBLE
        binding.catalogNoItems?.viewNoItemsLayout?.visibility = View.GONE
    }

    override fun showNoItems() {
        binding.filterRv.visibility = View.GONE
        binding.catalogNoItems?.viewNoItemsLayout?.visibility = View.VISIBLE
    }

    override fun getRecyclerView(): RecyclerView = binding.filterRv

    private val TAG: String = "PromptBetweenListDialog"

    override fun initializeViewBindingRoot(inflater: LayoutInflater, container: ViewGroup?) {
        binding = ViewFilterBetweenRvBinding.inflate(inflater, container, false)
    }

    override fun getBindingView(): View {
        return binding.root
    }

    override fun getTAG(): String {
        return TAG
    }

    /**
     * Also hides the ok/cancel row, so apply and clear are not shown while values load.
     * hideLoading brings them back.
     */
    override fun showLoading() {
        binding.filterRv.visibility = View.GONE
        binding.dotProgressBar.visibility = View.VISIBLE
        binding.catalogNoItems?.viewNoItemsLayout?.visibility = View.GONE
        binding.okCancelLayout.visibility = View.GONE
    }

    override fun hideLoading() {
        binding.filterRv.visibility = View.VISIBLE
        binding.dotProgressBar.visibility = View.GONE
        binding.catalogNoItems?.viewNoItemsLayout?.visibility = View.GONE
        binding.okCancelLayout.visibility = View.VISIBLE
    }


    /**
     * Options already loaded are reused without a request. Otherwise the listener loads them, and
     * the callback restores the bounds, highlights them, and pushes the prompt into the adapter.
     */
    override fun getData() {
        if (item.prompt.isValidPromptOptions) {
            // Bounds are restored before highlighting, because updateListWithFromOrToValues marks
            // options by the bound's code value and finds nothing while the bound is null.
            updateFromAndToValues()
            updateListWithFromOrToValues()
            hideLoading()
        } else {
            showLoading()
            listener?.onPromptOpened(this.item.prompt, object : FilterAdapter.ValuesCallback {
                override fun onDataReady(promp: Prompt, values: AvailableValuesWrapper) {
                    // Keeps the freshly loaded option list in backupPopulatedOptions before
                    // anything else touches the prompt. This relies on availableOptions having
                    // been filled by the load.
                    item.prompt.backupPopulatedOptions = item.prompt.availableOptions!!.populatedOptions
                    hideLoading()
                    ObiLog.d(TAG, "onDataReady ")
                    updateFromAndToValues()
                    updateListWithFromOrToValues()

                    // Copies the server's more-values flag onto the prompt before the adapter
                    // receives it.
                    promp.bMoreValues = values.availableValuesResultJson!!.bMoreValues
                    adapter.setPromptData(promp)
                    showRecyclerViewSearch(item.prompt)
                }
            })
        }
    }

    /**
     * Fills only bounds that are still null, so a bound the user already chose is never
     * overwritten. This overload matches against a server search result. The one below matches
     * against the prompt's stored options.
     */
    fun updateFromAndToValues(values: AvailableValuesWrapper) {
        val fromValue = item.prompt.selectedFromValue
        if (fromValue == null) {
            updateFromValue(values.availableValuesResultJson?.populatedOptionsList)
        }
        if (item.prompt.selectedToValue == null) {
            updateToValue(values.availableValuesResultJson?.populatedOptionsList)
        }
    }

    fun updateFromAndToValues() {
        val fromValue = item.prompt.selectedFromValue
        if (fromValue == null) {
            updateFromValue(item.prompt.availableOptions?.populatedOptions)
        }
        if (item.prompt.selectedToValue == null) {
            updateToValue(item.prompt.availableOptions?.populatedOptions)
        }
    }


    /**
     * Index 0 of currentValues is the lower bound. If currentValues holds codes ["10", "20"], the
     * option whose codeValue is "10" becomes selectedFromValue. If no option matches, the bound
     * stays null. If several options match, the last one wins.
     */
    fun updateFromValue(listOptions: List<PopulatedOptions>?) {
        val currentValues = item.prompt.currentValues?.values

        if (currentValues != null && currentValues.isNotEmpty()) {
            val currentCodeValue = currentValues[0].codeValue

            listOptions?.forEach { option ->
                if (option.codeValue == currentCodeValue) {
                    item.prompt.selectedFromValue = option
                }
            }
        }
    }

    fun updateToValue(listOptions: List<PopulatedOptions>?) {
        val currentValues = item.prompt.currentValues?.values

        // Index 1 is the upper bound, so at least two current values are needed. With ["10",
        // "20"], the option with codeValue "20" becomes selectedToValue.
        if (currentValues != null && currentValues.size > 1) {
            val currentCodeValue = currentValues[1].codeValue

            listOptions?.forEach { option ->
                if (option.codeValue == currentCodeValue) {
                    item.prompt.selectedToValue = option
                }
            }
        }
    }


    /**
     * Sets selected on every stored option whose code value equals the focused bound. No flag is
     * cleared here, so options marked earlier stay marked.
     */
    fun updateListWithFromOrToValues() {
        val selectedValue = if (binding.textSearchFrom.hasFocus()) {
            item.prompt.selectedFromValue
        } else {
            item.prompt.selectedToValue
        }

        if (selectedValue != null) {
            val codeValue = selectedValue.codeValue

            item.prompt.availableOptions
                ?.populatedOptions
                ?.forEach { option ->
                    if (option.codeValue == codeValue) {
                        option.selected = true
                    }
                }
        }
    }

    override fun initDisplay() {
        super.initDisplay()

        // When the box gains focus with empty text, the full list is shown with this bound
        // highlighted. With text, the search is rerun, which may be a server request when
        // isShowSearchExist is set.
        binding.textSearchFrom.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (binding.textSearchFrom.text.toString().isEmpty()) {
                    adapter.setFilterData(
                        filter(binding.textSearchFrom.text.toString()),
                        item.prompt.selectedFromValue
                    )
                } else {
                    doSmartSearch(binding.textSearchFrom.text.toString())
                }
            }
        }
        binding.textSearchTo.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (binding.textSearchTo.text.toString().isEmpty()) {
                    adapter.setFilterData(
                        filter(binding.textSearchTo.text.toString()),
                        item.prompt.selectedToValue
                    )
                } else {
                    doSmartSearch(binding.textSearchTo.text.toString())
                }
            }
        }
    }

    override fun addFilterPromptListener() {
        adapter.listener = (object : FilterPromptAdapter.FilterPromptListener {
            override fun onUserClicked() {
                checkSelectAll()
            }

            // Selecting an option sets the focused bound. Deselecting clears it, but the caption
            // is still written into the box. In both cases setText triggers a new search through
            // the text watcher.
            override fun onItemChanged(options: PopulatedOptions, prompt: Prompt) {
                if (options.selected) {
                    if (binding.textSearchFrom.hasFocus()) {
                        item.prompt.selectedFromValue = options
                        binding.textSearchFrom.setText(options.caption!!)
                    } else {
                        binding.textSearchTo.setText(options.caption!!)
                        item.prompt.selectedToValue = options
                    }

                } else {
                    if (binding.textSearchFrom.hasFocus()) {
                        item.prompt.selectedFromValue = null
                        binding.textSearchFrom.setText(options.caption!!)
                    } else {
                        binding.textSearchTo.setText(options.caption!!)
                        item.prompt.selectedToValue = null
                    }
                }
            }

            override fun onLoadMoreClicked(prompt: Prompt) {
                // not supported
            }
        })
    }

    /**
     * isShowSearchExist chooses between a server request and local filtering. A local filter keeps
     * the focused bound highlighted in the filtered list.
     */
    fun doSmartSearch(searchString: String) {
        if (item.prompt.isShowSearchExist) {
            doServerSearch(searchString)
        } else {
            if (binding.textSearchFrom.hasFocus()) {
                adapter.setFilterData(
                    filter(searchString),
                    item.prompt.selectedFromValue
                )
            } else {
                adapter.setFilterData(
                    filter(searchString),
                    item.prompt.selectedToValue
                )
            }
        }
    }

    /**
     * This function handles the server-side search for the prompt items.
     */
    private fun doServerSearch(searchValue: String) {
        // Hides the list and the ok/cancel row until the callback calls hideLoading.
        showLoading()

        val values = ArrayList<String>()
        values.add(searchValue)

        val promptKeySearch = getPromptKeySearch(
            item.prompt,
            true,
            PROMPT_OPERATOR.OP_CONTAINS,
            values
        )

        // The search key is stored on the prompt before the request is sent.
        item.prompt.promptSearch = promptKeySearch

        val listener = this.listener
        if (promptKeySearch != null && listener != null) {
            listener.onPromptSearchRequested(item.prompt,
                promptKeySearch,
                object : FilterAdapter.ValuesCallback {
                    override fun onDataReady(promp: Prompt, values: AvailableValuesWrapper) {
                        hideLoading()

                        // An empty result shows the no-items view and leaves the adapter and the
                        // bounds unchanged.
                        if (values.availableValuesResultJson!!
                                .populatedOptionsList!!.isNotEmpty()
                        ) {

                            // Unset bounds are first matched against the search result, so the
                            // adapter can highlight the focused one in the new items.
                            updateFromAndToValues(values)

                            if (binding.textSearchFrom.hasFocus()) {
                                adapter.updateItems(values, item.prompt.selectedFromValue)
                            } else {
                                adapter.updateItems(values, item.prompt.selectedToValue)
                            }

                            // Redraws the filter item in its open state with the searched prompt.
                            item.invalidate(promp, true, FilterItem.REDRAW_OPEN)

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

    override fun updateSelectedValues(filterItem: FilterItem) {
            filterItem.prompt.selectedFromValue
    }

    /**
     * Marks the focused bound as selected inside an incoming result, in the same way
     * updateListWithFromOrToValues does for stored options.
     */
    override fun updateSelectedValues(values: AvailableValuesWrapper) {
        val selectedValue = if (binding.textSearchFrom.hasFocus()) {
            item.prompt.selectedFromValue
        } else {
            item.prompt.selectedToValue
        }

        if (selectedValue != null) {
            val codeValue = selectedValue.codeValue

            values.availableValuesResultJson
                ?.populatedOptionsList
                ?.forEach { option ->
                    if (option.codeValue == codeValue) {
                        option.selected = true
                    }
                }
        }
    }


    override fun showRecyclerViewSearch(prompt: Prompt) {

        // The search row is shown when there are more than 10 options or the operator is BETWEEN.
        // Eight options with BETWEEN show it, eleven with another operator show it, and eight with
        // another operator hide it. It is also hidden when no options are loaded.
        prompt.availableOptions?.populatedOptions?.let { options ->
            if (options.size > 10 || (prompt.operator == PROMPT_OPERATOR.BETWEEN))  {
                binding.layoutSearchButtons.visibility = View.VISIBLE
            } else {
                binding.layoutSearchButtons.visibility = View.GONE
            }
        } ?: run {
            binding.layoutSearchButtons.visibility = View.GONE
        }
    }

    override fun launchRecyclerViewEvent(
        adapter: FilterPromptAdapter,
        item: FilterItem
    ) {
        // "From" is added before "to", so the values and captions keep that order and hold at most
        // two entries. A "to" without a "from" follows an empty "from", as in the between edit box,
        // so position still tells the bounds apart.
        val values = ArrayList<PromptSetValue>()
        val vList = ArrayList<Value>()
        val captionsList = ArrayList<String>()
        val isCaptionNeeded = adapter.prompt.isCaptionNeeded

        if (item.prompt.selectedFromValue != null) {
            val value = getPrompSetValue(item.prompt.selectedFromValue!!, isCaptionNeeded);
            vList.add(getValue(item.prompt.selectedFromValue!!))
            values.add(value)
            captionsList.add(item.prompt.selectedFromValue!!.caption!!)
        }

        if (item.prompt.selectedToValue != null) {
            if (values.isEmpty()) values.add(PromptSetValue.getPromptSetValue("", 0))
            val value = getPrompSetValue(item.prompt.selectedToValue!!, isCaptionNeeded);
            vList.add(getValue(item.prompt.selectedToValue!!))
            values.add(value)
            captionsList.add(item.prompt.selectedToValue!!.caption!!)
        }

        // selectedValues is set before onPromptChanged, so the change handler sees the new bounds.
        // The callback then gets captions joined with ", ", for example "2019, 2021", or one
        // caption if only one bound is set.
        item.prompt.selectedValues = values;
        onPromptChanged(item.prompt, item);
        applyCallbackListener.onApplyClicked(captionsList.joinToString());

    }

    /**
     * When captions are needed, builds the caption-carrying variant from caption, code value and
     * type. Otherwise it builds a value from code value and type only.
     */
    fun getPrompSetValue(value: PopulatedOptions, isCaptionNeeded: Boolean): PromptSetValue {
        return if (isCaptionNeeded) PromptSetValueWithCaption.getPromptSetValueWithCaption(
            value.caption!!,
            value.codeValue!!,
            value.geteType()
        ) else PromptSetValue.getPromptSetValue(value.codeValue!!, value.geteType());
    }
}
