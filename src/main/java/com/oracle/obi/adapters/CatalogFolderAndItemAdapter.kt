/*
 * Shows a catalog listing in a RecyclerView as up to two sections, folders then reports, each
 * preceded by a header row. setItems splits an input list into folder and item lists plus header
 * labels, and getItemCount, getItemViewType and onBindViewHolder map each adapter position onto
 * one of those three lists. ViewHolder sends row clicks to the OnItemListener and favorite taps to
 * changeFavoriteStatus. changeFavoriteStatus asks the view model to update the favorite and, from
 * its callback, reports the outcome and adjusts the rows. The favoriteUpdateStatusAvailable flag
 * is shared by the click handler and the callbacks so that only one favorite update runs at a
 * time.
 */
package com.oracle.obi.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.oracle.obi.R
import com.oracle.obi.common.utils.CATALOG_ITEM.PARAM_ACTION_ADD_FAVORITE
import com.oracle.obi.common.utils.CATALOG_ITEM.PARAM_ACTION_DELETE_FAVORITE
import com.oracle.obi.databinding.RowFolderBinding
import com.oracle.obi.databinding.RowHeaderBinding
import com.oracle.obi.databinding.RowItemBinding
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.net.callbacks.FavoriteUpdateListener
import com.oracle.obi.utils.IconManager
import com.oracle.obi.utils.Utils
import com.oracle.obi.viewmodels.BaseCatalogViewModel
import com.oracle.obi.viewmodels.FavoriteViewModel

/**
 * The view model performs favorite updates, and its type decides whether a finished update inserts
 * or removes a row (FavoriteViewModel) or only redraws it.
 */
open class CatalogFolderAndItemAdapter(var viewModel: BaseCatalogViewModel)
    : RecyclerView.Adapter<CatalogFolderAndItemAdapter.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType, and status codes passed to onFavoriteStatus to
     * say which favorite operation finished and whether it worked.
     */
    companion object {
        val HEADER_ROW = 0
        val CATALOG_FOLDER = 1
        val CATALOG_ITEM = 2

        val FAVORITE_ADD_SUCCESS = 100
        val FAVORITE_ADD_FAILURE = 200
        val FAVORITE_REMOVE_SUCCESS = 300
        val FAVORITE_REMOVE_FAILURE = 400
    }

    /**
     * When false, header rows are still counted and laid out, but their text view is hidden.
     */
    var showHeaders: Boolean = true

    /**
     * Filled only by setItems; folders and other items keep the order they had in the input list.
     */
    var catalogFolderList: MutableList<CatalogItem> = mutableListOf()
    var catalogItemList: MutableList<CatalogItem> = mutableListOf()
    /**
     * Holds 0, 1 or 2 labels, one per non-empty section, so its size is also the number of header
     * rows.
     */
    var catalogHeaders: MutableList<String> = mutableListOf()

    /**
     * Adapter position of the row last opened, or -1 when no row is waiting to be redrawn.
     */
    var lastItemOpened = -1

    interface OnItemListener {
        fun onFolderClick(catalogItem: CatalogItem)
        fun onOpenDetailActivity(catalogItem: CatalogItem,
                                 binding: RowItemBinding? = null)
        /**
         * status is one of the FAVORITE_* codes; position is the adapter position the tap came
         * from.
         */
        fun onFavoriteStatus(catalogItem: CatalogItem, status: Int,
                             caption: String, position: Int, undo: Boolean)
    }

    var listener: OnItemListener? = null
    /**
     * Cleared when a favorite tap is accepted and set again when the update finishes or is
     * skipped; while false, further favorite taps are ignored.
     */
    var favoriteUpdateStatusAvailable: Boolean = true

    /**
     * Replaces all contents but does not notify the RecyclerView, so the caller must refresh it
     * afterwards.
     */
    open fun setItems(list: List<CatalogItem>) {
        catalogFolderList.clear()
        catalogItemList.clear()
        catalogHeaders.clear()

        for(item in list){
            if(item.isFolder()) {
                catalogFolderList.add(item);
            }else {
                catalogItemList.add(item);
            }
        }

        if(catalogFolderList.size > 0) {
            catalogHeaders.add("Folders");
        }

        if(catalogItemList.size > 0) {
            catalogHeaders.add("Reports");
        }
    }

    /**
     * One row per folder, per item and per header; for example, 2 folders, 3 items and 2 headers
     * give 7 rows.
     */
    override fun getItemCount(): Int {
        return catalogFolderList.size + catalogItemList.size + catalogHeaders.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var binding : ViewDataBinding? = null

        if (viewType == CATALOG_FOLDER) {
            binding = RowFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
        else if (viewType == CATALOG_ITEM) {
            binding = RowItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
        else if (viewType == HEADER_ROW) {
            binding = RowHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
        // A view type other than the three known codes leaves binding null, and the !! then
        // throws.
        return ViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        if (viewType == CATALOG_FOLDER) {
            // Folders start right after the first header, so position 1 is index 0.
            holder.bind(catalogFolderList[position-1], CATALOG_FOLDER)
        }
        else if (viewType == CATALOG_ITEM) {
            // Skips all folder rows and all header rows before the items: with 3 folders and 2
            // headers the first item is at position 5, giving index 0, and with no folders and one
            // header, position 1 is index 0.
            val itemNum = position - catalogFolderList.size - catalogHeaders.size
            holder.bind(catalogItemList[itemNum], CATALOG_ITEM)
        }
        else if (viewType == HEADER_ROW) {
            // With folders, position 0 is the Folders header and the only other header is Reports
            // at index 1; without folders, the single header at index 0 is Reports.
            if(catalogFolderList.size > 0) {

                when (position) {
                    0 -> {
                        holder.bind(catalogHeaders[0]);
                    }
                    else -> {
                        holder.bind(catalogHeaders[1]);
                    }
                }
            }else{
                holder.bind(catalogHeaders[0]);
            }
        }
    }

    // Headers sit at position 0 and, when folders exist, right after the last folder
    override fun getItemViewType(position: Int): Int {
        // Example with 3 folders: position 0 is a header, 1 to 3 are folders, 4 is a header, and 5
        // onward are items.
        return if (catalogFolderList.size > 0) {
            when (position) {
                0,
                catalogFolderList.size + 1 -> HEADER_ROW

                else -> if (position - 1 < catalogFolderList.size) CATALOG_FOLDER else CATALOG_ITEM;
            }
        } else {
            when {
                position == 0 ->  HEADER_ROW

                // Positions past the items fall back to the base implementation, which returns 0,
                // the same code as HEADER_ROW.
                position - 1 < catalogItemList.size -> CATALOG_ITEM;
                else -> super.getItemViewType(position);
            }
        }
    }

    /**
     * On a FavoriteViewModel the list index is position - 1, which matches a layout with no
     * folders and one header at 0. Other view models keep the row and only redraw it so its
     * favorite icon updates.
     */
    internal fun removeItem(position: Int) {
        if(viewModel is FavoriteViewModel) {
            catalogItemList.removeAt(position - 1)
            notifyItemRemoved(position)
        } else {
            notifyItemChanged(position)
        }
    }

    /**
     * Used when an add succeeds: on a FavoriteViewModel it inserts at index position - 1,
     * elsewhere it only redraws the row.
     */
    internal fun addItem(catalogItem: CatalogItem, position: Int) {
        if(viewModel is FavoriteViewModel) {
            catalogItemList.add(position - 1, catalogItem)
            notifyItemInserted(position)
        } else {
            notifyItemChanged(position)
        }
    }

    fun changeFavoriteStatus(catalogItem: CatalogItem, updateOperation: String, addFavorite: Boolean,
                             position: Int, undo: Boolean) {

        // A negative position means the holder had no adapter position; the request is skipped,
        // but the gate closed by the click handler must be reopened or favorite taps would stay
        // blocked.
        if(position < 0) {
            favoriteUpdateStatusAvailable = true
            return;
        }
        viewModel.updateFavoriteStatus(catalogItem, updateOperation, addFavorite,
            object : FavoriteUpdateListener {

                // The item's flag is set before the listener is told, so the listener and the
                // redrawn row see the new state; rows change only when a listener is set.
                override fun onFavoriteUpdateSuccess(item: CatalogItem, addFavorite: Boolean) {
                    catalogItem.setFavorite(addFavorite)
                    if (listener != null) {
                        if (addFavorite) {
                            listener!!.onFavoriteStatus(catalogItem, FAVORITE_ADD_SUCCESS,
                                catalogItem.caption?:"", position, undo)
                            addItem(catalogItem, position)
                        } else {
                            listener!!.onFavoriteStatus(catalogItem, FAVORITE_REMOVE_SUCCESS,
                                catalogItem.caption?: "", position, undo)
                            removeItem(position);
                        }
                    }
                    favoriteUpdateStatusAvailable = true;
                }

                // On failure the item's flag and the rows stay unchanged; only the listener hears
                // of it.
                override fun onFavoriteUpdateFailure(item: CatalogItem, addFavorite: Boolean) {
                    if (listener != null) {
                        if (addFavorite) {
                            listener!!.onFavoriteStatus(catalogItem,
                                FAVORITE_ADD_FAILURE, catalogItem.caption?: "", position, undo)
                        } else {
                            listener!!.onFavoriteStatus(catalogItem,
                                FAVORITE_REMOVE_FAILURE, catalogItem.caption?: "", position, undo)
                        }
                    }
                    favoriteUpdateStatusAvailable = true;
                }
            })
    }

    /**
     * Holds whichever of the three row bindings onCreateViewHolder inflated; each bind method
     * casts or checks it against the type it expects.
     */
    inner class ViewHolder(val binding : ViewDataBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(catalogItem: CatalogItem, type: Int) {
                if(type == CATALOG_FOLDER) {
                    (binding as RowFolderBinding).catalog = catalogItem
                    binding.root.setOnClickListener { listener?.onFolderClick(catalogItem) }

                } else if (type == CATALOG_ITEM) {
                    if(binding is RowItemBinding) {
                        binding.catalog = catalogItem
                        // The signature must map to a known CatalogItemType, since the !! throws
                        // otherwise.
                        val cie = CatalogItemType.get(catalogItem.signature)
                        val iconTypeTag = cie!!.iconTypeTag
                        binding.imgFolder.setImageResource(IconManager.getIconIdByTag(iconTypeTag))
                        binding.buttonFavorite.setImageResource(if(catalogItem.isFavorite()) R.drawable.ic_favorite_filled else R.drawable.ic_favorite_border_black_24dp);
                        // isFavorite is read at tap time, not bind time, so the tap picks delete
                        // or add from the current state; adapterPosition may be -1, which
                        // changeFavoriteStatus handles.
                        binding.buttonFavorite.setOnClickListener {
                            if (favoriteUpdateStatusAvailable) {
                                favoriteUpdateStatusAvailable = false;
                                if(catalogItem.isFavorite()) {
                                    changeFavoriteStatus(catalogItem, PARAM_ACTION_DELETE_FAVORITE, false, adapterPosition, true);
                                } else {
                                    changeFavoriteStatus(catalogItem, PARAM_ACTION_ADD_FAVORITE, true, adapterPosition, true);
                                }
                            }
                        }

                        binding.buttonShare.setOnClickListener { onShareClicked(catalogItem) }

                        binding.root.setOnClickListener {
                            if (listener!=null) {
                                // Remembered so that notifyLastItemOpened can redraw this row
                                // later.
                                lastItemOpened = this@ViewHolder.adapterPosition
                                listener?.onOpenDetailActivity(catalogItem, binding)
                            }
                        }

                        if (catalogItem.bitmapPath == null) {
                            binding.imagePlaceholder.visibility = View.VISIBLE
                            binding.imageScreenshot.visibility = View.GONE
                        } else {
                            // Decodes the screenshot once and caches it on the item, so later
                            // binds of the same item reuse the bitmap.
                            val bitmap = if (catalogItem.bitmap == null) {
                                    Utils.decodeBitmap(catalogItem.bitmapPath).also {
                                        catalogItem.bitmap = it
                                    }
                                } else {
                                    catalogItem.bitmap
                                }

                            // A failed decode leaves the placeholder showing, the same as having
                            // no path.
                            if (bitmap != null) {
                                binding.imagePlaceholder.visibility = View.GONE
                                binding.imageScreenshot.visibility = View.VISIBLE
                                binding.imageScreenshot.setImageBitmap(bitmap)
                            } else {
                                binding.imagePlaceholder.visibility = View.VISIBLE
                                binding.imageScreenshot.visibility = View.GONE
                            }
                        }
                    }

                }
        }

        fun bind(header: String) {
            if(showHeaders) {
                (binding as RowHeaderBinding).header = header
            }else {
                (binding as RowHeaderBinding).textHeader.visibility = View.GONE
            }
        }

        /**
         * Shares a link to the report: the share URL goes in the text, the caption goes in the
         * subject, and the system chooser lets the user pick the target app.
         */
        private fun onShareClicked(catalogItem: CatalogItem) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            val cie = CatalogItemType.get(catalogItem.signature)
            val reportUrl = cie!!.getReportUrl(catalogItem)
            shareIntent.putExtra(Intent.EXTRA_TEXT, UrlBuilder.buildShareUrl(reportUrl))
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, catalogItem.caption)
            shareIntent.type = itemView.context.getString(R.string.mime_types_text_plain)
            itemView.context.startActivity(Intent.createChooser(shareIntent, itemView.context.getString(R.string.action_share)))
        }
    }

    /**
     * Returns a new list, folders first and then items, without header labels; adding to it or
     * removing from it leaves the adapter's lists unchanged.
     */
    fun getItems(): MutableList<CatalogItem> {
        val list = mutableListOf<CatalogItem>()
        list.addAll(catalogFolderList)
        list.addAll(catalogItemList)
        return list;
    }

    /**
     * Redraws the last opened row at most once per opening, then clears the marker.
     */
    fun notifyLastItemOpened() {
        if(lastItemOpened != -1) {
            notifyItemChanged(lastItemOpened)
            lastItemOpened = -1
        }
    }
}
