/*
 * Holds a prompt collection's metadata as mutable, nullable properties, most marked @Expose for
 * Gson: collection ID, current action and page, state paths, query limits and display flags, with
 * the prompts grouped into an ordered list of PromptStep. isAnyPromptLimited scans the prompts of
 * every step for a limitBy restriction.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

/**
 * Метаданные промпта
 *
 */

class PromptMetaDatum {


    @Expose
    var collectionID: String? = null

    @Expose
    var promptSteps: MutableList<PromptStep> = mutableListOf()

    @Expose
    var currentAction: String? = null

    @Expose
    var totalNumPages: Int? = null

    @Expose
    var currentPage: Int? = null


    @Expose
    var viewStatePath: String? = null

    @Expose
    var sectionStatePath: String? = null

    @Expose
    var inConditionalSection: Boolean? = null

    @Expose
    var reloadInline: Boolean? = null

    @Expose
    var resubmitPending: Boolean? = null

    @Expose
    var nResultRowLimit: Int? = null

    @Expose
    var nTimeoutInSecounds: Int? = null

    @Expose
    var nShowSqlNull: Int? = null

    @Expose
    var nRetryTimes: Int? = null

    @Expose
    var nArtificalDelayMS: Int? = null

    /**
     * Returns true at the first prompt whose limitBy has all set or has a non-empty promptIDs
     * list. It returns false when there are no steps or no prompts, or when every limitBy has all
     * false and null or empty IDs.
     */
    fun isAnyPromptLimited(): Boolean {
        return promptSteps.any { promptStep ->
            promptStep != null && promptStep.prompts.any { prompt ->
                prompt.limitBy != null && (prompt.limitBy!!.all || (prompt.limitBy!!.promptIDs != null && prompt.limitBy!!.promptIDs!!.isNotEmpty()))
            }
        }
    }

    @Expose
    var promptLayout: String? = null

    @Expose
    var scope: String? = null

    @Expose
    var showSqlView: Boolean? = null

    @Expose
    var queryPreamble: Boolean? = null

    @Expose
    var supportAutoComplete: Boolean? = null

    @Expose
    var showReturnLink: Boolean? = null

    @Expose
    var showSelectAll: Boolean? = null


}
