package com.oracle.obi.ui.detail

import android.animation.ValueAnimator
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.oracle.obi.R
import com.oracle.obi.adapters.NavBreadcrumbAdapter
import com.oracle.obi.common.utils.ObiJsCommandConstants
import com.oracle.obi.common.utils.PROMPT_STATUS
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.Prompt
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.PromptSelectedValues
import com.oracle.obi.models.PromptSetData
import com.oracle.obi.models.PromptSetValue
import com.oracle.obi.models.PromptSetValueWithCaption
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import java.util.ArrayList
import java.util.HashMap

class ReportDetailFragment : Fragment(),
    DashboardWebView.FullDashboardCallback,
    NavBreadcrumbAdapter.BreadcrumbItemClickListener {

    private companion object {
        private const val ANIMATION_DURATION = 300L
    }

    private val TAG = ReportDetailFragment::class.java.simpleName

    private lateinit var catalogItem: CatalogItem

    internal val headerMap = HashMap<String, String>()
    private lateinit var reportActivity : ReportDetailActivity
    private lateinit var javascriptHelper: JavascriptHelper
    private var promptMetaDataList: List<PromptMetaDatum>? = null
    private var dashboardMetadata: DashboardMetaData? = null


    internal lateinit var viewModel: ReportDetailViewModel

    fun doRefresh2() {
        reportActivity.showLoading()
        binding.webView.stopLoading()
        val catalogItemType = CatalogItemType.get(catalogItem.signature)

        when (catalogItemType) {
            CatalogItemType.CatalogItemEnum.REPORT, CatalogItemType.CatalogItemEnum.DASHBOARD, CatalogItemType.CatalogItemEnum.DASHBOARD_FOLDER -> {
                // Report and dashboard types refresh in place through a JS command. Prompts are
                // disabled until loading finishes. Other types reload the last page.
                reportActivity.disablePrompts()
                var js: String = ObiJsCommandConstants.MOBILE_REFRESH
                // Fills the command's placeholder before it is run.
                js = js.replace(ObiJsCommandConstants.RAW_VALUE, "6")
                javascriptHelper.invokeJsFunction(js, binding.webView)
            }
            else -> retry()
        }
    }

    private fun retry() {
        // Reloads the top of the URL stack. POST pages are re-sent with their body, and an empty
        // stack falls back to a full refresh.
        if (viewModel.urlStack.size() > 0) {
            val page = viewModel.urlStack.urlStack.get(viewModel.urlStack.size() - 1)
            if (page.isPost()) {
                binding.webView.postUrl(page.getUrl() ?: "", page.getPost()?.toByteArray() ?: ByteArray(0))
            } else {
                binding.webView.loadUrl(page.getUrl() ?: "", headerMap)
            }
        } else {
            doRefresh()
        }
    }

    fun showLoading(duration: Long = ANIMATION_DURATION) {
        // Starts a fade-in only when the overlay is fully transparent, so repeated calls while it
        // is showing do not restart it.
        if (binding.layoutLoading.alpha == 0f) {
            binding.layoutLoading.alpha = 0f
            binding.layoutLoading.visibility = View.VISIBLE
            val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                this.duration = ANIMATION_DURATION
                addUpdateListener { animation ->
                    binding.layoutLoading.alpha = animation.animatedValue as Float
                }
            }
            fadeInAnimator.start()
        }
    }

    fun hideLoading(duration: Long = ANIMATION_DURATION, secondView: View? = null) {
        val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            this.duration = duration
            addUpdateListener { animation ->
                binding.layoutLoading.alpha = animation.animatedValue as Float
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // Resetting alpha to 0 here keeps the alpha check in showLoading working for
                    // the next call.
                    binding.layoutLoading.visibility = View.GONE
                    binding.layoutLoading.alpha = 0f

                    secondView?.let { view ->
                        view.visibility = View.VISIBLE
                        val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                            this.duration = ANIMATION_DURATION
                            addUpdateListener { anim ->
                                view.alpha = anim.animatedValue as Float
                            }
                            addListener(AnimationEndListener(this@ReportDetailFragment))
                        }
                        fadeInAnimator.start()
                    }
                }
            })
        }
        fadeOutAnimator.start()
    }

    private fun doBackWebView() {
        if (canGoBack()) {
            goBack()
            updateFabStackVisibility()
        } else {
            // The screenshot is taken before the activity handles back and leaves the screen.
            buildItemScreenshot()
            activity?.onBackPressed()
        }
    }

    fun onApply() {
        // Does nothing until prompt metadata is loaded, so the non-null assertion in
        // handleFinishConstraints holds on this path.
        if (promptMetaDataList == null) return
        handleFinishConstraints()
    }



    /**
     * Sets the status to PROMPT_FINISH before building, because getPromptSelectedValues copies
     * viewModel.currentPromptStatus into each entry's stateAction. After sending, the status goes
     * to PROMPT_INVALID and the current prompt is cleared.
     */
    fun handleFinishConstraints() {
        viewModel.currentPromptStatus = PROMPT_STATUS.PROMPT_FINISH
        val promptSetData = com.oracle.obi.models.PromptSetData()
        // Covers every prompt collection. Hierarchy prompts are skipped, and a prompt with a null
        // dataType or isHierarchy throws here.
        for (promptMetaDatum in promptMetaDataList!!) {
            for (promptStep in promptMetaDatum.promptSteps) {
                for (prompt in promptStep.prompts) {
                    if (!prompt.dataType!!.isHierarchy!!) {
                        promptSetData.promptSelectedValues
                            .add(getPromptSelectedValues(prompt, promptMetaDatum))
                    }
                }
            }
        }
        setPromptSetValue(promptSetData)
        viewModel.currentPromptStatus = PROMPT_STATUS.PROMPT_INVALID
        viewModel.currentPrompt = null
    }

    fun onFilterValueChangedPerPrompt(
        prompt: Prompt,
        promptMetaDatum: PromptMetaDatum,
        isConstrain: Boolean
    ) {
        viewModel.currentPrompt = prompt
        ObiLog.d(TAG, "onFilterValueChangedPerPrompt isConstrain $isConstrain")
        if (isConstrain) {
            viewModel.currentPromptStatus = PROMPT_STATUS.PROMPT_CONSTRAIN
            handleConstrainsPrompts(prompt, promptMetaDatum)
        } else {
            viewModel.currentPromptStatus = PROMPT_STATUS.PROMPT_FINISH
            // Values are sent on change only when there is no apply button and every required
            // field is filled. Otherwise the user just sees the required-fields message.
            if (!isApplyExist() && isAllRequiredFieldHasValues()) {
                handleFinishConstraints(prompt, promptMetaDatum)
            } else {
                Toast.makeText(
                    context,
                    getString(R.string.required_fields),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    /**
     * Sends only the prompts of this one collection. Unlike the no-argument version, it leaves the
     * status at PROMPT_FINISH.
     */
    fun handleFinishConstraints(prompt: Prompt, promptMetaDatum: PromptMetaDatum) {
        ObiLog.d(TAG, "handleFinishConstraints")
        val promptSetData = com.oracle.obi.models.PromptSetData()
        for (promptStep in promptMetaDatum.promptSteps) {
            for (p in promptStep.prompts) {
                if (!p.dataType!!.isHierarchy!!) {
                    promptSetData.promptSelectedValues
                        .add(getPromptSelectedValues(p, promptMetaDatum))
                }
            }
        }
        setPromptSetValue(promptSetData)
        viewModel.currentPromptStatus = PROMPT_STATUS.PROMPT_FINISH
        viewModel.currentPrompt = null
    }

    /**
     * The caller has already set PROMPT_CONSTRAIN, so every entry goes out with that state.
     * viewModel.currentPrompt stays set.
     */
    fun handleConstrainsPrompts(prompt: Prompt, promptMetaDatum: PromptMetaDatum) {
        ObiLog.d(TAG, "send Constrain prompts")
        val promptSetData = com.oracle.obi.models.PromptSetData()
        for (promptStep in promptMetaDatum.promptSteps) {
            for (p in promptStep.prompts) {
                if (!p.dataType!!.isHierarchy!!) {
                    promptSetData.promptSelectedValues
                        .add(getPromptSelectedValues(p, promptMetaDatum))
                }
            }
        }
        setPromptSetValue(promptSetData)
    }

    private fun getPromptSetValues(prompt: Prompt): List<PromptSetValue?> {
        val result: MutableList<PromptSetValue?> = ArrayList()
        val isCaptionNeeded = prompt.isCaptionNeeded
        // A value with a null caption, code or eType throws inside the try and is left out of the
        // result. A null currentValues throws outside it.
        for (value in prompt.currentValues!!.values) {
            try {
                val setValue: PromptSetValue
                if (isCaptionNeeded) {
                    setValue = PromptSetValueWithCaption.getPromptSetValueWithCaption(
                        value.caption!!, value.codeValue!!, value.eType!!
                    )
                } else {
                    setValue = PromptSetValue.getPromptSetValue(value.codeValue!!, value.eType!!)
                }
                result.add(setValue)
            } catch (e: Exception) {
            }
        }
        return result
    }

    // A "prompted" operator is replaced by the chosen one unless the current operator is "none" or "prompted"
    fun getOperator(prompt: Prompt): String {
        return if (prompt.operator != "prompted"
            || prompt.currentValues == null
            || prompt.currentValues!!.currentOperator == "none"
            || prompt.currentValues!!.currentOperator == "prompted"
        ) {
            prompt.operator!!
        } else if (prompt.promptOperator != null) {
            prompt.promptOperator!!
        } else prompt.currentValues!!.currentOperator!!
    }

    fun getPromptSelectedValues(
        prompt: Prompt,
        promptMetaDatum: PromptMetaDatum
    ): PromptSelectedValues {
        val promptSelectedValues = PromptSelectedValues()
        promptSelectedValues.promptCollectionID = promptMetaDatum.collectionID
        // A missing page or prompt ID is sent as 0.
        promptSelectedValues.page = promptMetaDatum.currentPage ?: 0
        promptSelectedValues.promptID = prompt.promptID ?: 0
        promptSelectedValues.operator = getOperator(prompt)
        promptSelectedValues.stateAction = viewModel.currentPromptStatus
        promptSelectedValues.bUseCode = prompt.getUsedCodeVal(prompt)

        // Explicit selectedValues take precedence over currentValues. The value range is copied
        // only on this branch.
        if (prompt.selectedValues != null) {
            for (value in prompt.selectedValues!!) {
                promptSelectedValues.promptValues.add(value)
            }
            if (prompt.promptValueRange != null) {
                promptSelectedValues.promptValueRange = prompt.promptValueRange
            }
        } else {
            promptSelectedValues.promptValues = getPromptSetValues(prompt)
        }
        return promptSelectedValues
    }

    /*
     * Stores the prompt filter values and passes them to the web view
     */
    fun setPromptSetValue(promptSetData: PromptSetData) {
        ObiLog.d(TAG, "setPromptSetValue")
        // The data is stored in the view model before it is pushed to the web view.
        viewModel.setPromptSetData(promptSetData)
        viewModel.setPromptData(javascriptHelper, promptSetData, binding.webView)
    }

    fun updateFavoiriteStatus(
        catalogItem: CatalogItem?,
        mReportUrl: String?,
        favorite: Boolean
    ) {
        // Does nothing unless metadata, item and URL are all present.
        if (dashboardMetadata != null && catalogItem != null && mReportUrl != null) {
            dashboardMetadata!!.updateDashbaordPageFavorite(catalogItem, mReportUrl, favorite)
        }
    }

    private inner class AnimationEndListener : android.animation.AnimatorListenerAdapter {
        private var fragment: ReportDetailFragment

        internal constructor(fragment: ReportDetailFragment) {
            this.fragment = fragment
        }
    }
}
