/*
 * Maps each catalog item type string from the server to an enum constant that knows how to request
 * and show that kind of item: its icon tag, the endpoint predicate, the query parameters for a
 * given CatalogItem, a report URL and two layout flags. Callers resolve a type through
 * CatalogItemType[type]. On first use that call fills a static lookup map from every constant.
 * They then call the constant's members. Most predicates are read from
 * ServerConfigurationManager.defaultConfig each time, and many members assert it non-null, so a
 * default configuration must exist before they are used. Companion helpers build the shared
 * predicates and parameter maps, and the three catalog sentinel constants throw for every request
 * member.
 */
package com.oracle.obi.models

import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.common.utils.ArgumentUtils
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.database.CatalogProvider
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.ui.detail.ReportDetailFragment
import com.oracle.obi.utils.IconManager
import java.util.EnumSet
import java.util.HashMap

/**
 * Holds the CatalogItemEnum constants and a companion that resolves type strings to them and
 * builds their shared predicates and parameter maps.
 */
class CatalogItemType {

    /**
     * Each constant carries the server type string it matches. The empty string and null are also
     * used as type values, by CATALOG_EMPTY and CATALOG_NULL. Every constant must implement all
     * abstract members, including ones it cannot serve, which it does by throwing.
     */
    enum class CatalogItemEnum(
        val type: String?
    ) {

        DASHBOARD(CATALOG_ITEM.TYPE_DASHBOARD) {

            override val iconTypeTag: Int
                get() = IconManager.DASHBOARD_ICON

            override val catalogPredicate: String

                get() {
                    // Joins the configured analytics path with the dashboard predicate; the !!
                    // throws NullPointerException when no default configuration has been set.
                    return ServerConfigurationManager.defaultConfig!!.analyticsPath +
                            CATALOG_ITEM.PREDICATE_DASHBOARD
                }

            // Splits the item path at its last slash into a page name and the portal path above
            // it, added on top of the optimized flag.
            override fun getParamMap(item: CatalogItem): Map<String, String> {

                return buildBasicDashboardParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {

                // Uses the URL the item already carries; an item without one yields an empty
                // string rather than null, as in every other type that returns mReportUrl.
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = true

            override val isPdfReport: Boolean
                get() = false
        },
        DASHBOARD_FOLDER(CATALOG_ITEM.TYPE_DASHBOARD_FOLDER) {
            override val iconTypeTag: Int
                get() = IconManager.DASHBOARD_ICON

            // Only calls the base implementation, so the placeholder id stays the base value 0.
            override fun getPlaceHolderImageResId(): Int {
                return super.getPlaceHolderImageResId()
            }

            override val catalogPredicate: String
                get() = ServerConfigurationManager.defaultConfig!!.analyticsPath + CATALOG_ITEM.PREDICATE_DASHBOARD

            // Unlike DASHBOARD, the whole item path (empty when null) is sent as the portal path,
            // with no page parameter.
            override fun getParamMap(item: CatalogItem): Map<String, String> {
                val paramMap = buildBaseParamMap()
                paramMap[CATALOG_ITEM.PARAM_PORTAL_PATH] = item.path ?: ""
                return paramMap
            }

            override fun getReportUrl(item: CatalogItem): String {
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = false

            override val isPdfReport: Boolean
                get() = false


        },
        /**
         * Same predicate, parameters, URL and flags as DASHBOARD_FOLDER; it skips the placeholder
         * override, which gives the same base 0 anyway.
         */
        DASHBOARD_GROUP_FOLDER(CATALOG_ITEM.TYPE_DASHBOARD_GROUP_FOLDER) {
            override val iconTypeTag: Int
                get() = IconManager.DASHBOARD_ICON


            override val catalogPredicate: String
                get() = ServerConfigurationManager.defaultConfig!!.analyticsPath + CATALOG_ITEM.PREDICATE_DASHBOARD

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                val paramMap = buildBaseParamMap()
                paramMap[CATALOG_ITEM.PARAM_PORTAL_PATH] = item.path ?: ""
                return paramMap
            }

            override fun getReportUrl(item: CatalogItem): String {
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = false

            override val isPdfReport: Boolean
                get() = false


        },
        /**
         * A plain analysis report: a stored URL, a mobile-layout-capable flag and the report
         * predicate under the analytics path.
         */
        REPORT(CATALOG_ITEM.TYPE_REPORT) {
            override fun getPlaceHolderImageResId(): Int {
                return super.getPlaceHolderImageResId()
            }

            override val iconTypeTag: Int
                get() = IconManager.REPORT_PLACE_HOLDER

            override val catalogPredicate: String
                get() = ServerConfigurationManager.defaultConfig!!.analyticsPath + CATALOG_ITEM.PREDICATE_REPORT

            // Shares buildBasicReportParamMap with KPI, so both send the encoded path plus the
            // prompt action.
            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return buildBasicReportParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = true

            override val isPdfReport: Boolean
                get() = false

        },
        /**
         * Requests like REPORT through the same parameter builder, differing in its icon and
         * predicate.
         */
        KPI(CATALOG_ITEM.TYPE_KPI) {

            override val iconTypeTag: Int
                get() = IconManager.KPI_ICON

            override val catalogPredicate: String
                get() = ServerConfigurationManager.defaultConfig!!.analyticsPath + CATALOG_ITEM.PREDICATE_KPI

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return buildBasicReportParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = true

            override val isPdfReport: Boolean
                get() = false
        },
        /**
         * Served from the publisher path instead of the analytics path and flagged as a PDF
         * report; its parameters carry no optimized flag.
         */
        PUBLISHER(CATALOG_ITEM.TYPE_PUBLISHER) {

            override val iconTypeTag: Int
                get() = IconManager.PUBLISHER_ICON

            // The property uses the generic publisher predicate constant, while getReportUrl
            // builds a path-specific predicate through the overload that takes the item path.
            override val catalogPredicate: String
                get() = getBasicPublisherPredicate()

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return getBasicPublisherParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                // Needs both a default configuration and an item path; either one null throws
                // NullPointerException, as does a null result from buildPublisherReportUrl.
                val serverConfig = ServerConfigurationManager.defaultConfig!!
                val path = item.path
                // Example: an item at /users/u1/Sales.xdo gives publisherPath, then the encoded
                // form of /~u1/Sales.xdo and a trailing ?, with the four fixed publisher
                // parameters from getParamMap.
                return UrlBuilder.buildPublisherReportUrl(
                    serverConfig,
                    getBasicPublisherPredicate(path!!), getParamMap(item)
                )!!
            }

            override val isMobileLayoutCapable: Boolean
                get() = false

            override val isPdfReport: Boolean
                get() = true
        },
        /**
         * Flagged as a PDF report; its parameters send the item path unencoded along with the
         * fixed briefing book format value.
         */
        BRIEFING_BOOK(CATALOG_ITEM.TYPE_BRIEFING_BOOK) {
            override val iconTypeTag: Int
                get() = IconManager.BRIEFING_BOOK_ICON

            override fun getPlaceHolderImageResId(): Int {
                return super.getPlaceHolderImageResId()
            }

            override val catalogPredicate: String
                get() = ServerConfigurationManager.defaultConfig!!.analyticsPath + CATALOG_ITEM.PREDICATE_BRIEFING_BOOK

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                val paramMap = buildBaseParamMap()
                paramMap[CATALOG_ITEM.PARAM_PATH] = item.path ?: ""
                paramMap[CATALOG_ITEM.PARAM_FORMAT] = CATALOG_ITEM.PARAM_BRIEFING_BOOK_FORMAT
                return paramMap
            }

            override fun getReportUrl(item: CatalogItem): String {
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = false

            override val isPdfReport: Boolean
                get() = true   },
        /**
         * The six scorecard constants from here through SCORECARD_STRATEGY_MAP share one predicate
         * and one parameter builder, and differ only in type string and icon; each is
         * mobile-layout capable.
         */
        SCORECARD_CAUSE_AND_EFECT(CATALOG_ITEM.TYPE_SCORECARD_CAUSE_AND_EFFECT) {
            override val iconTypeTag: Int
                get() = IconManager.CASE_EFFECT_ICON

            override val catalogPredicate: String
                get() = getBasicScorecardPredicate()

            // Sends the item path unencoded as the scorecard path; a null path throws inside
            // getBasicScorecardParamMap.
            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return getBasicScorecardParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = true

            override val isPdfReport: Boolean
                get() = false
        },
        /**
         * Identical in behaviour to SCORECARD_CAUSE_AND_EFECT, including the icon.
         */
        SCORECARD(CATALOG_ITEM.TYPE_SCORECARD) {
            override val iconTypeTag: Int
                get() = IconManager.CASE_EFFECT_ICON

            override val catalogPredicate: String
                get() = getBasicScorecardPredicate()

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return getBasicScorecardParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = true

            override val isPdfReport: Boolean
                get() = false
        },
        /**
         * Identical in behaviour to SCORECARD_CAUSE_AND_EFECT, including the icon.
         */
        SCORECARD_CUSTOM(CATALOG_ITEM.TYPE_SCORECARD_CUSTOM) {
            override val iconTypeTag: Int
                get() = IconManager.CASE_EFFECT_ICON

            override val catalogPredicate: String
                get() = getBasicScorecardPredicate()

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return getBasicScorecardParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = true

            override val isPdfReport: Boolean
                get() = false
        },
        /**
         * Takes the KPI icon instead of the cause-and-effect icon of its scorecard siblings.
         */
        SCORECARD_KPI_WATCHLIST(CATALOG_ITEM.TYPE_SCORECARD_KPI_WATCHLIST) {
            override val iconTypeTag: Int
                get() = IconManager.KPI_ICON

            override val catalogPredicate: String
                get() = getBasicScorecardPredicate()

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return getBasicScorecardParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = true

            override val isPdfReport: Boolean
                get() = false
        },
        /**
         * The two strategy types share the strategy icon and otherwise follow the scorecard rules.
         */
        SCORECARD_STRATEGY(CATALOG_ITEM.TYPE_SCORECARD_STRATEGY) {
            override val iconTypeTag: Int
                get() = IconManager.STRATEGY_ICON

            override val catalogPredicate: String
                get() = getBasicScorecardPredicate()

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return getBasicScorecardParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = true

            override val isPdfReport: Boolean
                get() = false
        },
        SCORECARD_STRATEGY_MAP(CATALOG_ITEM.TYPE_SCORECARD_STRATEGY_MAP) {
            override val iconTypeTag: Int
                get() = IconManager.STRATEGY_ICON

            override val catalogPredicate: String
                get() = getBasicScorecardPredicate()

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return getBasicScorecardParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                return item.mReportUrl ?: ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = true

            override val isPdfReport: Boolean
                get() = false
        },
        /**
         * Builds its URL from the mobile app designer path and sends the desktop value for the
         * optimized flag.
         */
        MOBILE_APP_DESIGNER(CATALOG_ITEM.TYPE_MOBILE_APP_DESIGNER) {
            override val iconTypeTag: Int
                get() = IconManager.MOBILE_ICON

            override val catalogPredicate: String
                get() = getBasicMobileAppDesignerPredicate()

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return getBasicMobileAppDesignerParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                // The URL is the base URL for madPath plus ?, then the XMA parameter set to the
                // rewritten item path, then the parameter map handed to UrlBuilder.create.
                // Example: /shared/Apps/Sales gives an XMA value of /Apps/Sales, and /users/u1/App
                // gives /~u1/App.
                return UrlBuilder.create(
                    UrlBuilder.buildBaseUrlWithPredicate(
                        ServerConfigurationManager.defaultConfig!!, catalogPredicate
                    )
                            + CATALOG_ITEM.PARAM_MOBILE_APP_DESIGNER_XMA + "=" + tweakUsersCatalogPath(
                        item.path ?: ""
                    ), getParamMap(item)
                )
            }

            override val isMobileLayoutCapable: Boolean
                get() = false

            override val isPdfReport: Boolean
                get() = false
        },
        /**
         * A visual analysis item: built from the configured VA path, never mobile-layout capable.
         */
        VA(CATALOG_ITEM.TYPE_VA) {

            override val iconTypeTag: Int
                get() = IconManager.VA_ICON

            override val catalogPredicate: String
                get() = getBasicVaPredicate()

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return getBasicVaParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                // Appends the item path as-is to the report-path parameter, without the path
                // rewrite or encoding used by other types. It passes an empty map, so the desktop
                // map from getParamMap never reaches this URL.
                return UrlBuilder.create(
                    UrlBuilder.buildBaseUrlWithPredicate(
                        ServerConfigurationManager.defaultConfig!!,
                        catalogPredicate
                    ) + CATALOG_ITEM.PARAM_VA_REPORT_PATH + "=" + item.path, HashMap<String, String>()
                )
            }

            override val isMobileLayoutCapable: Boolean
                get() = false

            override val isPdfReport: Boolean
                get() = false
        },
        /**
         * Delegates every member to VA, so a VA folder is requested and shown exactly like a VA
         * item; changing VA changes both.
         */
        VA_FOLDER(CATALOG_ITEM.TYPE_VA_FOLDER) {
            override val iconTypeTag: Int
                get() = VA.iconTypeTag

            override fun getPlaceHolderImageResId(): Int {
                return VA.getPlaceHolderImageResId()
            }

            override val catalogPredicate: String
                get() = VA.catalogPredicate

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                return VA.getParamMap(item)
            }

            override fun getReportUrl(item: CatalogItem): String {
                return VA.getReportUrl(item)
            }

            override val isPdfReport: Boolean
                get() = VA.isPdfReport

            override val isMobileLayoutCapable: Boolean
                get() = VA.isMobileLayoutCapable


        },
        /**
         * Describes a catalog listing request rather than a report: its predicate is the catalog
         * predicate with no configured path prefix, and it has no report URL.
         */
        FOLDER(CATALOG_ITEM.TYPE_FOLDER) {

            override val iconTypeTag: Int
                get() = IconManager.FOLDER_ICON

            override val catalogPredicate: String
                get() = CATALOG_ITEM.PREDICATE_CATALOG

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                val paramMap = buildBaseParamMap()
                // A search mask set on the item takes precedence over the default mask value.
                paramMap[CATALOG_ITEM.PARAM_MASK] = item.mSearchMask ?: CATALOG_ITEM.PARAM_MASK_VALUE
                paramMap[CATALOG_ITEM.PARAM_ACTION] = CATALOG_ITEM.PARAM_CATALOG_ACTION_VALUE
                paramMap[CATALOG_ITEM.PARAM_RECURSE] = CATALOG_ITEM.PARAM_RECURSE_VALUE
                paramMap[CATALOG_ITEM.PARAM_FOLLOW_LINKS] = CATALOG_ITEM.PARAM_FOLLOW_LINKS_VALUE
                paramMap[CATALOG_ITEM.PARAM_WITH_PERM] = CATALOG_ITEM.PARAM_WITH_PERM_VALUE
                paramMap[CATALOG_ITEM.PARAM_WITH_PERM_MASK] = CATALOG_ITEM.PARAM_WITH_PERM_MASK_VALUE
                paramMap[CATALOG_ITEM.PARAM_URL_GENERATOR] = CATALOG_ITEM.PARAM_URL_GENERATOR_VALUE
                paramMap[CATALOG_ITEM.PARAM_CHARSET] = CATALOG_ITEM.PARAM_CHARSET_VALUE
                // The storage control session id comes from the static request repository; with no
                // repository or no id, the parameter is sent empty rather than left out.
                paramMap[CATALOG_ITEM.PARAM_SCID] =
                    ObiApplication.staticRequestRepo?.getStorageControlSessionId() ?: ""
                // Both signature parameters are always present with empty values.
                paramMap[CATALOG_ITEM.PARAM_SIG] = ""
                paramMap[CATALOG_ITEM.PARAM_COMPOSITE_SIG] = ""
                paramMap[CATALOG_ITEM.PARAM_FILTER_NAME] = CATALOG_ITEM.PARAM_FILTER_NAME_VALUE
                // The raw item path names the folder to list; a null path is sent as an empty
                // string.
                paramMap[CATALOG_ITEM.PARAM_PATH] = item.path ?: ""
                return paramMap
            }

            // Folders have no report URL, so callers get an empty string.
            override fun getReportUrl(item: CatalogItem): String {
                return ""
            }

            override val isMobileLayoutCapable: Boolean
                get() = false

            override val isPdfReport: Boolean
                get() = false
        },
        /**
         * Keyed by CatalogProvider.CATALOG_HOME_KEY. Like CATALOG_EMPTY and CATALOG_NULL, it
         * supplies only a folder icon and false flags, and every request member throws
         * UnsupportedOperationException. Callers must check for these types before asking for a
         * predicate, parameters or URL.
         */
        CATALOG_HOME(CatalogProvider.CATALOG_HOME_KEY) {

            override val iconTypeTag: Int
                get() = IconManager.FOLDER_ICON

            override val catalogPredicate: String
                get() {
                    throw UnsupportedOperationException()
                }

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                throw UnsupportedOperationException()
            }

            override fun getReportUrl(item: CatalogItem): String {
                throw UnsupportedOperationException()
            }

            override val isMobileLayoutCapable: Boolean
                get() = false

            override val isPdfReport: Boolean
                get() = false

        },

        /**
         * Matches an item whose type string is empty.
         */
        CATALOG_EMPTY("") {
            override val iconTypeTag: Int
                get() = IconManager.FOLDER_ICON

            override val catalogPredicate: String
                get() {
                    throw UnsupportedOperationException()
                }

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                throw UnsupportedOperationException()
            }

            override fun getReportUrl(item: CatalogItem): String {
                throw UnsupportedOperationException()
            }

            override val isMobileLayoutCapable: Boolean
                get() = false

            override val isPdfReport: Boolean
                get() = false
        },
        /**
         * Holds the null type. init stores it in the lookup map under a null key, but get answers
         * null for a null type before consulting the map, so get never returns this constant.
         */
        CATALOG_NULL(null) {
            override val iconTypeTag: Int
                get() = IconManager.FOLDER_ICON

            override val catalogPredicate: String
                get() {
                    throw UnsupportedOperationException()
                }

            override fun getParamMap(item: CatalogItem): Map<String, String> {
                throw UnsupportedOperationException()
            }

            override fun getReportUrl(item: CatalogItem): String {
                throw UnsupportedOperationException()
            }

            override val isMobileLayoutCapable: Boolean
                get() = false

            override val isPdfReport: Boolean
                get() = false

        };

        /**
         * Endpoint path that the constant's requests are built on; most constants recompute it
         * from the default configuration on every read.
         */
        abstract val catalogPredicate: String

        /**
         * Icon tag drawn from the IconManager constants for listing this type.
         */
        abstract val iconTypeTag: Int

        /**
         * Query parameters for one item; every implementation that does not throw builds a new map
         * on each call.
         */
        abstract fun getParamMap(item: CatalogItem): Map<String, String>

        /**
         * Base placeholder resource id; every override shown ends up returning this same 0.
         */
        open fun getPlaceHolderImageResId(): Int {
            return 0
        }

        /**
         * Returns the item's stored URL for most types. PUBLISHER, MOBILE_APP_DESIGNER, VA and
         * VA_FOLDER build one, FOLDER returns an empty string, and the three sentinels throw.
         */
        abstract fun getReportUrl(item: CatalogItem): String

        /**
         * True for DASHBOARD, REPORT, KPI and the six scorecard types; false for all others.
         */
        abstract val isMobileLayoutCapable: Boolean

        /**
         * True only for PUBLISHER and BRIEFING_BOOK.
         */
        abstract val isPdfReport: Boolean
    }

    companion object{
        /**
         * Maps a type string to its constant; filled lazily by init on the first get.
         */
        private val lookup = HashMap<String?, CatalogItemEnum>()

        /**
         * Invoked as CatalogItemType[type]; returns null for a null type or for a string that no
         * constant declares.
         */
        operator fun get(itemType: String?): CatalogItemEnum? {
            // An empty map means init has not run yet; init always adds entries, so later calls
            // skip this branch.
            if (lookup.size == 0) {
                init()
            }
            return if (itemType == null) {
                null
            } else lookup[itemType]
        }

        fun init() {
            // EnumSet.allOf iterates in declaration order, so if two constants ever shared a type
            // string, the later one would own the key.
            val hashSet: EnumSet<*> = EnumSet.allOf(CatalogItemEnum::class.java)
            for (cie in hashSet) {
                // The star-projected EnumSet yields untyped elements, so the cast is needed to
                // read type.
                cie as CatalogItemEnum
                lookup[cie.type] = cie
            }
        }


        /**
         * A path counts as a report link when it contains any of the four report endpoint markers
         * and does not contain /obi/shared. Such paths belong to isConnectionShare instead, so the
         * two checks never both hold for one path.
         */
        fun isReportLinkShare(path: String): Boolean {
            return (path.contains("saw.dll")
                    || path.contains("viewer.jsp?_xma")
                    || path.contains("xmlpserver")
                    || path.contains("project.jsp")) && !path.contains("/obi/shared")
        }

        fun isConnectionShare(path: String): Boolean {
            return path.contains("/obi/shared")
        }




        /**
         * Example: /users/u1/Sales becomes /~u1/Sales, and only the first /users/ is replaced;
         * other paths go through tweakCatalogPath.
         */
        private fun tweakUsersCatalogPath(path: String): String {
            return if (path.startsWith("/users/")) {
                path.replaceFirst("/users/".toRegex(), "/~")
            } else tweakCatalogPath(path)
        }

        // Returns the part of the path after its leading /shared or /users segment
        private fun tweakCatalogPath(path: String): String {
            // Paths under neither prefix come back unchanged.
            if (!path.startsWith("/shared") && !path.startsWith("/users")) return path
            val separator = if (path.startsWith("/shared")) "/shared" else "/users"
            // Example: /shared/Sales/Q1 splits into an empty first piece and /Sales/Q1, and the
            // second piece is returned; dropLastWhile removes trailing empty pieces.
            val arr = path.split(separator.toRegex(), 0)
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            return arr[1]
        }

        /**
         * Every map built here starts with the optimized flag set to the text of
         * ObiApplication.mobileOptimized, true or false. Each call returns a new mutable HashMap,
         * so callers may add entries freely.
         */
        fun buildBaseParamMap(): MutableMap<String, String> {
            val paramMap: MutableMap<String, String> = HashMap()
            paramMap[CATALOG_ITEM.PARAM_OPTIMIZED] = java.lang.Boolean.toString(ObiApplication.mobileOptimized)
            return paramMap
        }

        /**
         * Same map, with the optimized flag overwritten by the desktop value; used for
         * MOBILE_APP_DESIGNER and VA.
         */
        private fun buildBaseNonMobileOptimizedParamMap(): Map<String, String> {
            val paramMap = buildBaseParamMap()
            paramMap[CATALOG_ITEM.PARAM_OPTIMIZED] =
                ReportDetailFragment.REPORT_CONSTANTS.DESKTOP_FALSE
            return paramMap
        }

        private fun buildBasicReportParamMap(catalogItem: CatalogItem): Map<String, String> {
            val paramMap = buildBaseParamMap()
            // The path is encoded through ArgumentUtils.encode, and the !! throws if that call
            // returns null.
            paramMap[CATALOG_ITEM.PARAM_PATH] = ArgumentUtils.encode(catalogItem.path)!!
            paramMap[CATALOG_ITEM.PARAM_ACTION] = CATALOG_ITEM.PARAM_PROMPT
            return paramMap
        }

        private fun getBasicPublisherPredicate(): String {

            // Generic publisher predicate, read only by the PUBLISHER catalogPredicate property.
            return ServerConfigurationManager.defaultConfig?.publisherPath + CATALOG_ITEM.PREDICATE_PUBLISHER2
        }

        /**
         * Path-specific predicate: the path is rewritten by tweakUsersCatalogPath, encoded, and
         * closed with ? so parameters can follow directly.
         */
        private fun getBasicPublisherPredicate(path: String): String {
            return ServerConfigurationManager.defaultConfig?.publisherPath +
                    ArgumentUtils.encodePredicate(tweakUsersCatalogPath(path)) + '?'
        }

        private fun getBasicMobileAppDesignerPredicate(): String {
            // Ends in ? so the caller can append a parameter directly, as MOBILE_APP_DESIGNER does
            // with the XMA value.
            return ServerConfigurationManager.defaultConfig?.madPath + '?'
        }

        private fun getBasicVaPredicate(): String {
            // Ends in ? so VA can append the report-path parameter directly.
            return ServerConfigurationManager.defaultConfig?.vaPath + '?'
        }

        /**
         * Ignores the item; the result depends only on application state.
         */
        private fun getBasicMobileAppDesignerParamMap(catalogItem: CatalogItem): Map<String, String> {
            return buildBaseNonMobileOptimizedParamMap()
        }

        /**
         * Ignores the item; the result depends only on application state.
         */
        private fun getBasicVaParamMap(catalogItem: CatalogItem): Map<String, String> {
            return buildBaseNonMobileOptimizedParamMap()
        }

        private fun getBasicPublisherParamMap(catalogItem: CatalogItem): Map<String, String> {
            // Built from an empty map rather than buildBaseParamMap, so publisher requests carry
            // no optimized flag; the four entries are fixed constants.
            val paramMap: MutableMap<String, String> = HashMap<String, String>()
            paramMap[CATALOG_ITEM.PARAM_PUBLISHER_XPF] = CATALOG_ITEM.PARAM_PUBLISHER_XPF_VALUE
            paramMap[CATALOG_ITEM.PARAM_PUBLISHER_XPT] = CATALOG_ITEM.PARAM_PUBLISHER_XPT_VALUE
            paramMap[CATALOG_ITEM.PARAM_PUBLISHER_XMODE] = CATALOG_ITEM.PARAM_PUBLISHER_XMODE_VALUE
            paramMap[CATALOG_ITEM.PARAM_PUBLISHER_XF] = CATALOG_ITEM.PARAM_PUBLISHER_XF_VALUE
            return paramMap
        }

        private fun getDefaultPlaceHolderImageResId(): Int {
            return R.mipmap.placeholder
        }


        /**
         * Example: /shared/Sales/_portal/Overview gives the page Overview and the portal path
         * /shared/Sales/_portal.
         */
        private fun buildBasicDashboardParamMap(catalogItem: CatalogItem): Map<String, String> {
            val paramMap = buildBaseParamMap()

            val lastSlash = catalogItem.path?.lastIndexOf("/")
            val page = catalogItem.path?.substring(
                lastSlash!! + 1, catalogItem.path?.length!!
            )
            val portalPath = catalogItem.path?.substring(0, lastSlash!!)

            // With a null path both values are null, because the safe calls skip evaluating their
            // !! arguments, so the map holds only the optimized flag.
            if (page != null) {
                paramMap[CATALOG_ITEM.PARAM_PAGE] = page
            }
            if (portalPath != null) {
                paramMap[CATALOG_ITEM.PARAM_PORTAL_PATH] = portalPath
            }

            return paramMap
        }

        /**
         * Shared by all six scorecard constants; the scorecard predicate is appended to the
         * analytics path.
         */
        private fun getBasicScorecardPredicate(): String {
            return ServerConfigurationManager.defaultConfig?.analyticsPath + CATALOG_ITEM.PREDICATE_SCORECARD
        }

        /**
         * A null item path throws NullPointerException here.
         */
        private fun getBasicScorecardParamMap(catalogItem: CatalogItem): Map<String, String> {
            val paramMap: MutableMap<String, String> = buildBaseParamMap()
            paramMap[CATALOG_ITEM.PARAM_SCORECARD_PATH] = catalogItem.path!!
            return paramMap
        }

    }
}
