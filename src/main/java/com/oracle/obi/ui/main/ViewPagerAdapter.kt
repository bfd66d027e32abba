package com.oracle.obi.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.oracle.obi.common.utils.FRAGMENTS

/**
 * Pages of the main screen, in the order MainActivity adds them: recents, favorites, catalog,
 * dashboards.
 */
class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    val fragments: MutableList<Fragment> = ArrayList()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Returns the page for a [FRAGMENTS] tag, or null for a tag that is not a page.
     */
    fun getFragment(tag: String): Fragment? {
        val position = when (tag) {
            FRAGMENTS.RECENTS -> 0
            FRAGMENTS.FAVORITES -> 1
            FRAGMENTS.CATALOG -> 2
            FRAGMENTS.DASHBOARD -> 3
            else -> return null
        }
        return fragments.getOrNull(position)
    }
}
