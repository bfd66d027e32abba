/*
 * Describes one step of a prompt collection: its ordered prompts, title and instruction, apply and
 * reset buttons, width, layout and label options.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

class PromptStep {

    @Expose
    var prompts: MutableList<Prompt> = mutableListOf()

    @Expose
    var promptStepTitle: String? = null

    @Expose
    var promptStepInstruction: String? = null

    @Expose
    var autoApplyPrompt: Boolean? = null

    @Expose
    var applyAriaLabel: String? = null

    @Expose
    var showResetButton: Boolean? = null

    @Expose
    var resetAriaLabel: String? = null

    @Expose
    var customWidthUse: String? = null

    @Expose
    var customWidth: String? = null

    @Expose
    var setWidthToAllPrompts: Boolean? = null

    @Expose
    var buttonPosition: String? = null

    @Expose
    var displayFormat: DisplayFormat? = null

    @Expose
    var labelPosition: String? = null

    @Expose
    var firstPromptStartIndex: Int? = null

    @Expose
    var wrapLabelText: Boolean? = null

    @Expose
    var remaininglRequiredPromptsOnSubsequentSteps: Int? = null

    /**
     * True only when some prompt has requireUserInput equal to true. An empty list stops at the
     * first any(), and null or false flags never count.
     */
    fun isRequiredFieldExists(): Boolean {
        return prompts.any() && prompts.any { it.requireUserInput != null && it.requireUserInput!! }
    }
}
