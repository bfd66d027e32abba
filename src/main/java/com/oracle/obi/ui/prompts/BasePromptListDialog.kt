/*
 * Shows a prompt's selectable values in a paged list inside a dialog, while subclasses supply the
 * binding, views, search and selection UI. onCreateView fixes the call order: the subclass binding
 * is built, the adapter is created and attached, then the layout manager, scroll pager and click
 * listeners are wired, and getData fills the list. getData either builds a fixed list of counts,
 * asks the FilterListener to load values asynchronously, or reuses options already loaded.
 * Selection lives in the selected flag of each PopulatedOptions and is mirrored into
 * selectedOptions. init must run before the view is created because the item, the listener and the
 * callback are lateinit.
 */
package com.oracle.obi.ui.prompts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.oracle.obi.R
import com.oracle.obi.adapters.EndlessScrollListener
import com.oracle.obi.common.utils.PROMPT_TYPE
import com.oracle.obi.handlers.prompts.FilterAdapter
import com.oracle.obi.handlers.prompts.FilterDrawerHandler
import com.oracle.obi.handlers.prompts.FilterItem
import com.oracle.obi.handlers.prompts.FilterPromptAdapter
import com.oracle.obi.models.AvailableValuesWrapper
import com.oracle.obi.models.PopulatedOptions
import com.oracle.obi.models.Prompt
import com.oracle.obi.models.PromptSearch
import com.oracle.obi.models.Value
import com.oracle.obi.utils.ObiLog

import java.util.Locale

abstract class BasePromptListDialog : DialogFragment() {
    /**
     * Tag used for ObiLog messages; subclasses may override it.
     */
    open fun getTAG(): String = "PromptBetweenListDialog"

    abstract fun initializeViewBindingRoot(inflater: LayoutInflater, container: ViewGroup?)
    abstract fun getBindingView(): View
    abstract fun getRecyclerView(): RecyclerView
    abstract fun getApplyView(): TextView
    abstract fun getCancelView(): TextView
    abstract fun getSearchView(): View
    abstract fun addSearchTextListener()
    abstract fun addFilterPromptListener()
    abstract fun showNoItems()
    abstract fun showRvWithData()
    abstract fun getOperator(): String
    abstract fun showRecyclerViewSearch(prompt: Prompt)
    abstract fun showLoading()
    abstract fun hideLoading()

    interface applyCallback {
        fun onApplyClicked(value: String)
    }

    /**
     * Assigned in addScrollListener during initDisplay; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scrollListener: EndlessScrollListener

    /**
     * Set only through init, which must be called before onCreateView because initAdapter and
     * getData read these fields at once.
     */
    lateinit var item: FilterItem
    lateinit var listener: FilterAdapter.FilterListener
    lateinit var applyCallbackListener: applyCallback

    /**
     * Created in initAdapter, which onCreateView runs before initDisplay and getData, so the click
     * and scroll listeners always find it set.
     */
    lateinit var adapter: FilterPromptAdapter

    open fun getData() {
        // Three cases: a top/bottom operator gets a fixed count list, options not yet valid are
        // fetched asynchronously, and valid options only have their selection rebuilt.
        if (item.prompt.isOperatorTorOrBottom) {
            // A top/bottom prompt must already have availableOptions, or the non-null assertion
            // throws.
            val availableOptions = item.prompt.availableOptions!!
            availableOptions.populatedOptions = getTopOrBottomValues()
            adapter.setPromptData(item.prompt)
        } else if (!item.prompt.isValidPromptOptions) {
            // Loading stays visible until onDataReady calls hideLoading; if the callback never
            // arrives, it stays shown.
            showLoading()
            listener.onPromptOpened(item.prompt,
                object : FilterAdapter.ValuesCallback {
                    override fun onDataReady(promp: Prompt, values: AvailableValuesWrapper) {
                        // The backup is taken before updateCurrentValues changes the selected
                        // flags.
                        item.prompt.backupPopulatedOptions =
                            item.prompt.availableOptions!!.populatedOptions
                        hideLoading()
                        ObiLog.d(getTAG(), "onDataReady ")
                        updateCurrentValues(item)
                        // The prompt keeps bMoreValues so that getMoreValues later knows whether
                        // another page exists; a null result JSON throws here.
                        promp.bMoreValues = values.availableValuesResultJson!!.bMoreValues
                        adapter.setPromptData(promp)
                        checkSelectAll()
                        showRecyclerViewSearch(item.prompt)
                    }
                })
        } else {
            // No fetch happens here, so selectedOptions is rebuilt from the flags the options
            // already carry.
            updateSelectedValues(item)
            hideLoading()
        }
    }

    /**
     * Counts offered for top or bottom operators, kept in ascending order.
     */
    val TOP_BOTTOM_VALUES = listOf(
        "1",
        "2",
        "3",
        "4",
        "5",
        "10",
        "15",
        "20",
        "25",
        "30",
        "50",
        "75",
        "100",
        "200",
        "300",
        "500",
        "1000",
        "2500",
        "5000",
        "10000"
    )

    /**
     * Each count becomes an option with the same string for both of its first two arguments and 0
     * for the third, for example "10" gives PopulatedOptions("10", "10", 0).
     */
    fun getTopOrBottomValues() = TOP_BOTTOM_VALUES.map { PopulatedOptions(it, it, 0) }.toList()

    /**
     * Hook with no behaviour here; it runs at the end of initDisplay and again after asynchronous
     * data arrives.
     */
    open fun checkSelectAll() {

    }

    fun init(
        item: FilterItem,
        listener: FilterAdapter.FilterListener,
        applyCallback: applyCallback
    ) {
        this.item = item
        this.listener = listener
        this.applyCallbackListener = applyCallback
    }

    /**
     * showRecyclerViewSearch runs before the adapter is attached to the RecyclerView.
     */
    fun initAdapter() {
        adapter = FilterPromptAdapter(item.prompt)

        showRecyclerViewSearch(item.prompt)
        getRecyclerView().adapter = adapter
    }

    open fun initDisplay() {
        // The layout manager must exist before addScrollListener, because the endless scroll
        // listener is built around it.
        val layoutManager = LinearLayoutManager(requireContext())
        getRecyclerView().layoutManager = layoutManager
        addScrollListener(layoutManager)
        getRecyclerView().addOnScrollListener(scrollListener)

        addFilterPromptListener()
        addSearchTextListener()
        addApplyClickListener()
        addCancelClickListener()
        // Hook for subclass listeners; it is empty here.
        addAdditionalListener()

        checkSelectAll()
    }

    open fun addAdditionalListener() {

    }

    private fun addScrollListener(layoutManager: LinearLayoutManager) {
        scrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Triggered only when new data needs to be appended to the list
                getMoreValues(item.prompt)?.let {
                    listener?.onPromptSearchRequested(
                        item.prompt, it,
                        object : FilterAdapter.ValuesCallback {
                            override fun onDataReady(promp: Prompt, values: AvailableValuesWrapper) {
                                // The adapter's isLoading flag takes the page's bMoreValues, so it
                                // is true while more values remain.
                                adapter.isLoading = values.availableValuesResultJson!!.bMoreValues
                                // Options on the new page are marked selected when they match the
                                // prompt's current values, before the adapter appends them.
                                updateCurrentValuesExtra(
                                    item,
                                    values.availableValuesResultJson?.populatedOptionsList
                                )
                                adapter.addMoreItems(values)
                                ObiLog.d(getTAG(), "onDataReady for more values")
                            }
                        })
                }
            }
        }
    }

    private fun addCancelClickListener() {
        getCancelView().setOnClickListener {
            // Cancel marks the item closed and makes the adapter revert its changes before
            // dismissing.
            item.open = false
            adapter.cancelAllChanges()
            dismiss()
        }
    }

    private fun addApplyClickListener() {
        getApplyView().setOnClickListener {
            // Apply passes the adapter and item to launchRecyclerViewEvent, which does nothing
            // here, then dismisses.
            launchRecyclerViewEvent(adapter, item)
            dismiss()
        }
    }

    open fun launchRecyclerViewEvent(adapter: FilterPromptAdapter, item: FilterItem) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initializeViewBindingRoot(inflater, container)

        // The inflater is kept in layInflater after the subclass binding is created.
        layInflater = inflater
        initAdapter()
        initDisplay()
        getData()
        return getBindingView()
    }

    override fun onStart() {
        super.onStart()
        val width = resources.getDimensionPixelSize(R.dimen.prompt_list_dialog_width)
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        // The window takes the dimension's width, or MATCH_PARENT when it resolves to zero or
        // less. The height wraps its content.
        dialog?.window?.setLayout(
            if (width <= 0) height else width,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The match ignores case under the default locale and checks whether the query is contained in
     * the caption. For example, the query "LU" keeps the caption "Blue". Options with a null
     * caption never match, and an empty query keeps every option.
     */
    fun filter(query: String): MutableList<PopulatedOptions?> {
        val filteredList: MutableList<PopulatedOptions?> = ArrayList()
        item.prompt.availableOptions?.populatedOptions?.apply {
            if (query.isNotEmpty()) {
                filteredList.addAll(
                    ArrayList(
                        this.filter {
                            it?.caption?.lowercase(Locale.getDefault())
                                ?.contains(query.lowercase(Locale.getDefault())) == true
                        }
                    )
                )
            } else {
                filteredList.addAll(this)
            }
        }
        // The list also ends up empty when the prompt has no availableOptions or populatedOptions,
        // which shows the no-items state.
        if (filteredList.isEmpty()) {
            showNoItems()
        } else {
            showRvWithData()
        }
        return filteredList
    }

    lateinit var layInflater: LayoutInflater

    /**
     * Holds the options found selected on the last call to updateSelectedValues(FilterItem).
     */
    var selectedOptions: MutableList<PopulatedOptions> = mutableListOf()

    /**
     * Marks each result option whose codeValue equals that of any entry in selectedOptions; it
     * only sets flags and never clears one.
     */
    open fun updateSelectedValues(values: AvailableValuesWrapper) {
        selectedOptions.forEach {
            val codeValue = it.codeValue

            values.availableValuesResultJson?.populatedOptionsList?.forEach {
                if (it.codeValue == codeValue) {
                    it.selected = true
                }
            }
        }
    }

    open fun updateSelectedValues(filterItem: FilterItem) {
        // A new list replaces the old one, so options deselected since the last rebuild drop out.
        selectedOptions = mutableListOf()
        filterItem.prompt.availableOptions?.populatedOptions?.forEach {
            if (it.selected) {
                selectedOptions.add(it)
            }
        }
    }

    /**
     * Works like updateCurrentValues on a fetched page, but the PROMPT_NULL, PROMPT_NONE and
     * PROMPT_ALL codes get no special handling here.
     */
    fun updateCurrentValuesExtra(filterItem: FilterItem, populatedOptionsList: List<PopulatedOptions>?) {
        filterItem.prompt.currentValues?.values?.forEach {
            val codeValue = it.codeValue
            populatedOptionsList?.forEach {
                if (it.codeValue == codeValue) {
                    it.selected = true
                }
            }
        }
    }

    /**
     * Current values are processed in order. PROMPT_NULL is skipped, PROMPT_NONE clears every
     * option, and PROMPT_ALL selects every option. Any other code selects the options that match
     * it, so a later PROMPT_NONE undoes selections made by earlier values.
     */
    fun updateCurrentValues(filterItem: FilterItem) {
        filterItem.prompt.currentValues?.values?.forEach {
            val codeValue = it.codeValue
            if (codeValue == FilterDrawerHandler.PROMPT_NULL) return@forEach
            if (codeValue == FilterDrawerHandler.PROMPT_NONE) {
                filterItem.prompt.availableOptions?.populatedOptions?.forEach {
                    it.selected = false
                }
                return@forEach
            }
            if (codeValue == FilterDrawerHandler.PROMPT_ALL) {
                filterItem.prompt.availableOptions?.populatedOptions?.forEach {
                    it.selected = true
                }
                return@forEach
            }

            filterItem.prompt.availableOptions?.populatedOptions?.forEach {
                if (it.codeValue == codeValue) {
                    it.selected = true
                }
            }
        }

        // selectedOptions is rebuilt from the flags that were just set.
        updateSelectedValues(filterItem)
    }

    fun onPromptChanged(prompt: Prompt, filterItem: FilterItem) {
        // The prompt must have a parentObject, or the non-null assertion throws.
        listener?.onFilterValueChangedPerPrompt(prompt, prompt.parentObject!!)
    }

    fun getValue(populatedOptions: PopulatedOptions): Value {
        // Copies the type, caption and code value into a new Value.
        val value = Value()
        value.eType = populatedOptions.geteType()

        value.caption = populatedOptions.caption
        value.codeValue = populatedOptions.codeValue
        return value
    }

    /**
     * The next page follows the prompt's current page, for example page 2 after page 1, while the
     * last answer said more values remain. Other prompt types return null and get no paging.
     */
    fun getMoreValues(prompt: Prompt): PromptSearch? {
        if (prompt.promptType == PROMPT_TYPE.PROMPT_TYPE_COLUMN_FILTER && prompt.bMoreValues) {
            val search = PromptSearch()
            search.bSearchCaseInsensitive = false
            search.nCurrentPage = prompt.nCurrentPage + 1
            search.sOperator = null
            search.bSelectByCodeValue = false
            return search
        }
        return null
    }

    /**
     * Builds a first-page search (page 0) for the given keys and operator; it returns null unless
     * the prompt is a column filter.
     */
    fun getPromptKeySearch(
        prompt: Prompt,
        isCaseInsensitive: Boolean,
        operator: String,
        values: List<String>,
    ): PromptSearch? {
        if (prompt.promptType == PROMPT_TYPE.PROMPT_TYPE_COLUMN_FILTER) {
            val search = PromptSearch()
            search.bSearchCaseInsensitive = isCaseInsensitive
            search.nCurrentPage = 0
            search.aSearchKeys = values.toMutableList()
            search.sOperator = operator
            search.bSelectByCodeValue = false
            return search
        }
        return null
    }
}
