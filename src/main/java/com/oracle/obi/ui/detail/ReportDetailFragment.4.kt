package com.oracle.obi.ui.detail

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.GeolocationPermissions
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.oracle.obi.R
import com.oracle.obi.adapters.NavBreadcrumbAdapter
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.models.ActionLinkContext
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.PublisherMetadataWrapper
import com.oracle.obi.models.SpinnerItem
import com.oracle.obi.models.Template
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel

open class ReportDetailFragment : Fragment(),
        NavBreadcrumbAdapter.BreadcrumbItemClickListener,
        DashboardWebView.FullDashboardCallback {

    private val TAG: String = ReportDetailFragment::class.java.simpleName


    internal lateinit var viewModel: ReportDetailViewModel

    private var dashboardWebView: DashboardWebView? = null
    private var desktopLayout = false

    private var shareUrl: String? = null
    private var shareIntent: Intent? = null
    private lateinit var catalogItem: CatalogItem
    private var dashboardMetadata: DashboardMetaData? = null
    private var publisherMetadata: PublisherMetadataWrapper? = null

    private var locationCallback: GeolocationPermissions.Callback? = null
    private var locationOrigin: String? = null

    var tmpSharedUrl: String? = null
    private lateinit var reportActivity: ReportDetailActivity

    private var linkShared = false
    private var actionLinkContext: ActionLinkContext? = null

    private var dashboardMenuItems: MutableList<SpinnerItem> = ArrayList()
    private var tmpPdfUrl: String = ""


    /**
     * Requires defaultConfig and publisherMetadata to be non-null, or this throws. Language,
     * locale and PDF output are fixed in the query.
     */
    private fun getTemplateUrl(template: Template): String {
        return UrlBuilder.buildBaseUrl(serverManager.defaultConfig!!) +
                "/xmlpserver" +
                publisherMetadata!!.path +
                "?" +
                "_xt=" +
                template.label +
                "&" +
                "_xlang=en" +
                "&" +
                "_xl=en_US" +
                "&" +
                "_xmc=online" +
                "&" +
                "_xpt=1" +
                "&" +
                "_xf=pdf"
    }

    private fun getTemplateUrl(templateLabel: String): String {
        return UrlBuilder.buildBaseUrl(serverManager.defaultConfig!!) +
                "/xmlpserver" +
                publisherMetadata!!.path +
                "?" +
                "_xt=" +
                templateLabel +
                "&" +
                "_xlang=en" +
                "&" +
                "_xl=en_US" +
                "&" +
                "_xmc=online" +
                "&" +
                "_xpt=1" +
                "&" +
                "_xf=pdf"
    }

    /**
     * Throws if templates is empty and no label matches.
     */
    private fun getDefaultTemplate(templates: List<Template>, _default: String): Template {
        templates.forEach { template ->
            if (template.label == _default) {
                return template
            }
        }
        return templates[0]
    }


    private fun setMobileOptimization(url: String, value: String): String {
        var _url = url
        // VA and VA_FOLDER items keep their URL untouched.
        if (CatalogItemType.get(catalogItem.signature) != null) {
            if (CatalogItemType.get(catalogItem.signature) == CatalogItemType.CatalogItemEnum.VA) {
                return _url
            } else if (CatalogItemType.get(catalogItem.signature) == CatalogItemType.CatalogItemEnum.VA_FOLDER) {
                return _url
            }
        }
        // The replace only matches when the current value equals desktopLayout. If the parameter
        // is absent, it is appended instead, so "a?x=1" with value "true" ends in
        // PARAM_OPTIMIZED=true after the separator.
        _url = if (_url.contains(CATALOG_ITEM.PARAM_OPTIMIZED)) {
            _url.replace(CATALOG_ITEM.PARAM_OPTIMIZED + "=" + desktopLayout, CATALOG_ITEM.PARAM_OPTIMIZED + "=" + value, false)
        } else {
            _url + REQUEST.AMPERSAND + CATALOG_ITEM.PARAM_OPTIMIZED + "=" + value
        }

        return _url
    }

    private fun buildShareIntent() {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            if (!linkShared) {
                // If the signature maps to no type, EXTRA_TEXT is null.
                val shareUrl = CatalogItemType.get(catalogItem.signature)?.getReportUrl(catalogItem)?.let { UrlBuilder.buildShareUrl(it) }
                putExtra(Intent.EXTRA_TEXT, shareUrl)
                putExtra(Intent.EXTRA_SUBJECT, catalogItem.caption)
            } else {
                putExtra(Intent.EXTRA_TEXT, shareUrl)
                putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string.app_name)}${getString(R.string.report_share_subject)}")
            }

            type = context?.getString(R.string.mime_types_text_plain)
        }
        shareIntent = intent
    }

    private fun rebuildShareIntent(url: String?, caption: String? = catalogItem.caption) {
        // A null URL leaves the previous share intent in place.
        url?.let {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, UrlBuilder.buildShareUrl(it))
                putExtra(Intent.EXTRA_SUBJECT, caption)
                type = context?.getString(R.string.mime_types_text_plain)
            }
            shareIntent = intent
        }
    }

    private fun rebuildShareIntentForActionLinks(url: String?, caption: String? = catalogItem.caption) {
        url?.let {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                // Unlike rebuildShareIntent, the URL is shared as given, without buildShareUrl.
                putExtra(Intent.EXTRA_TEXT, it)
                putExtra(Intent.EXTRA_SUBJECT, caption)
                type = context?.getString(R.string.mime_types_text_plain)
            }
            shareIntent = intent
        }
    }

    private fun handlePdfReport(sharedUrl: String? = null) {
        showLoading()

        if (checkIfAlreadyhavePermission()) {
            downloadPdfReport(sharedUrl)
        } else {
            // Saved so onRequestPermissionsResult can resume the download with the same URL.
            tmpSharedUrl = sharedUrl
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), ReportDetailActivity.REQUEST_WRITE_PERMISSION)
        }
    }

    private fun downloadPdfReport(sharedUrl: String? = null) {
        try {
            // The web view is hidden while the download runs.
            binding.webView.visibility = View.INVISIBLE
            enableLoading(true)
            viewModel.startReportDownload(catalogItem, sharedUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun downloadXlsxReport() {
        try {
            binding.webView.visibility = View.INVISIBLE
            enableLoading(true)
            viewModel.startReportDownload(catalogItem, null, "xlsx")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPdfSuccessfullyDownloaded(uri: Uri?) {
        val shareIntent = Intent()
        shareIntent.apply {
            action = Intent.ACTION_VIEW
            setDataAndType(uri, context?.getString(R.string.mime_type_pdf))
        }
        // REQUEST_CODE_PDF lets onActivityResult close the activity once the viewer returns.
        startActivityForResult(shareIntent, ReportDetailActivity.REQUEST_CODE_PDF)
    }

    private fun checkIfAlreadyhavePermission(): Boolean {
        val result = requireActivity().let { ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE) }
        return result == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when {
            requestCode == ReportDetailActivity.REQUEST_WRITE_PERMISSION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadPdfReport(tmpSharedUrl)
                // The URL is kept until the permission answer arrives, then dropped so a later
                // request starts clean.
                tmpSharedUrl = null
            } else {
                reportActivity.showSnackBar("Permission not granted")
            }
            requestCode == ReportDetailActivity.REQUEST_LOCATION_PERMISSION -> {
                val callback = this.locationCallback
                val origin = this.locationOrigin
                if (callback != null && origin != null) {
                    // Access is granted only when exactly one result came back and it was granted.
                    // The callback is told not to retain the decision.
                    callback.invoke(origin, grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED, false)
                    // Cleared so a later result cannot invoke the same callback twice.
                    this.locationCallback = null
                    this.locationOrigin = null
                }
            }
            requestCode == ReportDetailActivity.REQUEST_WRITE_PERMISSION_REPORT -> {
                // A denial or a blank URL is silently ignored here.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && tmpPdfUrl.isNotBlank()) {
                    viewModel.startReportDownload(catalogItem, tmpPdfUrl)
                }
            }

        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ReportDetailActivity.REQUEST_CODE_PDF) {
            // After the PDF viewer returns, PDF-only reports close the activity. This throws if
            // the signature maps to no type.
            if (CatalogItemType.get(catalogItem.signature)!!.isPdfReport) {
                activity?.finish()
            }
        }
    }

    private fun enableLoading(enable: Boolean) {
        try {
            // The activity check applies only to showing. Hiding is always attempted, and any
            // failure, such as reportActivity not yet set, is swallowed.
            if (enable && activity != null && activity is ReportDetailActivity) {
                reportActivity.showLoading()
            } else {
                reportActivity.hideLoading()
            }
        } catch (ignored: Exception) {
            //ignored
        }
    }

    private fun dashboardTaskComplete(result: DashboardMetaData?, isfull: Boolean = false) {
        ObiLog.i(TAG, "dashboardHandlerTaskComplete - $result")
        // Results without itemInfo leave the metadata as it is, but the toolbar is still
        // refreshed.
        if (result?.itemInfo != null) {
            dashboardMetadata =
                when {
                    // A full load merges pages into the existing metadata, keeping its other
                    // fields. With no existing metadata the result is used whole.
                    isfull -> {
                        dashboardMetadata?.apply {
                            pages = result.pages
                            fullPageList = result.fullPageList
                        } ?: result
                    }
                    else -> result
                }
            setPreloadedMetadata()
            updateDashboardSpinnerItems()
            updateCurrentCatalogItem(dashboardMetadata!!.itemInfo!!)
            actionLinkContext = null
        }
        updateToolbar()
    }

    fun setPreloadedMetadata() {
        dashboardMetadata?.let { metadata ->
            dashboardWebView?.setPreloadedMetadata(metadata.currentPageIndex, metadata)
        }
    }

    companion object {

        private fun onPublisherMetadataLoaded(fragment: ReportDetailFragment, meta: PublisherMetadataWrapper?) {
            // An error ends the activity. An empty template list also ends it. A null template
            // list or a missing default instead falls back to a plain download with no template
            // URL.
            if (meta?.templates.isNullOrEmpty() || meta?.default == null || meta.error != null) {
                if (meta?.error != null) {
                    Toast.makeText(fragment.context, "Error: ${meta.error}", Toast.LENGTH_SHORT).show()
                    fragment.reportActivity.finish()
                } else if (meta?.templates?.isEmpty() == true) {
                    Toast.makeText(fragment.context, R.string.error_opening_report, Toast.LENGTH_SHORT).show()
                    fragment.reportActivity.finish()
                } else {
                    fragment.publisherMetadata = null
                    fragment.handlePdfReport(null)
                }
                return
            } else {
                // This must be set before getTemplateUrl runs below, which reads
                // publisherMetadata!!.path.
                fragment.publisherMetadata = meta
                fragment.dashboardMenuItems.clear()

                for (item in meta.templates!!) {
                    fragment.dashboardMenuItems.add(SpinnerItem(item))
                }

                fragment.updateToolbar()

                // The matching template is used when its label equals the default; otherwise the
                // first template is. Templates are known non-empty here, so the fallback index is
                // safe from an empty list.
                val defaultTemplate = fragment.getDefaultTemplate(meta.templates!!, meta.default!!)
                // The template label is appended to the title only when there is more than one
                // template to choose from.
                if (meta.templates!!.size > 1) {
                    fragment.reportActivity.setReportTitle("${fragment.catalogItem.caption} - ${defaultTemplate.label}")
                }
                val pdfUrl = fragment.getTemplateUrl(defaultTemplate)
                val xlsx = defaultTemplate.outputFormat?.contains("xlsx") ?: false

                fragment.checkIfShareableWithSynopsis(xlsx)
                fragment.handlePdfReport(pdfUrl)
            }
        }
    }

}
