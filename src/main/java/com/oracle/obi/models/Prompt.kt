/*
 * Models one report prompt: Gson-exposed fields plus unexposed state such as the operator, range
 * and selected values. Derived properties read the prompt type, control type and data type to
 * decide caption and code-value use. hasValue and getSelectedValuesText prefer selectedValues and
 * fall back to currentValues, treating a lone slider constant as empty.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose
import com.oracle.obi.common.utils.PROMPT_TYPE
import com.oracle.obi.common.utils.PROMPT_UI_CONTROL_TYPE
import com.oracle.obi.handlers.prompts.FilterDrawerHandler
import com.oracle.obi.utils.NumberUtils

class Prompt {

    /**
     * Declared lateinit, so reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backupPopulatedOptions: List<PopulatedOptions>
    var backupMultiselect = false

    @Expose
    var operator: String? = null
    @Expose
    var multiSelect: Boolean? = null
    @Expose
    var allowAutoComplete: Boolean? = null

    var parentObject: PromptMetaDatum? = null

    var nCurrentPage: Int = 0
    var bMoreValues: Boolean = false

    @Expose
    var availableOptions: AvailableOptions? = null
    @Expose
    var caption: String? = null
    @Expose
    var limitBy: PromptLimitBy? = null

    @Expose
    var promptType: String? = null

    @Expose
    var promptID: Int? = null

    @Expose
    var promptStreamID: String? = null

    @Expose
    var showSearch: String? = null

    @Expose
    var currentValues: CurrentValues? = null

    @Expose
    var allowUserTypeValues: Boolean? = null

    @Expose
    var requireUserInput: Boolean? = null

    @Expose
    var uiControlType: String? = null

    @Expose
    var description: String? = null

    var promptSearch: PromptSearch? = null

    @Expose
    var dataType: DataType? = null

    var promptOperator: String? = null

    var promptValueRange: PromptSetRange? = null

    var selectedFromValue: PopulatedOptions? = null

    var selectedToValue: PopulatedOptions? = null

    var selectedValues: List<PromptSetValue>? = null

    @Expose
    var attributes: Attributes? = null

    val isPromptedOperator: Boolean
        get() = operator == "prompted"

    /**
     * Required prompts get " * " appended, e.g. caption "Region" with requireUserInput true gives
     * "Region * ". A non-required prompt with a null caption throws on the !!.
     */
    val displayCaption: String
        get() {
            if (isRequired()) {
                return this.caption + " * "
            }
            return this.caption!!
        }

    /**
     * A null requireUserInput counts as not required.
     */
    fun isRequired(): Boolean {
        requireUserInput?.let {
            if (it) {
                return true
            }
        }
        return false
    }

    /**
     * dataType and its isDoubleColumnInput flag must both be non-null or the !! throws; currency
     * prompts need a caption even with single-column input.
     */
    val isCaptionNeeded: Boolean
        get() {
            return dataType!!.isDoubleColumnInput!! || (promptType == PROMPT_TYPE.PROMPT_TYPE_CURRENCY)
        }

    /**
     * Double-column input takes precedence. Such a prompt returns true only for the listed
     * list-style controls, even when it is a currency prompt. The currency test reads
     * currentPrompt.promptType, not this prompt's own type.
     */
    fun getUsedCodeVal(currentPrompt: Prompt): Boolean {
        if (dataType!!.isDoubleColumnInput!!) {
            if ((uiControlType == PROMPT_UI_CONTROL_TYPE.CHECKBOX) || (uiControlType == PROMPT_UI_CONTROL_TYPE.LIST)
                || (uiControlType == PROMPT_UI_CONTROL_TYPE.LISTBOX) || (uiControlType == PROMPT_UI_CONTROL_TYPE.RADIOBUTTON)
                || (uiControlType == PROMPT_UI_CONTROL_TYPE.DROPDOWN) || (uiControlType == PROMPT_UI_CONTROL_TYPE.MULTI_SELECT)) {
                return true
            }
        } else if (currentPrompt.promptType == PROMPT_TYPE.PROMPT_TYPE_CURRENCY) {
            return true
        }
        return false
    }

    val isOperatorTorOrBottom: Boolean
        get() = operator == "top" || operator == "bottom"

    val isShowSearchExist: Boolean
        get() {
            return showSearch?.contains("showSearch") == true
        }

    /**
     * Returns false when options are missing or empty, or when any codeValue contains PROMPT_NONE
     * or PROMPT_ALL_COLUMN_VALUES. A null codeValue throws on the !!.
     */
    val isValidPromptOptions: Boolean
        get() {
            availableOptions?.let { aOptions ->
                if (aOptions.populatedOptions.isEmpty().not()) {
                    aOptions.populatedOptions.forEach {
                        if (it.codeValue!!.contains(FilterDrawerHandler.PROMPT_NONE) || it.codeValue!!.contains(
                                FilterDrawerHandler.PROMPT_ALL_COLUMN_VALUES
                            )
                        ) return false
                    }
                    return true
                }
            }
            return false
        }

    /**
     * Walks every prompt in every step, skipping null steps and prompts without a limitBy. Any
     * rule with all set returns true at once, even if it does not list this prompt. Otherwise a
     * listed promptID equal to this prompt's ID returns true, and a null promptID here never
     * matches.
     */
    fun isPromptLimited(promptMetaDatum: PromptMetaDatum): Boolean {
        promptMetaDatum.promptSteps.forEach { promptStep ->
            promptStep?.prompts?.forEach {
                val limitByItem = it.limitBy
                limitByItem?.let { promptLimitBy ->
                    if (promptLimitBy.all) {
                        return true
                    } else {
                        if (promptLimitBy.promptIDs.filter {
                                it.promptID == this.promptID
                            }.iterator().hasNext()) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun hasValue(): Boolean {
        // Any non-null selectedValues, even an empty list, counts as a value before currentValues
        // is consulted.
        selectedValues?.let {
            return true
        }
        val currentValue = currentValues
        currentValue?.let { cValues ->
            if (cValues.values.isNotEmpty()) {
                if (cValues.values.size == 1) {
                    // Only a single value is compared with the slider constant; with two or more
                    // values the constant is not checked.
                    if (cValues.values[0].codeValue!! == FilterDrawerHandler.PROMPT_SLIDER_CONSTANT) {
                        return false
                    }
                }
                return true
            }
        }
        // Missing or empty current values return false, as does the lone slider constant.
        return false
    }

    // Builds the display text of the selected values, or of the current values when nothing is selected
    fun getSelectedValuesText(): String {
        val list = mutableListOf<String>()
        try {
            var value: String
            // selectedValues takes precedence and null entries are skipped. The run block executes
            // only when selectedValues is null.
            selectedValues?.let {
                it.forEach {
                    it.value?.let {
                        list.add(it)
                    }
                }
            } ?: kotlin.run {
                currentValues?.let { cValues ->
                    if (cValues.values.isNotEmpty()) {
                        if (cValues.values.size == 1) {
                            // With exactly one value, a null codeValue or the slider constant
                            // leaves the list empty, so the method returns "".
                            cValues.values[0].codeValue?.let {
                                if (it != FilterDrawerHandler.PROMPT_SLIDER_CONSTANT) {
                                    cValues.values.forEach {
                                        it.caption?.let {
                                            list.add(it)
                                        }
                                    }
                                }
                            }
                        } else {
                            cValues.values.forEach {
                                it.caption?.let {
                                    list.add(it)
                                }
                            }
                        }
                    }
                }
            }
            if (list.size > 0) {
                // Edit boxes and other controls use joinToString's default ", " separator. Sliders
                // and calendars use " - ", e.g. "A" and "B" become "A - B".
                when (uiControlType) {
                    PROMPT_UI_CONTROL_TYPE.EDIT_BOX -> {
                        value = list.toList().joinToString()
                    }
                    PROMPT_UI_CONTROL_TYPE.SLIDER -> {
                        val list2 = mutableListOf<String>()
                        list.forEach {
                            var v = ""
                            try {
                                v = NumberUtils.formatDecimal(it.toDouble())
                            } catch (ex: Exception) {
                                v = it
                            }
                            list2.add(v)
                        }
                        value = list2.toList().joinToString(" - ")
                    }
                    PROMPT_UI_CONTROL_TYPE.CALENDAR -> {
                        value = list.toList().joinToString(" - ")
                    }
                    else -> {
                        value = list.toList().joinToString()
                    }
                }
                return value
            }
        } catch (ex: Exception) {
            // Any exception is printed, and the method falls through to return an empty string.
            ex.printStackTrace()
        }
        return ""
    }
}
