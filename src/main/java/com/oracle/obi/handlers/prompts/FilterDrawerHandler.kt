/*
 * Builds and drives a filter drawer from dashboard prompt steps. setContent keeps the usable
 * prompts as FilterItems, marks their options selected from each prompt's current values, sets
 * which buttons show, and binds the list adapter. Value changes from the adapter pass through this
 * handler to a single IFilterDrawerListener. They go on at once only when no Apply button is shown
 * or the prompt reports itself limited. setContent must run before any button click, because the
 * click paths dereference items and customPrompts with !!.
 */
package com.oracle.obi.handlers.prompts

import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.oracle.obi.R
import com.oracle.obi.common.utils.PROMPT_OPERATOR
import com.oracle.obi.common.utils.PROMPT_UI_CONTROL_TYPE
import com.oracle.obi.databinding.ViewFilterDrawerBinding
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.Prompt
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.PromptSearch
import com.oracle.obi.models.PromptStep

class FilterDrawerHandler(val binding: ViewFilterDrawerBinding, val activity: AppCompatActivity) :
    View.OnClickListener {

    /**
     * Single receiver for every drawer event; while it is null, clicks and value changes are
     * dropped.
     */
    var listener: IFilterDrawerListener? = null
    /**
     * The prompts that getValidPrompts kept. Set by setContent and read by the Apply click, so it
     * must be non-null before the user can press Apply.
     */
    var items: List<FilterItem>? = null
    /**
     * Custom prompt sets listed in the popup menu. A menu item's id is its index in this list.
     */
    var customPrompts: List<DashboardMetaData.PromptCustomization>? = null

    /**
     * Marker codes compared against a current value's codeValue in initializeValues.
     */
    companion object {
        val PROMPT_NULL: String = ")nqgtn("
        val PROMPT_NONE: String = ")nqgtu("
        val PROMPT_ALL: String = ")nqgtac("
        val PROMPT_ALL_COLUMN_VALUES: String = "*)nqgtac(*"
        val PROMPT_SLIDER_CONSTANT: String = "*)nqgtu(*"

    }

    /**
     * Registers this handler for the four buttons; onClick tells them apart by view id.
     */
    init {
        binding.buttonApply.setOnClickListener(this)
        binding.buttonClearPrompt.setOnClickListener(this)
        binding.buttonPromptList.setOnClickListener(this)
        binding.root.findViewById<View>(R.id.button_reset).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_apply -> {
                // Apply reaches the listener only when every required prompt has a value.
                // Otherwise a toast names the problem and nothing is applied.
                if (isAllRequiredFieldHasValues(items!!)) {
                    listener?.onApply()
                } else {
                    Toast.makeText(
                        binding.root.context,
                        binding.root.context.getString(R.string.required_fields),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            R.id.button_reset -> listener?.onClear()

            // Hides the clear button and restores the default title before the listener drops the
            // custom prompt. This reverses what a popup selection sets.
            R.id.button_clear_prompt -> {
                binding.buttonClearPrompt.visibility = View.GONE
                binding.textTitle.text = binding.root.context.getString(R.string.page_filters)
                listener?.onRemoveCustomPromptClicked()
            }

            R.id.button_prompt_list -> {
                val popup = PopupMenu(binding.root.context, v!!)
                val pmenu = popup.menu
                // Each menu item's id is its list index, so the click handler can look the entry
                // up directly. For example, the third entry gets id 2.
                customPrompts!!.forEachIndexed { index, promptCustomization ->
                    pmenu.add(0, index, 0, promptCustomization.name)
                }
                popup.setOnMenuItemClickListener { item ->
                    binding.textTitle.text = customPrompts!![item.itemId].name
                    binding.buttonClearPrompt.visibility = View.VISIBLE
                    listener?.onCustomPrompSelected(customPrompts!![item.itemId])
                    true
                }
                popup.show()
            }
        }
    }

    fun setContent(
        promptSteps: List<PromptStep>,
        customPromptList: List<DashboardMetaData.PromptCustomization>,
        isCustomPrompApplied: Boolean
    ) {
        // Order matters: items must exist before initializeValues marks selections and before
        // setAdapter binds them.
        this.customPrompts = customPromptList
        items = getValidPrompts(promptSteps)
        initializeValues(items!!)
        showOrHideApplyButton(promptSteps)
        showOrHideResetButton(promptSteps)
        showOrHideCustomPrompts(customPromptList, isCustomPrompApplied)
        setAdapter(items!!)
    }

    fun showOrHideCustomPrompts(
        customPrompts: List<DashboardMetaData.PromptCustomization>?,
        isCustomPrompApplied: Boolean
    ) {
        // The prompt list button shows only when there is at least one custom prompt. The clear
        // button shows only while a custom prompt is applied.
        binding.buttonPromptList.visibility =
            if (customPrompts!!.isNotEmpty()) View.VISIBLE else View.GONE
        binding.buttonClearPrompt.visibility =
            if (!isCustomPrompApplied) View.GONE else View.VISIBLE
    }


    // The apply button is hidden as soon as any step applies its prompts automatically
    private fun showOrHideResetButton(promptSteps: List<PromptStep>) {
        var autoApplyExists = false
        for (i in promptSteps) {
            // Stops at the first step that applies automatically. autoApplyPrompt is dereferenced
            // with !!, so a step with a null flag throws here.
            if (i.autoApplyPrompt!!) {
                autoApplyExists = true
                break
            }
        }
        binding.buttonApply.visibility = if (autoApplyExists) View.GONE else View.VISIBLE
    }

    /**
     * Returns false at the first required prompt without a value. An empty list yields true.
     */
    fun isAllRequiredFieldHasValues(items: List<FilterItem>): Boolean {
        items.forEach {
            if (it.prompt.isRequired()) {
                if (!it.prompt.hasValue()) {
                    return false
                }
            }
        }
        return true
    }

    fun isApplyButtonEnable(promptSteps: List<PromptStep>): Boolean {
        for (i in promptSteps) {
            if (i.isRequiredFieldExists()) {
                return false
            }
        }
        return true
    }

    private fun showOrHideApplyButton(promptSteps: List<PromptStep>) {
    }


    /**
     * Wraps the adapter's callbacks. Search, open and close pass straight through; value changes
     * are filtered first.
     */
    private fun setAdapter(items: List<FilterItem>) {
        val adapter = FilterAdapter(items, activity)
        adapter.listener = (object : FilterAdapter.FilterListener {
            override fun onPromptSearchRequested(
                variable: Prompt,
                promptSeach: PromptSearch,
                callback: FilterAdapter.ValuesCallback
            ) {
                listener?.onPromptSearchRequested(variable, promptSeach, callback)
            }

            override fun onPromptOpened(variable: Prompt, callback: FilterAdapter.ValuesCallback) {
                listener?.onPromptOpened(variable, callback)
            }

            override fun onFilterValueChangedPerPrompt(
                prompt: Prompt,
                selected: PromptMetaDatum
            ) {

                // The Apply button's visibility works as the "auto apply" switch. When Apply is
                // hidden, each change goes to the listener at once. When it is shown, changes wait
                // for Apply.
                val isApplyButtonVisible = binding.buttonApply.visibility == View.VISIBLE
                val isLimited = prompt.isPromptLimited(selected)

                // A limited prompt is always forwarded, with isConstrain true, whether or not
                // Apply is shown.
                if (isLimited) {
                    listener?.onFilterValueChangedPerPrompt(prompt, selected, isLimited)
                    return
                }

                if (!isApplyButtonVisible) {
                    listener?.onFilterValueChangedPerPrompt(prompt, selected, false)
                }
            }

            override fun onPromptClosed(variable: Prompt) {
                listener?.onPromptClosed(variable)
            }
        })


        binding.filterRv.layoutManager = LinearLayoutManager(binding.root.context)
        binding.filterRv.adapter = adapter
    }


    /**
     * Marks options selected from each prompt's current values, processed in order. The NULL
     * marker changes nothing, NONE clears every option and ALL selects every option. Any other
     * code selects the options whose codeValue matches it exactly, case included, and leaves the
     * others untouched. So the values [ALL, NONE] end with nothing selected.
     */
    private fun initializeValues(items: List<FilterItem>) {
        for (prompt in items) {
            prompt.prompt.currentValues?.values?.forEach {
                val currentValue = it.codeValue
                when (currentValue) {
                    PROMPT_NULL -> {
                    }

                    PROMPT_NONE -> {
                        prompt.prompt.availableOptions?.populatedOptions?.forEach { item ->
                            item.selected = false
                        }
                    }

                    PROMPT_ALL -> {
                        prompt.prompt.availableOptions?.populatedOptions?.forEach { item ->
                            item.selected = true
                        }
                    }

                    else -> {
                        prompt.prompt.availableOptions?.populatedOptions?.forEach { item ->
                            if (item.codeValue.equals(currentValue, false)) {
                                item.selected = true
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Keeps only prompts whose dataType is present and marked as explicitly not a hierarchy. Of
     * those, list-style, slider and calendar controls are kept as they are, and edit boxes are
     * kept after the check below.
     */
    private fun getValidPrompts(promptSteps: List<PromptStep>): List<FilterItem> {
        val prompts = mutableListOf<FilterItem>()

        for (i in promptSteps) {
            // When reading a step's prompts throws, the rest of that step is skipped. Prompts
            // already added from it stay, and later steps are still read.
            try {
                for (prompt in i.prompts) {
                    if (prompt.dataType != null && prompt.dataType!!.isHierarchy != null && !prompt.dataType!!.isHierarchy!!) {
                        if (prompt.uiControlType == PROMPT_UI_CONTROL_TYPE.CHECKBOX || prompt.uiControlType == PROMPT_UI_CONTROL_TYPE.DROPDOWN || prompt.uiControlType == PROMPT_UI_CONTROL_TYPE.LISTBOX || prompt.uiControlType == PROMPT_UI_CONTROL_TYPE.SLIDER || prompt.uiControlType == PROMPT_UI_CONTROL_TYPE.RADIOBUTTON || prompt.uiControlType == PROMPT_UI_CONTROL_TYPE.CALENDAR) {
                            prompts.add(FilterItem(prompt))
                            continue
                        }

                        if (prompt.uiControlType == PROMPT_UI_CONTROL_TYPE.EDIT_BOX) {


                            // An edit box whose operator is the currency selector is turned into a
                            // radio button before it is added. Any other edit box, including one
                            // using IN, is added unchanged.
                            if (prompt.operator == null || prompt.operator != PROMPT_OPERATOR.IN)
                                if (prompt.operator == PROMPT_OPERATOR.CURRENCY_SELECTOR_OP)
                                    prompt.uiControlType = PROMPT_UI_CONTROL_TYPE.RADIOBUTTON

                            prompts.add(FilterItem(prompt))
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
        return prompts
    }

    /**
     * Base class that re-declares every listener callback as abstract, so a subclass must
     * implement all of them.
     */
    abstract class FilterDrawerListener : IFilterDrawerListener {
        abstract override fun onApply()
        abstract override fun onClear()

        abstract override fun onPromptSearchRequested(
            variable: Prompt,
            promptSeach: PromptSearch,
            callback: FilterAdapter.ValuesCallback
        )


        abstract override fun onFilterValueChangedPerPrompt(
            prompt: Prompt,
            selected: PromptMetaDatum,
            isConstrain: Boolean
        )

        abstract override fun onPromptClosed(prompt: Prompt)
        abstract override fun onPromptOpened(prompt: Prompt, callback: FilterAdapter.ValuesCallback)
        abstract override fun onCustomPrompSelected(prompts: DashboardMetaData.PromptCustomization)
        abstract override fun onRemoveCustomPromptClicked()
    }

    interface IFilterDrawerListener {
        fun onApply()
        fun onClear()

        fun onPromptSearchRequested(
            variable: Prompt,
            promptSeach: PromptSearch,
            callback: FilterAdapter.ValuesCallback
        )


        /**
         * User selected value from the list
         */
        fun onFilterValueChangedPerPrompt(
            prompt: Prompt,
            selected: PromptMetaDatum,
            isConstrain: Boolean
        )

        /**
         * User closed the prompt
         */
        fun onPromptClosed(prompt: Prompt)

        /**
         * User clicked on a prompt
         */
        fun onPromptOpened(prompt: Prompt, callback: FilterAdapter.ValuesCallback)


        /**
         * Called with the entry chosen from the popup, after the title and clear button are
         * updated.
         */
        fun onCustomPrompSelected(
            prompt: DashboardMetaData.PromptCustomization
        )

        /**
         * Called after the drawer has hidden the clear button and reset its title.
         */
        fun onRemoveCustomPromptClicked()

    }


}
