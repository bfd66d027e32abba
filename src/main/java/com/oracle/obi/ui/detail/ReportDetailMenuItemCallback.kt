/*
 * Handles picks from a menu whose item ids are indexes into the view model's URL stack. For a
 * found page, it tells the view model, pushes the page back on the stack and refreshes the
 * breadcrumb. It then reloads the page in the web view: by POST with its body for post pages,
 * otherwise by GET with the fragment's header map.
 */
package com.oracle.obi.ui.detail

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder

class ReportDetailMenuItemCallback(
    private val fragment: ReportDetailFragment
) : MenuBuilder.Callback {
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // The item id is used directly as the stack index.
        val position: Int = item.itemId
        val webPage = fragment.viewModel.urlStack.urlStack[position]

        if (webPage != null) {
            fragment.viewModel.onNavigationMenuClicked(webPage.url, webPage.post)

            if (webPage?.isPost == true) {
                webPage.url?.let {
                    fragment.viewModel.urlStack.push(it, webPage.post)
                }
                fragment.updateBreadcrumb()
                webPage?.let { page ->
                    page.post?.let {
                        fragment.binding.webView.postUrl(page.url ?: "",
                            it.toByteArray())
                    }
                }
            } else {
                webPage.url?.let {
                    fragment.viewModel.urlStack.push(it)
                }
                fragment.updateBreadcrumb()
                fragment.binding.webView.loadUrl(webPage.url ?: "", fragment.headerMap)
            }
        }
        // Returns false whichever branch ran, and also when no page was found.
        return false
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        // do nothing
    }
}
