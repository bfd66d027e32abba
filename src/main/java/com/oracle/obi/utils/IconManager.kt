/*
 * Translates integer icon tags into mipmap resource ids. Tags are fixed constants spaced 100
 * apart, and getIconIdByTag compares a tag against them one by one, falling back to the report
 * placeholder image for any tag it does not know.
 */
package com.oracle.obi.utils

import com.oracle.obi.R

object IconManager {
     /**
      * Plain vals rather than const, but compared by value with ==, so only the numbers matter and
      * callers must pass exactly these values.
      */
     val MOBILE_ICON = 100
     val DASHBOARD_ICON = 200
     val FOLDER_ICON = 300
     val CASE_EFFECT_ICON = 400
     val BRIEFING_BOOK_ICON = 500
     val PUBLISHER_ICON = 600
     val KPI_ICON = 700
     val FAVORITE_ON_ICON = 800
     val FAVORITE_OFF_ICON = 900
     val REPORT_PLACE_HOLDER= 1000
     val VA_ICON= 1100
     val ALERT_ICON =1200
     val ANALYSIS_ICON = 1300
     val FISHBONE_ICON = 1400
     val REPORT_PLACEHOLDER = 1500
     val STRATEGY_ICON = 1600
     val WATCHLIST_ICON = 1700


     /**
      * Returns the resource id of the first matching tag; an unmatched tag such as 150 or 0 falls
      * through every branch to R.mipmap.report_placeholder.
      */
     fun getIconIdByTag(iconTag: Int): Int {
        return if (iconTag == MOBILE_ICON)
            R.mipmap.mobile_icon
        else if (iconTag == DASHBOARD_ICON)
            R.mipmap.dashboard_icon
        else if (iconTag == FOLDER_ICON)
            R.mipmap.folder_icon
        else if (iconTag == CASE_EFFECT_ICON)
            R.mipmap.case_effect_icon
        else if (iconTag == BRIEFING_BOOK_ICON)
            R.mipmap.briefingbook_icon
        else if (iconTag == PUBLISHER_ICON)
            R.mipmap.publisher_icon
        else if (iconTag == KPI_ICON)
            R.mipmap.kpi_icon
        else if (iconTag == FAVORITE_ON_ICON)
            R.mipmap.favorite_active
        else if (iconTag == FAVORITE_OFF_ICON)
            R.mipmap.favorite_inactive
        else if(iconTag== REPORT_PLACE_HOLDER || iconTag == REPORT_PLACEHOLDER)
            R.mipmap.report_placeholder
        else if (iconTag == VA_ICON)
            R.mipmap.va_icon
        else if (iconTag == ALERT_ICON)
            R.mipmap.alert_icon
        else if (iconTag == ANALYSIS_ICON)
            R.mipmap.analysis_icon
        else if (iconTag == FISHBONE_ICON)
            R.mipmap.fishbone_icon
        else if (iconTag == STRATEGY_ICON)
            R.mipmap.strategymap_icon
        else if (iconTag == WATCHLIST_ICON)
            R.mipmap.watchlist_icon
        else
            R.mipmap.report_placeholder
    }

}
