/*
 * Receives prompt metadata when a report page loads and keeps its JSON form as the fragment's
 * original prompt state. It then hands the list first to the fragment and then to the hosting
 * activity.
 */
package com.oracle.obi.ui.detail

import com.google.gson.Gson
import com.oracle.obi.models.PromptMetaDatum

class ReportDetailPromptCallback(
    private val fragment: ReportDetailFragment
) : ReportDetailFragment.PromptMetadatCallback {
    override fun onDataReady(prompMetaData: List<PromptMetaDatum>) {
        // Save prompt screen's original state
        Gson().toJson(prompMetaData).also {
            fragment.originalPromptStateJson = it
        }

        fragment.onPromptMetadatReceivedOnPageLoad(prompMetaData)
        (fragment.activity as ReportDetailActivity).onPromptDataReceived(prompMetaData)
    }
}
