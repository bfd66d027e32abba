/*
 * JavaScript expressions for a web dashboard page: reading prompt metadata and values, setting
 * prompts, switching pages, reading event context, refreshing and reading page metadata.
 */
package com.oracle.obi.common.utils

class ObiJsCommandConstants{
    companion object{
        val COLLECTION_ID = "collectionId"
        val PROMPT_ID = "promptId"

        val SEARCH_REQUEST = "promptSearchRequest"

        val GET_PROMPT_METADATA = "obips.mobile.getDashboardPromptsMetadata()"
        /**
         * Kotlin fills in $COLLECTION_ID and $PROMPT_ID when the object is initialised. This
         * constant therefore holds
         * obips.mobile.getDashboardPromptAvailableValues('collectionId','promptId'), with the
         * quoted placeholder words kept in the text, and the templates below work the same way.
         */
        val GET_PROMPT_VALUES = "obips.mobile.getDashboardPromptAvailableValues('$COLLECTION_ID','$PROMPT_ID')"
        val GET_PROMPT_VALUES_WITH_SEARCH = "obips.mobile.getDashboardPromptAvailableValues('$COLLECTION_ID','$PROMPT_ID', '$SEARCH_REQUEST')"

        val PROMPT_REQUEST = "promptRequest"

        val SET_PROMPT = "obips.mobile.setDashboardPromptValues('$PROMPT_REQUEST')"

        val PAGE_NAME = "pageName"
        val PAGE_OPTIMIZED = "pageOptimized"
        val CHANGE_DASHBOARD_PAGE = "saw.dashboard.pageTabSelectHandlerForMobile('$PAGE_NAME', '$PAGE_OPTIMIZED')"

        val CONTEXT_NUMBER = "contextNumber"
        val GET_EVENT_CONTEXT = "obips.mobile.getEventContext('$CONTEXT_NUMBER', 'false')"

        val RAW_VALUE = "rawValue"

        val MOBILE_REFRESH = "obips.mobile.refreshForMobile('$RAW_VALUE', '1')"

        val GET_PAGE_METADATA = "obips.mobile.getPageMetadata()"

        val REMOVE_PROMPT_CUSTOMIZATION = "PersonalizationEditor.removeDefaultSelection(false)"
    }
}
