/*
 * Reads and writes app settings in SharedPreferences. Local-report and search-history keys are
 * suffixed with the default server's nickname, so each server keeps its own values, while the
 * full-screen, prompts and EULA flags are shared by all servers. Search history is stored as one
 * JSON array string and is offered back as search suggestions through a cursor.
 */
package com.oracle.obi.utils

import android.app.SearchManager
import android.content.SharedPreferences
import android.database.MatrixCursor
import android.provider.BaseColumns
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oracle.obi.common.utils.PREFS
import com.oracle.obi.handlers.ServerConfigurationManager
import java.lang.reflect.Type

class ObiPrefs(private val sharedPreferences: SharedPreferences, val serverManager: ServerConfigurationManager) {
    val CATALOG_DATE_FORMAT = "M/d/yyyy h:mm:ss a"

    private val gson: Gson = GsonBuilder().setDateFormat(CATALOG_DATE_FORMAT).create()

    fun setLocalReportEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(serverDefaultExtraName(PREFS.ENABLE_LOCAL_REPORT), enabled).apply()
    }

    fun isLocalReportEnabled(): Boolean {
        return sharedPreferences.getBoolean(serverDefaultExtraName(PREFS.ENABLE_LOCAL_REPORT), true)
    }

    /**
     * Reads, changes and rewrites the whole list; an exact, case-sensitive duplicate is skipped,
     * otherwise the term goes at the end.
     */
    fun storeHistoryTerm(term: String) {
        val list = retrieveStoredTerms()
        if (!list.contains(term)) {
            list.add(term)
            storeHistoryTerms(list)
        }
    }

    /**
     * With terms ["Sales", "Revenue", "sales q1"] and query "sal", the case-insensitive match
     * gives rows (0, "Sales") and (1, "sales q1"); _ID counts only matched rows.
     */
    fun retrieveStroedTermsAsCursor(query: String): MatrixCursor {
        val matrixCursor = MatrixCursor(arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1))
        var counter = 0
        retrieveStoredTerms().filter {
            it.contains(query, true)
        }.forEach {
            matrixCursor.addRow(arrayOf(counter, it))
            counter++
        }
        return matrixCursor
    }

    fun retrieveStoredTerms(): MutableList<String> {
        return try {
            val type: Type = MutableList::class.java
            // A missing key reads as "[]" and gives an empty list; text that can't be parsed falls
            // to the catch and also yields a fresh empty list.
            gson.fromJson(sharedPreferences.getString(serverDefaultExtraName(PREFS.HISTORY_SEARCH_TERMS), "[]"), type)
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    /**
     * Called with no argument, it overwrites the current server's history with an empty array;
     * serialization errors are ignored.
     */
    fun storeHistoryTerms(currentTerms: MutableList<String> = mutableListOf()) {
        try {
            val str = gson.toJson(currentTerms)
            sharedPreferences.edit().putString(serverDefaultExtraName(PREFS.HISTORY_SEARCH_TERMS), str).apply()
        } catch (e: Exception) {
        }
    }

    fun setFullScreenStatus(status: Boolean) {
        sharedPreferences.edit().putBoolean(PREFS.FULL_SCREEN_REPORT, status).apply()
    }

    fun setPromptsEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(PREFS.PROMPTS_ENABLED, enabled).apply()
    }

    fun isFullScreenLastStatus(): Boolean {
        return sharedPreferences.getBoolean(PREFS.FULL_SCREEN_REPORT, false)
    }

    fun setEulaShown() {
        sharedPreferences.edit().putBoolean(PREFS.IS_EULA_MISSING, false).apply()
    }

    fun isEulaMissing(): Boolean {
        return sharedPreferences.getBoolean(PREFS.IS_EULA_MISSING, true)
    }

    fun isPromptsEnabled(): Boolean {
        return sharedPreferences.getBoolean(PREFS.PROMPTS_ENABLED, true)
    }

    /**
     * For key K and nickname "prod" this gives "K_prod"; with no default config the suffix becomes
     * "null".
     */
    private fun serverDefaultExtraName(extraName: String): String {
        return "${extraName}_${ServerConfigurationManager.defaultConfig?.nickname}"
    }

    private fun serverByUserDefaultExtraName(extraName: String): String {
        return "${serverDefaultExtraName(extraName)}_${ServerConfigurationManager.defaultConfig?.username}"
    }
}
