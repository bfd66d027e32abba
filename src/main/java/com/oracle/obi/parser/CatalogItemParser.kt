package com.oracle.obi.parser

import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.oracle.obi.common.utils.ArgumentUtils
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.models.ActionLinkContext
import com.oracle.obi.models.AvailableValuesWrapper
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.models.CatalogItemsWrapperInterface
import com.oracle.obi.models.DashboardItem
import com.oracle.obi.models.DefaultPreferencesItemsWrapper
import com.oracle.obi.models.FavoriteItemsWrapper
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.RecentItemsWrapper
import com.oracle.obi.utils.Mirror
import com.oracle.obi.utils.ObiLog

import java.lang.reflect.Type

/**
 * Parser for biserver catalog data.
 *
 * Uses Gson to parse catalog "trees" (both plain lists of catalog items and
 * lists of wrapper objects which contain catalog items), as well as methods
 * for standard cleansing of catalog tree data.
 */
class CatalogItemParser private constructor(builder: Builder) {


    object CatalogItemParserHelper {
        private const val TAG: String = "CatalogItemParserHelper"

        // Split response on the size of the response
        private const val INDEX_START_REC:Int = 5
        private const val INDEX_END_REC:Int = 7
        /**
         * This method extracts a valid json string
         * from response string passed by parameter.
         *
         * @param response The original String.
         * @return json string.
         */
        fun extractJson(response: String): String {
            // Check Sanity Of JsonString
            var jsonResponse = response
            if (!mayBeJson(response)) {
                    // A non-JSON response must be at least 7 characters long, and 7 + N once the
                    // length is read. A shorter one throws StringIndexOutOfBoundsException, which
                    // the NumberFormatException handler does not catch.
                    val sizeStart =
                        response.substring(INDEX_START_REC, INDEX_END_REC)
                    try {
                        val sizeEnd: Int = Integer.parseInt(sizeStart)
                        val firstVal: String =
                            response.substring(
                                INDEX_END_REC,
                                INDEX_END_REC + sizeEnd
                            )
                        // The delimiter is the sizeEnd characters after index 7 plus a literal
                        // "0". For example, if indexes 5-6 read "08", the delimiter is the 8
                        // characters at indexes 7-14 followed by "0". The response is then split
                        // on every occurrence of it.
                        var newStr = firstVal + "0"
                        newStr = removeEscapeCharacters(newStr)
                        val parts: List<String> =
                            Regex(newStr).split(response)
                        // Kotlin's Regex.split keeps trailing empty strings, so a response ending
                        // with the delimiter yields "". If the delimiter never occurs, the whole
                        // response comes back unchanged.
                        val lastPart = parts[parts.size - 1]
                        jsonResponse = lastPart
                    } catch (e: NumberFormatException) {
                        // A non-numeric length is only logged; the response is returned as it was
                        // received.
                        ObiLog.e(TAG, "Bad format - $sizeStart")
                        ObiLog.e(TAG, "Orig Response - $response")
                    }
                }
            return jsonResponse
        }

        /**
         * This method extracts a valid json string
         * from multi-part response string passed by parameter.
         *
         * @param response The original String.
         * @return json string.
         */
        fun extractMultiPartJson(response: String): String {
            var jsonResponse = response
            // Check Sanity Of JsonString
            if (!mayBeJson(response)) {
                val sizeStart: String =
                    response.substring(INDEX_START_REC, INDEX_END_REC)
                try {
                    val sizeEnd: Int = Integer.parseInt(sizeStart)
                    val secondVal: String =
                        response.substring(
                            INDEX_END_REC,
                            INDEX_END_REC + sizeEnd
                        )
                    var newStr = secondVal + "0"
                    newStr = removeEscapeCharacters(newStr)
                    val parts: List<String> =
                        Regex(newStr).split(response)
                    // Trailing empty segments are dropped and the third remaining segment is
                    // taken, so the response needs at least three such segments. With fewer,
                    // ArrayIndexOutOfBoundsException is thrown, and it is not caught here.
                    jsonResponse = parts.dropLastWhile { it.isEmpty() }
                        .toTypedArray()[2]
                } catch (e: NumberFormatException) {
                    ObiLog.e(TAG, "Bad format - $sizeStart")
                    ObiLog.e(TAG, "Orig Response - $response")
                }
            }
            return jsonResponse
        }

        /**
         * This method escape special chars in a String if contains any.
         *
         * @param delimStr The String to check.
         * @return String String replaced.
         */
        private fun removeEscapeCharacters(delimStr: String): String {
            var delimStrFinal: String = delimStr
            // Backslashes must be doubled first. If this ran later, it would double the
            // backslashes added for the other characters.
            delimStrFinal = delimStrFinal.replace("\\", "\\\\")
            delimStrFinal = delimStrFinal.replace(".", "\\.")
            delimStrFinal = delimStrFinal.replace("+", "\\+")
            delimStrFinal = delimStrFinal.replace("?", "\\?")
            delimStrFinal = delimStrFinal.replace("[", "\\[")
            delimStrFinal = delimStrFinal.replace("]", "\\]")
            delimStrFinal = delimStrFinal.replace("(", "\\(")
            delimStrFinal = delimStrFinal.replace(")", "\\)")
            delimStrFinal = delimStrFinal.replace("$", "\\$")
            delimStrFinal = delimStrFinal.replace("|", "\\|")
            delimStrFinal = delimStrFinal.replace("&", "\\&")
            delimStrFinal = delimStrFinal.replace("*", "\\*")
            delimStrFinal = delimStrFinal.replace("^", "\\^")
            delimStrFinal = delimStrFinal.replace("{", "\\{")
            delimStrFinal = delimStrFinal.replace("}", "\\}")
            return delimStrFinal
        }

        /**
         * This method checks if a response string is
         * a json valid string or not.
         *
         *
         * This method is not conclusive if the json
         * format is totally invalid, but should catch
         * most of the cases if the json string have a good format.
         *
         *
         * @param src The String to evaluate.
         * @return Boolean
         */
        fun mayBeJson(src: String?): Boolean {
            // Only the first character is checked. A response with leading whitespace counts as
            // non-JSON and goes through the length-prefix split.
            return if (src == null || src.startsWith("{") || src.startsWith("[")) {
                !src!!.startsWith(HTML_DOCTYPE)
            } else {
                false
            }
        }

        /**
         * This method checks if a response string is
         * of html type and return the result.
         *
         *
         * This method is not conclusive if the html received has a content type different
         * to text/html, but should catch most of the cases if the format it is good.
         *
         *
         * @param src   The String to evaluate.
         * @return Boolean
         */
        fun isHtmlResponse(src: String): Boolean {
            // The match is case-sensitive, so lowercase "<!doctype html" or "<html>" is not
            // detected.
            return src.startsWith(HTML_DOCTYPE) || src.startsWith(
                HTML_ALTERNATE
            )
        }
    }



    companion object {
        private const val TAG: String = "CatalogItemParser"

        // Markers of HTML responses
        val HTML_DOCTYPE: String = "<!DOCTYPE HTML"
        val HTML_ALTERNATE: String = "<HTML>"

        /**
         * Prefixes and/or suffixes which typically designate biserver
         * internal/system folders.
         */
        private const val SUFFIX_PORTAL: String = "_portal"
        private const val SUFFIX_FILTERS = "_filters"

        // Biserver signatures for composite folders
        private const val COMPOSITE_DASHBOARD_FOLDER: String = "dashboardfolder1"
        private const val COMPOSITE_DASHBOARD_GROUP_FOLDER: String = "dashboardgroupfolder1"
        private const val COMPOSITE_PUBLISHER: String = ".xdo"
        private const val COMPOSITE_APP_DESIGNER: String = ".xma"
        private const val COMPOSITE_SCORECARD: String = "scorecard1"

        // Bad prefix in path
        private const val BAD_PREFIX: String = "_"

        /**
         *
         * Biserver attrib/type bit values & Item Signatures (short hand "folder" or "report"
         * designates)
         *
         */
        // Typecode value typically report
        private const val TYPE_TYPICALLY_REPORT = 4

        // Typecode value typically folder
        private const val TYPE_TYPICALLY_FOLDER = 1

        /**
         * Bit mask tested against attributesCode; items with this bit set are removed by
         * stripHiddenItems.
         */
        private const val HIDDEN_ATTRIBUTE: Int = 0x4

        /**
         * Valid TypeCode for catalog code items
         */
        private val sValidTypeCodes: ArrayList<Int> = ArrayList<Int>(
            arrayListOf(
                TYPE_TYPICALLY_FOLDER,
                TYPE_TYPICALLY_REPORT
            )
        )
        /**
         * Valid Terminal directives typically associated
         * with biserver system/internal folders
         */
        private val sValidSystemPathSuffixes: ArrayList<String> =
            ArrayList<String>(
                arrayListOf(
                    SUFFIX_PORTAL,
                    SUFFIX_FILTERS
                )
            )

        /**
         * Signatures of composite catalog items
         */
        private val sValidCompositeSignatures: ArrayList<String> =
            ArrayList<String>(
                arrayListOf(
                    COMPOSITE_APP_DESIGNER, COMPOSITE_DASHBOARD_FOLDER,
                    COMPOSITE_DASHBOARD_GROUP_FOLDER, COMPOSITE_PUBLISHER,
                    CATALOG_ITEM.TYPE_VA_FOLDER
                )
            )
        /**
         * Signatures identifying report catalog items
         */
        private val sValidSignatures: ArrayList<String> = ArrayList<String>(
            arrayListOf(
                CATALOG_ITEM.TYPE_DASHBOARD,
                CATALOG_ITEM.TYPE_REPORT,
                CATALOG_ITEM.TYPE_SCORECARD_CAUSE_AND_EFFECT,
                CATALOG_ITEM.TYPE_SCORECARD_CUSTOM,
                CATALOG_ITEM.TYPE_SCORECARD_STRATEGY_MAP,
                CATALOG_ITEM.TYPE_SCORECARD_STRATEGY,
                CATALOG_ITEM.TYPE_SCORECARD_KPI_WATCHLIST,
                CATALOG_ITEM.KPI,
                CATALOG_ITEM.BRIEFING_BOOK,
                CATALOG_ITEM.TYPE_VA,
                CATALOG_ITEM.TYPE_VA_FOLDER,
                COMPOSITE_APP_DESIGNER,
                COMPOSITE_DASHBOARD_FOLDER,
                COMPOSITE_PUBLISHER
            )
        )
    }

    /**
     * The Gson object used for parsing json responses.
     */
    private val mGson: Gson?

    /**
     * `Builder` for [CatalogItemParser].
     */
    class Builder {
        /**
         * The Gson object used for parsing json responses.
         */
        var mGson: Gson? = null

        /**
         * The object type to parse the json response into, implemented as a
         * `TypeToken` object. This allows us to use the same parser/gson
         * instance to parse different types of models.
         */
        private var mObjectType: Type? = null

        // Month, day and hour are not zero-padded, and hours use a 12-hour clock with an AM/PM
        // marker.
        private val CATALOG_DATE_FORMAT = "M/d/yyyy h:mm:ss a"
        private var mDateFormat = CATALOG_DATE_FORMAT

        /**
         * Public constructor.
         */
        constructor()
        /**
         * Sets the Gson object used for parsing json responses to create an
         * instance of the Builder for `CatalogItemParser`.
         *
         * @param gson JSON parser instance
         * @return Builder instance for method chaining
         */
        fun setGson(gson: Gson): Builder {
            mGson = gson
            return this
        }

        /**
         * Sets the object type to parse the json response into, implemented as a
         * `TypeToken` object. This allows us to use the same parser/gson
         * instance to parse different types of models.
         *
         * @param type object type to parse the json response, only used in instances
         * of `RecentItemsWrapper`.
         * @return Builder instance for method chaining
         */
        fun setType(type: Type): Builder {
            mObjectType = type
            return this
        }

        /**
         * Create the `CatalogItemParser` instance using the configured
         * values.
         *
         * @return `CatalogItemParser` instance
         */
        fun create(): CatalogItemParser {
            if (mObjectType != null) {
               // Both branches overwrite mGson, so a Gson passed to setGson is replaced.
               // setDateFormat must be called before create() to take effect.
               mGson = GsonBuilder()
                    .registerTypeAdapter(
                        mObjectType!!,
                        RecentItemsWrapper::class.java
                    ).setDateFormat(mDateFormat).create()
            } else {
                mGson = GsonBuilder().setDateFormat(mDateFormat).create()
            }
            return CatalogItemParser(this)
        }

        // Ignores any type set with setType and always builds a plain Gson with the current date
        // format.
        fun createDefaultParser(): CatalogItemParser {
            mGson = GsonBuilder().setDateFormat(mDateFormat).create()
            return CatalogItemParser(this)
        }

        /**
         * Sets the date format used by the parser.
         *
         * @param format date format pattern
         * @return Builder instance for method chaining
         */
        fun setDateFormat(format: String): Builder {
            mDateFormat = format
            return this
        }
    }

    /**
     * Constructor for this class.
     *
     * @param builder `Builder` for [CatalogItemParser] from which
     * to initialize the instance.
     */
    init {
        mGson = builder.mGson
    }

    @Throws(JsonSyntaxException::class, IllegalArgumentException::class)
    fun parseActionLinkContext(jsonString: String): ActionLinkContext? {
        var actionLinkContext: ActionLinkContext? = null
        try {
            ArgumentUtils.validateArguments(jsonString)
        }catch (e:NullPointerException) {
            // Argument validation failures are rethrown as IllegalArgumentException, matching the
            // declared @Throws.
            throw IllegalArgumentException(e.message)
        }

        try {
            actionLinkContext =
                mGson!!.fromJson<ActionLinkContext>(jsonString,
                    ActionLinkContext::class.java
                )

            // Derive the catalog item from the query string
            actionLinkContext?.let {
                val catalogItem: CatalogItem? = parseActionLinkContextQueryString(it)
                it.catalogItem = catalogItem
            }
        } catch (e: JsonSyntaxException) {
            ObiLog.e(TAG, e.message)
            throw e
        }

        return actionLinkContext
    }

    @Throws(JsonSyntaxException::class, IllegalArgumentException::class)
    fun parseAvailableValues(jsonString: String): AvailableValuesWrapper? {
        var wrapper: AvailableValuesWrapper? = null
        try {
            ArgumentUtils.validateArguments(jsonString)
        }catch (e:NullPointerException) {
            throw IllegalArgumentException(e.message)
        }
        try {
            wrapper = mGson!!.fromJson<AvailableValuesWrapper>(jsonString,
                AvailableValuesWrapper::class.java
            )
        } catch (e: JsonSyntaxException) {
            // Unlike the other parse methods, a syntax error is only logged here and the caller
            // gets null.
            ObiLog.e(TAG, e.message)

        }
        return wrapper
    }

    /**
     * This function does a standard parse of a json response.
     *
     * @param jsonString json to be parsed into a model object.
     * @param objType a `Type` which represents the type of the object
     * to be returned. Typically this will be the same model data type
     * expected to be returned by the parser.
     * @return a Gson deserialized object of the `<V>` to which to parse
     * the json response.
     *
     * @throws JsonSyntaxException if json has a syntax error.
     *
     * @throws IllegalArgumentException if an argument is missing.
     *
     */
    @Throws(
        JsonSyntaxException::class,
        IllegalArgumentException::class
    )
    /**
     * The response goes through extractJson first, so it may carry a length-prefixed header before
     * the JSON.
     */
    fun <V> parse(jsonString: String, objType: Type): V {

        var retVal: Any?

        try {
            ArgumentUtils.validateArguments(jsonString, objType)
        }catch (e:NullPointerException) {
            throw IllegalArgumentException(e.message)
        }

        try {
            retVal = mGson!!.fromJson<V>(
                    CatalogItemParserHelper.extractJson(jsonString),
                    objType
                )
            if (retVal is CatalogItemsWrapperInterface) {
                // For wrapper types, the wrapper is replaced by the filtered Array<CatalogItem>.
                // In that case V must accept an array of CatalogItem, because the cast below is
                // unchecked.
                retVal = filterItems(retVal.catalogItemArray as Array<CatalogItem?>?)
            }
            return retVal as V
        } catch (e: JsonSyntaxException) {
            ObiLog.d(TAG, "catalog parsing errror $jsonString")
            ObiLog.e(TAG, e.message)
            throw e
        }
    }

    /**
     * This function parses a json response representing Preferences.
     *
     *
     * [JsonSyntaxException][com.google.gson.JsonSyntaxException] -
     * if json is not a valid representation for an object of type objType
     *
     * @param jsonString
     * json to be parsed into a model object.
     * @param objType
     * a `Type` which represents the type of the object
     * to be returned. Typically this will be the same model data type
     * expected to be returned by the parser.
     * @return a Gson deserialized object of the <V> to which to parse
     * the json response.
     */
    @Throws(JsonSyntaxException::class, IllegalArgumentException::class)
    fun <V> parseMobilePrefs(jsonString: String, objType: Type = DefaultPreferencesItemsWrapper::class.java): V {
        try {
            ArgumentUtils.validateArguments(jsonString, objType)
        }catch (e:NullPointerException) {
            throw IllegalArgumentException(e.message)
        }

        try {
            return mGson!!.fromJson(
                    CatalogItemParserHelper.extractJson(jsonString),
                    objType
                )
        } catch (e: JsonSyntaxException) {
            ObiLog.e(TAG, e.message)
            throw e
        }
    }

    /**
     * This method does standard parse for dashboard list
     *
     *
     * [JsonSyntaxException][com.google.gson.JsonSyntaxException] -
     * if json is not a valid representation for an object of type classOfT
     *
     * @param jsonString
     * json to be parsed into a model object.
     * @return a Gson deserialized object to which to parse the json response.
     */
    @Throws(JsonSyntaxException::class, IllegalArgumentException::class)
    fun parseDashboardList(jsonString: String): Array<CatalogItem>? {
        try {
            ArgumentUtils.validateArguments(jsonString)
        }catch (e:NullPointerException) {
            throw IllegalArgumentException(e.message)
        }
        try {
            // Dashboard lists use the multi-part extraction, which takes the third delimited
            // segment.
            val dashboards: Array<DashboardItem>? = mGson!!.fromJson<Array<DashboardItem>>(
                    CatalogItemParserHelper.extractMultiPartJson(jsonString),
                    Array<DashboardItem>::class.java
                )
            if (dashboards != null) {
                // collect the catalog items of every dashboard that has portals
                val catalogItems: MutableList<CatalogItem> = mutableListOf<CatalogItem>()
                for (dashboard in dashboards) {
                    // Dashboards with no portals contribute no items. An array made only of those
                    // gives an empty array, not null.
                    if(dashboard.portals!=null && dashboard.portals!!.isNotEmpty())
                    catalogItems.addAll(dashboard.toCatalogItems())
                }
                return catalogItems.toTypedArray()
            }

        } catch (e: JsonSyntaxException) {
            ObiLog.e(TAG, e.message)
            throw e
        }
        // Reached only when the JSON itself is null.
        return null
    }

    /**
     * This method does standard parse for favorites list
     *
     *
     * [JsonSyntaxException][com.google.gson.JsonSyntaxException] -
     * if json is not a valid representation for an object of type classOfT
     *
     * @param jsonString
     * json to be parsed into a model object.
     * @return a Gson deserialized object to which to parse the json response.
     */
    @Throws(JsonSyntaxException::class, IllegalArgumentException::class)
    fun parseFavorites(jsonString: String): List<CatalogItem>? {
        var favorites: Array<CatalogItem?>? = null
        try {
            ArgumentUtils.validateArguments(jsonString)
        }catch (e:NullPointerException) {
            throw IllegalArgumentException(e.message)
        }
        try {
            val wrappedItems: Array<FavoriteItemsWrapper>? = mGson!!.fromJson<Array<FavoriteItemsWrapper>>(
                    CatalogItemParserHelper.extractJson(jsonString),
                    Array<FavoriteItemsWrapper>::class.java
                )
            if (wrappedItems != null) {
                favorites = arrayOfNulls(wrappedItems.size)
                for (i in wrappedItems.indices) {
                    // The wrapper's displayName overrides the one on the wrapped catalog item.
                    favorites[i] = wrappedItems[i].catalogItem
                    favorites[i]!!.displayName = wrappedItems[i].displayName
                }
            }
        } catch (e: JsonSyntaxException) {
            ObiLog.d(TAG, "Error $jsonString")
            ObiLog.e(TAG, e.message)
            throw e
        }

        val filteredFavorites: Array<CatalogItem>? = filterItems(favorites)
        return if (filteredFavorites != null) {
            filteredFavorites.filterNotNull()
        } else null
    }

    /**
     * This method does standard parse for Prompt Metadata list
     *
     *
     * [JsonSyntaxException][com.google.gson.JsonSyntaxException] -
     * if json is not a valid representation for an object of type classOfT
     *
     * @param jsonString
     * json to be parsed into a model object.
     * @return a Gson deserialized object to which to parse the json response.
     */
    @Throws(JsonSyntaxException::class, IllegalArgumentException::class)
    fun parsePromptMetaData(jsonString: String): List<PromptMetaDatum>? {
        try {
            ArgumentUtils.validateArguments(jsonString)
        }catch (e:NullPointerException) {
            throw IllegalArgumentException(e.message)
        }
        // The string goes to Gson as is, without extractJson, so it must already be plain JSON.
        var myPromptMetaData: Array<PromptMetaDatum>? = null
        try {
            myPromptMetaData = mGson!!.fromJson(
                    jsonString,
                    Array<PromptMetaDatum>::class.java
                )
            // A JSON null and an empty array both give null, so callers never receive an empty
            // list.
            if(myPromptMetaData==null || myPromptMetaData.isEmpty()) return null
            return listOf(*myPromptMetaData)
        } catch (e: JsonSyntaxException) {
            ObiLog.e(TAG, e.message)
            throw e
        }
    }

    /**
     * Removes any items from the input array with type code corresponding to
     * folder.
     *
     * @param items array of items
     */
    fun stripFolders(items: Array<CatalogItem>): Array<CatalogItem> {
        val nonFolderItems: MutableList<CatalogItem> = mutableListOf<CatalogItem>()
        for (item in items) {
            // Relies on the item's own isFolder flag, not on type codes or signatures.
            if (!item.isFolder()) {
                nonFolderItems.add(item)
            }
        }
        return nonFolderItems.toTypedArray()
    }

    /**
     * Removes any items from input array that have been hidden (at the source).
     *
     * @param items array of items
     */
    fun stripHiddenItems(items: Array<CatalogItem>): Array<CatalogItem> {
        val list: MutableList<CatalogItem> = mutableListOf<CatalogItem>()
        for (item in items) {
            // Bit 0x4 marks an item as hidden. For example, attributesCode 6 (binary 110) is
            // dropped and 3 (binary 011) is kept.
            if((item.attributesCode and HIDDEN_ATTRIBUTE) == 0)
                list.add(item)
        }
        return list.toTypedArray()
    }

    private fun parseActionLinkContextQueryString(alc: ActionLinkContext): CatalogItem? {

        var item: CatalogItem? = null

        val queryString: String? = alc.queryString

        if(queryString!=null ) {
            val parts: Array<String> =
                Regex(REQUEST.AMPERSAND).split(queryString).dropLastWhile { it.isEmpty() }.toTypedArray()
            ObiLog.logBigAssString(TAG, "ALC Query String: " + alc.queryString!!)
            item = CatalogItem()

            val dashboardCaption = extractQueryStringDashboardCaption(parts)
            val portalPath = extractQueryStringPortalPath(parts)
            val page = extractQueryStringPage(parts)
            val viewState = extractQueryStringViewState(parts)
            val done = extractQueryStringDone(parts)

            if (viewState != null) {
                alc.viewState = viewState
            }
            if (done != null) {
                // Only done is decoded here; caption, path and viewState keep their form from the
                // query string.
                alc.done = ArgumentUtils.decode(done)
            }
            item.caption = dashboardCaption
            // When a page is present, it is appended to the portal path with an encoded slash
            // between them.
            item.path = if (page != null) portalPath + REQUEST.ENCODED_SLASH + page else portalPath
        }
        return item
    }

    private fun extractQueryStringDashboardCaption(queryStringParams: Array<String>): String? {
        return getTag(queryStringParams, ActionLinkContext.DASHBOARD_CAPTION)
    }

    private fun extractQueryStringPortalPath(queryStringParams: Array<String>): String? {
        return getTag(queryStringParams, ActionLinkContext.PORTAL_PATH)
    }

    private fun extractQueryStringPage(queryStringParams: Array<String>): String? {
        return getTag(queryStringParams, ActionLinkContext.PAGE)
    }

    private fun extractQueryStringViewState(queryStringParams: Array<String>): String? {
        return getTag(queryStringParams, ActionLinkContext.VIEW_STATE)
    }

    private fun extractQueryStringDone(queryStringParams: Array<String>): String? {
        return getTag(queryStringParams, ActionLinkContext.DONE)
    }

    private fun getTag(queryStringParams: Array<String>,tag: String): String? {
        queryStringParams.forEach { param ->
            val parts = Regex(REQUEST.EQUALS).split(param).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Keys match case-insensitively and the first matching parameter wins. A parameter
            // with an empty value splits to a single part and counts as absent. Only the text
            // between the first and second separator is returned.
            if(parts.size>1 && parts[0].equals(tag,true)) {
                return parts[1]
            }
        }
        return null
    }

    /**
     * Keeps only the folder and report items with a valid type code, flags
     * publisher items for HTTP POST and removes hidden items.
     *
     * @param unfilteredItems the array of `CatalogItem` instances that need
     * to be filtered.
     * @return the filtered CatalogItem Array.
     */
    private fun filterItems(unfilteredItems: Array<CatalogItem?>?): Array<CatalogItem> {
        // Save only those catalog items with a valid type code.
        val validTypeCodeItems = filterValidTypeCodes(unfilteredItems)
        // Folders come before reports in the result. An item with type code 1 but a report
        // signature is kept as a report, not a folder. Items with type code 4 and no report
        // signature are dropped.
        val folderItems: Array<CatalogItem> = getFolderItems(validTypeCodeItems)
        val reportItems: Array<CatalogItem> = getReportItems(validTypeCodeItems)
        val combinedItems: Array<CatalogItem> =
            Mirror.concat(folderItems,reportItems)
        val items = stripVaBelowL(combinedItems)
        setHttpPostFlags(items)
        return stripHiddenItems(items)
    }

    private fun setHttpPostFlags(items: Array<CatalogItem>) {
        val size: Int = items.size
        for (i in 0 until size) {
            val itemType: CatalogItemType.CatalogItemEnum? = CatalogItemType.get(items[i].signature)
            // For any item whose signature CatalogItemType recognises, mReportPredicate must be
            // non-null. Items with an unrecognised signature are only logged and stay in the
            // result.
            if (itemType != null && items[i].mReportPredicate!!.endsWith(CATALOG_ITEM.PREDICATE_PUBLISHER)
            ) {
                items[i].mHttpPost = true
            } else if (itemType == null) {
                Log.w(
                    TAG, "Bad Signature - " + items[i].signature + " Path - " + items[i].path
                            + " Caption - " + items[i].caption
                )
            }
        }
    }

    /**
     * This method is invoked as part of the catalog cleansing methods. This
     * method will look at the `typeCode` attribute and remove any items
     * for which the `typeCode` value does not have a value of 1 (folders)
     * or 4 (reports).
     *
     * @param items array of `CatalogItem` to filter, may not be null.
     * This filtering removes any items whose type code is not an expected
     * type.
     *
     * @return Valid catalog items array.
     */
    private fun filterValidTypeCodes(items: Array<CatalogItem?>?): Array<CatalogItem> {

        val validCatalogList: MutableList<CatalogItem> = mutableListOf<CatalogItem>()

        items!!.forEach{
            // Null entries are dropped along with any type code other than 1 or 4.
            if(it!=null && sValidTypeCodes.contains(it.typeCode)) {
                validCatalogList.add(it)
            }
        }
        return catalogList2Array(validCatalogList)
    }

    /**
     * @param items array to check
     * @return array of report catalog items replacing any items which may have
     * been reported with a bogus type and/or category signatures.
     */
    private fun getReportItems(items: Array<CatalogItem>): Array<CatalogItem> {
        val reports: MutableList<CatalogItem> = mutableListOf<CatalogItem>()
        for (item in items) {
            if (isReport(item)) {
                reports.add(item)
            }
        }
        return catalogList2Array(reports)
    }

    /**
     * @param item item to check
     * @return `true` if the catalog item is to be cached as a "report"
     * irrespective of its originally reported (by biserver) type code.
     */
    private fun isReport(item: CatalogItem) = isValidReportSignature(item)

    /**
     * @param item item under consideration for cataloging
     * @return `true` if the suggested catalog item has a signature
     * identifying it as a type of report.
     */
    private fun isValidReportSignature(item: CatalogItem): Boolean {
        return sValidSignatures.contains(item.signature)
    }

    /**
     * This method is invoked as part of the catalog cleansing methods. This
     * method keeps the items which look like folders and marks them as
     * folders.
     *
     * @param items array of `CatalogItem` to filter, may not be null.
     *
     * @return Only those catalog items which pass the folder filter.
     */
    private fun getFolderItems(items: Array<CatalogItem>): Array<CatalogItem> {

        val folders: MutableList<CatalogItem> = mutableListOf<CatalogItem>()

        // This pass rewrites the signature to TYPE_FOLDER, and getReportItems reads signatures
        // afterwards. That is why filterItems runs the folder pass before the report pass.
        items.forEach{
            if(isFolder(it)) {
                it.mFolder = 1
                it.signature = CATALOG_ITEM.TYPE_FOLDER
                folders.add(it)
            }
        }
        return catalogList2Array(folders)
    }

    /**
     * @param item item in question
     * @return `true` if the supplied item exhibits the characteristics
     * of a folder, `false` otherwise.
     */
    private fun isFolder(item: CatalogItem): Boolean {
        // All three checks must hold. A type-1 item whose signature is a report signature is left
        // for the report pass.
        return (isValidFolderType(item) && isValidFolderPath(item)
                && !isReportMasqueradingAsFolder(item))
    }

    /**
     * @param item item in question
     * @return `true` if the supplied CatalogItem indicates typical
     * folder type characteristics. Note, something may look like a folder to
     * this code, but later on be deemed to actually be a report based on
     * other characteristics.
     */
    private fun isValidFolderType(item: CatalogItem): Boolean {
        return item.typeCode == TYPE_TYPICALLY_FOLDER
    }

    /**
     * @param item candidate folder catalog item.
     * @return `true` if the last path segment is a system suffix such as
     * "_portal" or "_filters", or does not start with the bad prefix.
     */
    private fun isValidFolderPath(item: CatalogItem): Boolean {
        val pathSuffix: String? = getPathSuffix(item.path)
        // A null path rejects the item. System suffixes such as "_portal" are accepted even though
        // they start with "_", while any other last segment starting with "_" is rejected.
        return (pathSuffix != null && (sValidSystemPathSuffixes.contains(pathSuffix) || !pathSuffix.startsWith(BAD_PREFIX)))
    }

    /**
     * @param item item in question
     * @return `true` if the supplied item as a folder
     * possesses other salient characteristics of an actual report.
     * This method is used to discriminate between "real" folders and "faux" folders.
     */
    private fun isReportMasqueradingAsFolder(item: CatalogItem): Boolean {
        // The type-code check repeats isFolder's, so this only tells apart type-1 items by
        // signature.
        return (isValidFolderType(item) && sValidSignatures
            .contains(item.signature))
    }

    /**
     * @param path
     * path string to query
     * @return The terminal suffix (folder depth) of a catalog path or a null
     * value if there is no path.
     */
    private fun getPathSuffix(path: String?): String? {
        val s : String?
        s = if (path != null) {
            // For "/shared/Sales/_portal" this gives "_portal". A path without "/" returns the
            // whole path, and a path ending in "/" returns "".
            val startOfSuffix = path.lastIndexOf("/") + 1
            path.substring(startOfSuffix, path.length)
        } else {
            null
        }
        return s
    }

    private fun catalogList2Array(items: List<CatalogItem>): Array<CatalogItem> {
        return items.toTypedArray()
    }

    // Currently returns the items unchanged.
    private fun stripVaBelowL(items: Array<CatalogItem>): Array<CatalogItem> {
        return items
    }
}
