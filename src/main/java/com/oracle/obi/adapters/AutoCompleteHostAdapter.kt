/*
 * Supplies host-name suggestions to an auto-complete field, matching by case-insensitive
 * substring. mHosts holds the full host list that the filter searches. The ArrayAdapter's own item
 * list holds what is displayed, and publishResults replaces it. The filter is created on first
 * request and then reused.
 */
package com.oracle.obi.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.oracle.obi.R
import java.util.Locale

class AutoCompleteHostAdapter(context: Context, resource: Int, hosts: List<String>) :
    ArrayAdapter<String>(context, resource, hosts) {
    private var nameFilter: HostFilter? = null
    /**
     * Copied, so later changes to the constructor's list do not change what the filter searches.
     */
    private var mHosts: List<String> = ArrayList(hosts)
    fun setHosts(hosts: List<String>) {
        mHosts = hosts
        // mHosts is replaced, but addAll appends to the displayed items without clearing them.
        addAll(hosts)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        var holder: HostHolder
        // A new row stores its holder in the view tag, and a recycled row reads the holder back,
        // which avoids calling findViewById again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_auto_complete_host, parent, false)
            holder = HostHolder()
            holder.txtHostName = view.findViewById<View>(R.id.txtHostName) as TextView
            view.tag = holder
        } else {
            holder = view.tag as HostHolder
        }
        val host = getItem(position)
        if (host != null) {
            holder.txtHostName!!.text = host
        }
        return view
    }

    override fun getFilter(): Filter {
        if (nameFilter == null) {
            nameFilter = HostFilter()
        }
        return nameFilter!!
    }

    private inner class HostFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return if (constraint != null) {
                // Each pass builds its own list, so a result set is never changed by a later pass.
                val suggestions = ArrayList<String>()
                // Both sides are lowercased with the default locale, so the constraint "Prod"
                // matches "myprod.host".
                for (tempHost in mHosts) {
                    if (tempHost.lowercase(Locale.getDefault())
                            .contains(constraint.toString().lowercase(Locale.getDefault()))
                    ) suggestions.add(tempHost)
                }
                getFilterResults(suggestions)
            } else {
                // With no constraint, every host in mHosts is offered.
                getFilterResults(mHosts)
            }
        }

        private fun getFilterResults(hosts: List<String>): FilterResults {
            val results = FilterResults()
            results.values = hosts
            results.count = hosts.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A pass with zero matches leaves the displayed list exactly as it was.
            if (results != null && results.count > 0) {
                val filterList = results.values as ArrayList<*>
                clear()
                for (host in filterList) {
                    add(host as String)
                }
                notifyDataSetChanged()
            }
        }
    }

    private class HostHolder {
        var txtHostName: TextView? = null
    }

    companion object {
        private const val TAG = "AutoCompleteHostAdapter"
    }
}
