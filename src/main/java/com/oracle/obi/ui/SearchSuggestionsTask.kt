/*
 * Passes each fetched suggestions cursor to the activity's search view; changeCursor swaps it in
 * and closes the previous cursor.
 */
package com.oracle.obi.ui

import android.database.Cursor
import com.oracle.obi.utils.ObiPrefs
import com.oracle.obi.utils.Utils

class SearchSuggestionsTask(private val activity: MainActivity, prefs: ObiPrefs) : Utils.FetchSuggestionsTask(
    prefs
) {
    override fun onTermsRetrieved(cursor: Cursor?) {
        activity.searchView.suggestionsAdapter.changeCursor(cursor)
    }
}
