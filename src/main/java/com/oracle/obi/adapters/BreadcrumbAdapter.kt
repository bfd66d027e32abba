/*
 * Shows each entry of a navigation stack as a breadcrumb row. Each entry pairs an optional catalog
 * item with a list of items. stack must be assigned before RecyclerView first asks for the item
 * count. A row click reports the entry and its index to the listener. The last row is styled as
 * the current location.
 */
package com.oracle.obi.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oracle.obi.databinding.RowBreadcrumbBinding
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.utils.Stack

class BreadcrumbAdapter : RecyclerView.Adapter<BreadcrumbAdapter.ViewHolder>() {
    var listener: BreadcrumbItemClickListener? = null
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var stack: Stack<Pair<CatalogItem?, List<CatalogItem>>>

    inner class ViewHolder(val binding: RowBreadcrumbBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {

        // A pair without a catalog item is the home entry
        fun bind(pair: Pair<CatalogItem?, List<CatalogItem>?>?, stackPosition: Int) {
            // An absent pair is shown with the literal caption "Null" rather than the home icon.
            if (pair == null) {
                binding.imageHome.visibility = View.GONE
                binding.textCaption.visibility = View.VISIBLE
                binding.item = "Null"
            } else {
                if (pair.first == null) {
                    binding.imageHome.visibility = View.VISIBLE
                    binding.textCaption.visibility = View.GONE
                } else {
                    binding.imageHome.visibility = View.GONE
                    binding.textCaption.visibility = View.VISIBLE
                    binding.item = pair.first?.caption
                }
            }

            // The listener is read when the click happens, so it can be set after binding, and
            // clicks are ignored while it is null.
            binding.getRoot().setOnClickListener { view: View? ->
                listener?.onBreadcrumbItemClick(
                    pair,
                    stackPosition
                )
            }
            // With three entries, only row 2 gets the dark text and an invisible arrow. INVISIBLE
            // keeps the arrow's space, so captions stay aligned.
            if (adapterPosition == stack.count() - 1) {
                binding.textCaption.setTextColor(Color.parseColor("#333333"))
                binding.imageArrow.visibility = View.INVISIBLE
            } else {
                binding.textCaption.setTextColor(Color.parseColor("#737373"))
                binding.imageArrow.visibility = View.VISIBLE
            }
        }
    }

    interface BreadcrumbItemClickListener {
        fun onBreadcrumbItemClick(pair: Pair<CatalogItem?, List<CatalogItem>?>?, position: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The adapter position is used directly as the stack index.
        val currentItem = stack.get(position)
        val stackPosition = position
        holder.bind(currentItem, stackPosition)
    }

    override fun getItemCount(): Int {
        return stack.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without a parent, so layout parameters on the row's root element are not
        // applied.
        return ViewHolder(
            RowBreadcrumbBinding.inflate(LayoutInflater.from(parent.context))
        )
    }
}
