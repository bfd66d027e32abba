/*
 * Keeps a history of pages, each a URL with an optional post body, on a stack. Push adds the
 * newest page and pop removes it. Contains and indexOf search the history by substring.
 */
package com.oracle.obi.net

import java.util.Stack

class WebStack {
    var urlStack = Stack<WebPage>()

    data class WebPage(val url: String? = null, val post: String? = null) {
        var caption: String? = null
        val isPost: Boolean
            get() = !post.isNullOrBlank()
    }

    /**
     * Matching is by substring, not equality. With a null post only the URL is checked; a non-null
     * post must also be contained in the page's post.
     */
    fun contains(url: String, post: String?): Boolean {
        if (post != null) {
            for (page in urlStack)
                if (page.url != null && page.url.contains(url) && page.post != null && page.post.contains(post))
                    return true
        } else {
            for (page in urlStack)
                if (page.url != null && page.url.contains(url))
                    return true
        }
        return false
    }

    fun push(url: String, post: String? = null) {
        urlStack.push(WebPage(url, post))
    }

    /**
     * Uses the same rules as contains and returns the position of the first match, counted from
     * the bottom (oldest page first), or -1 when nothing matches.
     */
    fun indexOf(url: String, post: String?): Int {
        if (post != null) {
            for ((idx, page) in urlStack.withIndex())
                if (page.url != null && page.url.contains(url) && page.post != null && page.post.contains(post))
                    return idx
        } else {
            for ((idx, page) in urlStack.withIndex())
                if (page.url != null && page.url.contains(url))
                    return idx
        }
        return -1
    }

    fun size() = urlStack.size

    fun pop() = urlStack.pop()

    fun clear() = urlStack.clear()
}
