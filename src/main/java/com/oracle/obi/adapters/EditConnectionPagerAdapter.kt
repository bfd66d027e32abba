/*
 * Feeds a ViewPager of fragments with tab titles, held in two parallel lists that addFragment
 * fills together.
 */
package com.oracle.obi.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the connection editor; each page's title labels its tab.
 */
class EditConnectionPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Public and mutable: adding here without addFragment leaves titleList shorter, and
     * getPageTitle then throws IndexOutOfBoundsException for those positions.
     */
    val fragmentList: MutableList<Fragment> = ArrayList()
    private val titleList: MutableList<String> = ArrayList()

    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        titleList.add(title)
    }

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = titleList[position]
}
