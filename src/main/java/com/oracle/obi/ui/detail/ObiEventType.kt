/*
 * Maps event names reported from a report web page to actions on ReportDetailFragment. Each
 * ObiEventEnum constant carries its event name and its own execute body. The companion builds a
 * name-to-constant table once, and its get operator, used as ObiEventType[name], keeps only the
 * last path segment before looking the name up, returning null for unknown names.
 */
package com.oracle.obi.ui.detail

import android.webkit.WebView
import com.oracle.obi.common.utils.REQUEST
import java.util.EnumSet
import java.util.HashMap

class ObiEventType {
    object OBI_EVENT_CONSTANTS {
        val PAGE_ON_LOAD = "pageOnload"
        val PAGE_UPDATED = "pageUpdated"
        val BEFORE_VIEW_ACTION = "beforeViewAction"
        val PAGE_LAUNCH = "pageLaunch"
        val PROMPT_VALUES_READY = "promptValuesReady"
    }

    companion object {

        /**
         * Filled once when the companion is initialised, keyed by each constant's type string; if
         * two constants shared a string, the later-declared one would win, since EnumSet iterates
         * in declaration order.
         */
        private val lookup = HashMap<String, ObiEventEnum>()

        init {
            val set = EnumSet.allOf(ObiEventEnum::class.java)
            for (oee in set) {
                lookup.put(oee.type, oee)
            }
        }

        // Events may arrive as paths; only the last segment names the event
        operator fun get(event: String): ObiEventEnum? {
            var ev = event
            // For example, a name that splits into three segments is looked up by its third
            // segment alone.
            if (ev.contains(REQUEST.FORWARD_SLASH)) {
                val list = ev.split(REQUEST.FORWARD_SLASH)
                ev = list[list.size - 1]
            }
            return lookup.get(ev)
        }
    }

    enum class ObiEventEnum(val type: String) {
        PAGE_ON_LOAD(OBI_EVENT_CONSTANTS.PAGE_ON_LOAD) {
            override fun execute(reportDetailFragment: ReportDetailFragment, webViewUrl: String, webView: WebView) {
                reportDetailFragment.executePageLoad(webViewUrl, webView)
            }
        },
        PAGE_UPDATED(OBI_EVENT_CONSTANTS.PAGE_UPDATED) {
            override fun execute(reportDetailFragment: ReportDetailFragment, webViewUrl: String, webView: WebView) {
                reportDetailFragment.executePageUpdate(webViewUrl, webView)
            }
        },
        PAGE_LAUNCH(OBI_EVENT_CONSTANTS.PAGE_LAUNCH) {
            override fun execute(reportDetailFragment: ReportDetailFragment, webViewUrl: String, webView: WebView) {
                reportDetailFragment.executePageLaunch(webViewUrl, webView)
            }
        },
        BEFORE_VIEW_ACTION(OBI_EVENT_CONSTANTS.BEFORE_VIEW_ACTION) {
            override fun execute(reportDetailFragment: ReportDetailFragment, webViewUrl: String, webView: WebView) {

            }
        },
        /**
         * The constant name PROMPT_VALUE_READY differs from its type string; lookups go only by
         * the string.
         */
        PROMPT_VALUE_READY(OBI_EVENT_CONSTANTS.PROMPT_VALUES_READY) {
            override fun execute(reportDetailFragment: ReportDetailFragment, webViewUrl: String, webView: WebView) {
                reportDetailFragment.executePromptValuesReady(webViewUrl, webView)
            }
        };

        /**
         * Each constant supplies its own body, forwarding the URL and WebView unchanged to a
         * matching fragment method.
         */
        abstract fun execute(reportDetailFragment: ReportDetailFragment, webViewUrl: String, webView: WebView)
    }
}
