package com.oracle.obi.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oracle.obi.databinding.RowBreadcrumbBinding
import com.oracle.obi.net.WebStack
import com.oracle.obi.utils.Utils

/**
 * Breadcrumb over the report's WebStack: one row per page, in stack order. A page without a
 * caption shows the P2 value of its query (as the back FAB menu does), else its URL.
 */
class NavBreadcrumbAdapter : RecyclerView.Adapter<NavBreadcrumbAdapter.ViewHolder>() {
    private var listener: BreadcrumbItemClickListener? = null
    private var urlStack: WebStack? = null

    fun setListener(listener: BreadcrumbItemClickListener) {
        this.listener = listener
    }

    fun setUrlStack(urlStack: WebStack) {
        this.urlStack = urlStack
    }

    inner class ViewHolder(val binding: RowBreadcrumbBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {

        fun bind(page: WebStack.WebPage, stackPosition: Int) {
            binding.imageHome.visibility = View.GONE
            binding.textCaption.visibility = View.VISIBLE
            binding.item = page.caption ?: Utils.getQueryParams(page.url + page.post)["P2"]
                ?.firstOrNull { it.isNotBlank() }?.replace("~", " ") ?: page.url

            binding.root.setOnClickListener {
                listener?.onBreadcrumbItemClick(page, stackPosition)
            }
            // The last entry is the page on screen: darker caption and no trailing arrow.
            if (stackPosition == itemCount - 1) {
                binding.textCaption.setTextColor(Color.parseColor("#333333"))
                binding.imageArrow.visibility = View.INVISIBLE
            } else {
                binding.textCaption.setTextColor(Color.parseColor("#737373"))
                binding.imageArrow.visibility = View.VISIBLE
            }
        }
    }

    interface BreadcrumbItemClickListener {
        fun onBreadcrumbItemClick(pair: WebStack.WebPage, position: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(urlStack!!.urlStack[position], position)
    }

    override fun getItemCount(): Int {
        return urlStack?.size() ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            RowBreadcrumbBinding.inflate(LayoutInflater.from(parent.context))
        )
    }
}
