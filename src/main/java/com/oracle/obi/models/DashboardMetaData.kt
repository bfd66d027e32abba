/*
 * Holds a dashboard's pages and the URL arithmetic used to move between them. Once pages is
 * filled, each with optional subpages, populateFullPageList flattens them into fullPageList, and
 * every index-taking method reads that flat list and compares the index against currentPageIndex.
 * Page URLs and paths are rebuilt by cutting the parent URL at the &page= and &portalPath= markers
 * and inserting the encoded page name.
 */
package com.oracle.obi.models

import com.oracle.obi.common.utils.ArgumentUtils
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.utils.ObiLog

class DashboardMetaData {

    companion object {
        private val TAG = DashboardMetaData::class.java.simpleName

        private const val DASHBOARD_PAGE_PREFIX = "&page="
        private const val DASHBOARD_PAGE_SUFFIX = "&optimized="
        private const val DASHBOARD_PAGE_SUFFIX_ALT = "&ViewState"
        private const val DASHBOARD_PAGE_PATH ="&portalPath="
        private const val DASHBOARD_SELECTION_PATH = "&SelectionPath="
        private const val DASHBOARD_PAGE_IDENTIFIER = "&PageIdentifier="
    }

    inner class DashboardPageType : AbstractPageType() {
        var subPages: List<DashboardMetaData.Subpage>? = emptyList()
    }

    inner class Subpage : AbstractPageType() {
        init {
            isSubPage = true
        }
    }

    class PromptCustomization {
        lateinit var name: String
        lateinit var path: String
    }

    class PromptSelection {
        var mySelections: List<PromptCustomization>? = null
        var sharedSelections: List<PromptCustomization>? = null
    }

    /**
     * name is kept in encoded form: getName encodes it lazily and stores the result, while rawName
     * decodes it on each read without changing name.
     */
    abstract inner class AbstractPageType {
        lateinit var id: String
        private var name: String? = null

        // Encodes the stored name on first access and keeps the encoded value
        fun getName(): String? {
            if (!ArgumentUtils.isEncoded(name)) {
                name = ArgumentUtils.encode(name)
            }
            return name
        }

        fun setName(name: String) {
            this.name = name
        }

        /**
         * Recomputed from name on every read; the backing field only caches the last value and has
         * no public setter.
         */
        var rawName: String? = null
            get() {
                field = if (ArgumentUtils.isEncoded(name)) {
                    ArgumentUtils.decode(name)
                } else {
                    name
                }
                return field
            }
            private set

        var caption: String? = null
        var isSubPage = false
        var selections: PromptSelection? = null
        var favorite = false
        var itemInfo: CatalogItem? = null
    }

    /**
     * These indexes refer to positions in fullPageList, not pages, as the comparisons in
     * getReportUrl and getReportCaption show.
     */
    var currentPageIndex = 0
    var currentSubPageIndex = 0

    var viewState: String? = null
    var currentCustomization: String? = null

    var pages: List<DashboardPageType>? = ArrayList()
    var fullPageList: MutableList<AbstractPageType>? = mutableListOf()

    var itemInfo: CatalogItem? = null

    fun getReportUrl(parentUrl: String, itemPosition: Int): String {
        // The URL is only rewritten when switching to a page other than the current one.
        var reportURL = parentUrl
        // Example: with currentPageIndex 0 and itemPosition 2, the URL gets the third flattened
        // page's name; with itemPosition 0 the parent URL is returned unchanged.
        if (itemPosition != currentPageIndex) {
            reportURL = getNewPageUrl(reportURL, fullPageList!![itemPosition].getName())
        }
        return reportURL
    }

    /**
     * Returns the flattened page's caption only for a non-current page that has one; otherwise
     * parentCaption, where a null becomes the text null through the string template.
     */
    fun getReportCaption(parentCaption: String?, dashboardCurrentIndex: Int): String {
        val newCaption: String
        val currentPageCaption = fullPageList!![dashboardCurrentIndex].caption

        // Use the page's own caption only when it is not the current page.
        newCaption = if (currentPageCaption != null && dashboardCurrentIndex != currentPageIndex) {
            "$currentPageCaption"
        } else {
            "$parentCaption"
        }
        return newCaption
    }

    fun getReportFavorite(dashboardCurrentIndex: Int): Boolean {
        val favorite: Boolean
        favorite = fullPageList!![dashboardCurrentIndex].favorite

        return favorite
    }

    /**
     * Yields the portalPath value from parentUrl followed by / and the page's encoded name; for
     * example, a portalPath value /shared/D and page Sales give /shared/D/ followed by the encoded
     * form of Sales.
     */
    fun getPath(parentUrl: String, index: Int): String {
        val startIndex = getPathStartIndex(parentUrl)
        val endIndex = getPathEndIndex(parentUrl)

        var path = parentUrl.substring(startIndex, endIndex)
        path += "/" + fullPageList!![index].getName()

        return path
    }

    fun getPath(parentUrl: String, index: Int, item: CatalogItem): String {
        var path = parentUrl

        // Use itemPath in case of Card is Main Page and the current Page.
        if (CatalogItemType.get(item.signature) == CatalogItemType.CatalogItemEnum.DASHBOARD_FOLDER
                && index == currentPageIndex) {
            path = item.path!!
        } else {
            val startIndex = getPathStartIndex(parentUrl)
            val endIndex = getPathEndIndex(parentUrl)

            path = path.substring(startIndex, endIndex)
            path += "/" + fullPageList!![index].getName()
        }

        return path
    }

    /**
     * If the marker is absent, indexOf gives -1, so the start becomes 11, which is the marker
     * length of 12 minus one.
     */
    private fun getPathStartIndex(parentUrl: String): Int {
        return parentUrl.indexOf(DASHBOARD_PAGE_PATH) + DASHBOARD_PAGE_PATH.length
    }

    private fun getPathEndIndex(parentUrl: String): Int {
        val start = getPathStartIndex(parentUrl)
        // The value ends at the next REQUEST.AMPERSAND after it or, if none follows, at the end of
        // the URL.
        var end = parentUrl.indexOf(REQUEST.AMPERSAND, start)
        if (end == -1)
            end = parentUrl.length

        return end
    }

    /**
     * Appends the page identifier and selection path exactly as given, with no encoding, after
     * everything already in reportUrl.
     */
    fun getReportUrlWithCustomPrompt(reportUrl: String, customPrompt: DashboardMetaData.PromptCustomization, pageId: String): String {
        var newUrl = reportUrl
        newUrl += DASHBOARD_PAGE_IDENTIFIER + pageId + DASHBOARD_SELECTION_PATH + customPrompt.path

        return newUrl
    }

    private fun getNewPageUrl(reportUrl: String, pageName: String?): String {
        var startIndex: Int
        var endIndex: Int
        var newURL: String
        val middleSectionURL: String
        val encodedNewPage = ArgumentUtils.encode(pageName)

        // When a page parameter already exists, only its value is swapped, and the text before and
        // after it is kept.
        if (reportUrl.contains(DASHBOARD_PAGE_PREFIX)) {
            startIndex = reportUrl.indexOf(DASHBOARD_PAGE_PREFIX) + DASHBOARD_PAGE_PREFIX.length

            endIndex = reportUrl.indexOf(REQUEST.AMPERSAND, startIndex)
            if (endIndex == -1)
                endIndex = reportUrl.length
            val startSectionURL = reportUrl.substring(0, startIndex)
            val endSectionURL = reportUrl.substring(endIndex, reportUrl.length)
            newURL = startSectionURL + encodedNewPage + endSectionURL
        } else {
            // Otherwise the new page parameter is spliced directly after the portalPath value, so
            // a value /shared/D becomes /shared/D&page= followed by the encoded name, with the
            // surrounding URL kept.
            startIndex = getPathStartIndex(reportUrl)
            endIndex = getPathEndIndex(reportUrl)

            val startSectionURL = reportUrl.substring(0, startIndex)
            val endSectionURL = reportUrl.substring(endIndex, reportUrl.length)
            middleSectionURL = reportUrl.substring(startIndex, endIndex)
            newURL = middleSectionURL + DASHBOARD_PAGE_PREFIX + encodedNewPage

            ObiLog.i(TAG, "Start: $startSectionURL")
            ObiLog.i(TAG, "Middle: $newURL")
            ObiLog.i(TAG, "End: $endSectionURL")
            newURL = startSectionURL + newURL + endSectionURL

        }

        return newURL
    }

    fun updateDashbaordPageFavorite(item: CatalogItem, parentUrl: String, favorite: Boolean) {
        val itemCaption = item.caption
        val itemPath = item.path
        // Matching is case-sensitive on both caption and path, and every page that matches is
        // updated, not just the first.
        fullPageList?.forEachIndexed { index, page ->
            if (page.caption.equals(itemCaption, false) && itemPath.equals(getPath(parentUrl, index), false)) {
                page.favorite = favorite
            }
        }
    }

    /**
     * Appends without clearing fullPageList, so each call adds all pages again; each main page is
     * followed directly by its subpages, which fixes the indexes used elsewhere. Nothing is added
     * if fullPageList is null.
     */
    fun populateFullPageList() {
        pages?.forEach { mainPage ->
            fullPageList?.let { pageList ->
                pageList.add(mainPage)
                val subPages = mainPage.subPages
                if (!subPages.isNullOrEmpty()) {
                    subPages.forEach { subPage ->
                        subPage.isSubPage = true
                        pageList.add(subPage)
                    }
                }
            }
        }
    }

    /**
     * True whenever the first page's subPages is non-null, even when that list is empty, as it is
     * by default.
     */
    fun isFirstPageSubpagesPresent(): Boolean {
        var present = false
        if (!pages.isNullOrEmpty() && pages!![0].subPages != null) {
            present = true
        }

        return present
    }

}
