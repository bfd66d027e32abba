/*
 * Holds the fixed strings used to build OBIEE catalog and content request URLs: item type names,
 * endpoint suffixes, query parameter keys and their preset values. The object has no methods and
 * no mutable state, since every entry is a read-only val. None of the entries is marked const or
 * @JvmField, so Kotlin callers read them as CATALOG_ITEM.X while Java callers go through
 * CATALOG_ITEM.INSTANCE and a getter. Several values appear more than once under different names,
 * so editing one name does not change the others.
 */
package com.oracle.obi.common.utils

/**
 * This object contains all the API Contract that is used to construct an OBIEE Report, Dashboard etc
 */
object CATALOG_ITEM {
    /* OBIEE Catalog Types*/
    val TYPE_DASHBOARD = "dashboardpageitem1"
    val TYPE_DASHBOARD_FOLDER = "dashboardfolder1"
    val TYPE_DASHBOARD_GROUP_FOLDER = "dashboardgroupfolder1"
    val TYPE_REPORT = "queryitem1"
    val TYPE_SCORECARD_CAUSE_AND_EFFECT = "scorecardcausesandeffectsmapview1"
    val TYPE_SCORECARD_CUSTOM = "scorecardcustomview1"
    val TYPE_SCORECARD_STRATEGY_MAP = "scorecardstrategymapview1"
    val TYPE_SCORECARD_STRATEGY = "scorecardstrategytreeview1"
    val TYPE_SCORECARD_KPI_WATCHLIST = "scorecardkpiwatchlist1"
    val TYPE_SCORECARD = "scorecard1"
    val TYPE_PUBLISHER = ".xdo"
    val TYPE_BRIEFING_BOOK = "cobriefingbook1"
    val TYPE_KPI = "kpi1"
    val TYPE_MOBILE_APP_DESIGNER = ".xma"
    val TYPE_FOLDER = "folder"
    val TYPE_VA = "project1"
    val TYPE_VA_FOLDER = "projectfolder1"

    /* Predicates*/
    val PREDICATE_REPORT = "?Go"
    val PREDICATE_DASHBOARD = "?PortalPages"
    val PREDICATE_DASHBOARD2 = "?PortalGo"
    val PREDICATE_SCORECARD = "?generateScorecardMobileView"
    val PREDICATE_KPI = "?PortalGo"
    val PREDICATE_BRIEFING_BOOK = "?DownloadBriefbook"
    val PREDICATE_CATALOG = "?CatalogTreeModel"
    val PREDICATE_PUBLISHER = "/servlet/action"
    val PREDICATE_PUBLISHER2 = "/servlet/xdo?"
    val PREDICATE_MOBILE_APP_DESIGNER = "/mobile/viewer.jsp?"
    val PREDICATE_VA = "/va/project.jsp?"

    /* params*/
    val PARAM_NQID = "NQID"
    val PARAM_PATH = "path"
    val PARAM_ACTION = "action"
    val PARAM_PROMPT = "prompt"
    val PARAM_FORMAT = "format"
    val PARAM_OPTIMIZED = "optimized"
    val PARAM_VIEW_STATE = "viewState"
    val PARAM_PAGE = "page"
    val PARAM_PORTAL_PATH = "portalPath"
    val PARAM_PUBLISHER_XPF = "_xpf"
    val PARAM_PUBLISHER_XPF_VALUE = ""
    /**
     * From here the publisher entries mostly come in pairs: a key constant followed by a matching
     * _VALUE constant holding that key's preset value.
     */
    val PARAM_PUBLISHER_XPT = "_xpt"
    val PARAM_PUBLISHER_XPT_VALUE = "1"
    val PARAM_PUBLISHER_XMODE = "_xmode"
    val PARAM_PUBLISHER_XMODE_VALUE = "2"
    val PARAM_PUBLISHER_XF = "_xf"
    val PARAM_PUBLISHER_XF_VALUE = "pdf"
    val PARAM_PUBLISHER_ACTION = "listlayoutdefinitionandparameters"
    val PARAM_PUBLISHER_XUIL = "_xuil"
    val PARAM_PUBLISHER_XDO = "_xdo"
    val PARAM_PUBLISHER_XDO_QUESTION = "xdo?"
    val PARAM_PUBLISHER_XUIL_EN = "en"
    val PARAM_PUBLISHER_XT = "_xt"
    /**
     * The space is already percent-encoded as %20, so encoding this value again would turn it into
     * %2520.
     */
    val PARAM_PUBLISHER_XT_VALUE = "Word%20Template"
    val PARAM_PUBLISHER_XLANG = "_xlang"
    val PARAM_PUBLISHER_XL = "_xl"
    val PARAM_PUBLISHER_XL_VALUE = "en_US"
    val PARAM_PUBLISHER_XMC = "_xmc"
    val PARAM_PUBLISHER_XMC_VALUE = "online"
    val PARAM_MOBILE_APP_DESIGNER_XMA = "_xma"
    val PARAM_VA_REPORT_PATH = "reportPath"
    val PARAM_BRIEFING_BOOK_FORMAT = "pdf"
    val PARAM_SCORECARD_PATH = "scorecardViewPath"
    val PARAM_MASK = "mask"
    val PARAM_MASK_VALUE = "*"
    val PARAM_CATALOG_ACTION_VALUE = "search"
    val PARAM_RECURSE = "recurse"
    val PARAM_RECURSE_VALUE = "f"
    val PARAM_FOLLOW_LINKS = "followLinks"
    val PARAM_FOLLOW_LINKS_VALUE = "f"
    val PARAM_WITH_PERM = "withpermmask"
    val PARAM_WITH_PERM_VALUE = "1"
    /**
     * PARAM_WITH_PERM_MASK repeats the key and value of PARAM_WITH_PERM, so either pair produces
     * the same query parameter.
     */
    val PARAM_WITH_PERM_MASK = "withpermmask"
    val PARAM_WITH_PERM_MASK_VALUE = "1"
    val PARAM_URL_GENERATOR = "urlGenerator"
    val PARAM_URL_GENERATOR_VALUE = "qualified"
    val PARAM_CHARSET = "icharset"
    val PARAM_CHARSET_VALUE = "utf-8"
    val PARAM_SCID = "_scid"
    val PARAM_SIG = ""
    val PARAM_COMPOSITE_SIG = "compositeSig"
    val PARAM_FILTER_NAME = "filterName"
    val PARAM_FILTER_NAME_VALUE = "msf59f"
    val PARAM_TYPE = "type"
    val PARAM_TYPE_VALUE = "0"

    // Favorite Actions
    val PARAM_ACTION_ADD_FAVORITE = "addfavoritesitem"
    val PARAM_ACTION_DELETE_FAVORITE = "deletefavoritesitem"
    val PARAM_EXT_INFO = "extInfo"
    val PARAM_EXT_INFO_VALUE = "1"

    val PARAM_MY_DASH = "mydash"
    val PARAM_MY_DASH_VALUE = "t"

    //Raw Params
    val NQID = "NQID"
    val OPERATION_PUBLISHER = "/servlet/action"
    val UTF_8 = "utf-8"
    val DASHBOARD = "dashboardpageitem1"
    val REPORT = "queryitem1"
    val SCORECARD = "scorecard"
    val PUBLISHER = "bipReport"
    val OPTIMIZED = "optimized"
    val ACTION = "action"
    val PROMPT = "prompt"
    val FORMAT = "format"
    val PUBLISHER_ACTION = "listlayoutdefinitionandparameters"
    val PUBLISHER_XUIL = "_xuil"
    val PUBLISHER_XDO = "_xdo"
    val PUBLISHER_XUIL_EN = "en"
    val BRIEFING_BOOK = "cobriefingbook1"
    val BRIEFING_BOOK_FORMAT = "pdf"
    val KPI = "kpi1"
    val PATH = "path"
    val PATH2 = "Path"
    val PAGE = "page"
    val PORTAL_PATH = "portalPath"
    val SCORECARD_PATH = "scorecardViewPath"

    //Operation
    val OPERATION_REPORT = "?Go"
    val OPERATION_DASHBOARD = "?PortalPages"
    val OPERATION_SCORECARD = "?generateScorecardMobileView"
    val OPERATION_KPI = "?PortalGo"
    val OEPRATION_BRIEFING_BOOK = "?DownloadBriefbook"
    val OPERATION_CATALOG = "?CatalogTreeModel"
    /**
     * OPERATION_SEARCH is OPERATION_CATALOG without the leading "?", for use where the question
     * mark is added elsewhere or not needed.
     */
    val OPERATION_SEARCH = "CatalogTreeModel"

    val CHECK_DELIVERY = "CheckDelivery"
    val ENCODED_DELIVERY_NAME = "EncDelName"
    val DUMMY_FOLDER_ROW = "dummyFolderRow"
}
