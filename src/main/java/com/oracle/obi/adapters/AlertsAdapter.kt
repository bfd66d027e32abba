/*
 * Shows catalog alerts as rows in a RecyclerView and passes every row action (dismiss, run,
 * cancel, open) to one OnAlertItemListener. The listener must be set through setListener before
 * any row is clicked or any alert is cleared. Each row switches between a busy state (progress bar
 * and cancel button shown) and an idle state (done button shown). A successful dismiss removes the
 * alert from the adapter's own list and notifies the removal. When that leaves the list empty, the
 * listener is told that all alerts are cleared.
 */
package com.oracle.obi.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oracle.obi.databinding.RowAlertBinding
import com.oracle.obi.net.callbacks.SimpleResponseCallback
import com.oracle.obi.ui.alert.CatalogAlert
import com.oracle.obi.viewmodels.AlertViewModel

class AlertsAdapter() : RecyclerView.Adapter<AlertsAdapter.ViewHolder>() {
    /**
     * The adapter owns this list; setItems copies entries into it rather than keeping the caller's
     * list.
     */
    private var alertList: MutableList<CatalogAlert> = ArrayList()
    /**
     * Reading this before setListener has run throws UninitializedPropertyAccessException, so any
     * click or clearAlert needs the listener set first.
     */
    private lateinit var alertListener: OnAlertItemListener

    inner class ViewHolder(private var rowAlertBinding: RowAlertBinding) :
        RecyclerView.ViewHolder(rowAlertBinding.root) {
        /**
         * Runs on every rebind, so each click handler set here replaces the one left by the alert
         * this holder showed before.
         */
        fun bind(alertItem: CatalogAlert) {
            rowAlertBinding.alert = alertItem
            rowAlertBinding.buttonDone.setOnClickListener {
                // The row shows the busy state while the dismiss request is pending.
                hideAlertIcons()
                alertListener.onDismiss(alertItem, object : SimpleResponseCallback.Callbacks {
                    override fun onResponse(response: String) {
                        // The alert's position is looked up in the list when the response arrives,
                        // so it stays correct even if this holder has been recycled or detached.
                        val position = alertList.indexOf(alertItem)
                        if (position >= 0) clearAlert(alertItem, position)
                        // Identity check: if the holder now shows a different alert, its icons are
                        // left alone.
                        if (rowAlertBinding.alert === alertItem) showAlertIcons()
                    }

                    override fun onError(errorMsg: String) {
                        if (rowAlertBinding.alert === alertItem) showAlertIcons()
                    }
                })
            }

            rowAlertBinding.alertRun.setOnClickListener {
                hideAlertIcons()
                // layoutPosition is the row's position at click time and is passed through
                // unchanged.
                alertListener.onRunAlert(
                    alertItem,
                    layoutPosition,
                    object : AlertViewModel.OnAlertRunTaskCompleted {
                        override fun onRunning() {
                            hideAlertIcons()
                        }

                        override fun onTaskCompleted() {
                            showAlertIcons()
                        }

                        override fun onError() {
                            showAlertIcons()
                        }
                    })
            }

            // A successful cancel returns the row to the idle state, and an error puts it in the
            // busy state.
            rowAlertBinding.botCancel.setOnClickListener {
                alertListener.onAlertRunCancel(alertItem, object : SimpleResponseCallback.Callbacks {
                    override fun onResponse(response: String) {
                        showAlertIcons()
                    }

                    override fun onError(errorMsg: String) {
                        hideAlertIcons()
                    }

                })
            }

            rowAlertBinding.root.setOnClickListener {
                alertListener.onAlertClick(alertItem)
            }


        }

        /**
         * Both this and hideAlertIcons hide alertRun, so neither state shows the run button.
         */
        fun showAlertIcons() {
            rowAlertBinding.dotProgressBar.visibility = View.GONE
            rowAlertBinding.botCancel.visibility = View.GONE
            rowAlertBinding.buttonDone.visibility = View.VISIBLE
            rowAlertBinding.alertRun.visibility = View.GONE
        }

        fun hideAlertIcons() {
            rowAlertBinding.dotProgressBar.visibility = View.VISIBLE
            rowAlertBinding.botCancel.visibility = View.VISIBLE
            rowAlertBinding.buttonDone.visibility = View.GONE
            rowAlertBinding.alertRun.visibility = View.GONE
        }
    }

    interface OnAlertItemListener {
        fun onDismiss(alert: CatalogAlert?, callback: SimpleResponseCallback.Callbacks)
        fun onAlertClick(alert: CatalogAlert)
        fun onAllAlertsClear()
        fun onRunAlert(
            alert: CatalogAlert,
            layoutPosition: Int,
            listener: AlertViewModel.OnAlertRunTaskCompleted
        )

        fun onAlertRunCancel(alert: CatalogAlert, callback: SimpleResponseCallback.Callbacks)
    }

    override fun getItemCount(): Int {
        return alertList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = alertList[position]
        holder.bind(currentItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            RowAlertBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Copies the entries and redraws every row.
     */
    fun setItems(list: List<CatalogAlert>) {
        alertList.clear()
        alertList.addAll(list)
        notifyDataSetChanged()
    }

    fun clearItems() {
        alertList.clear()
        notifyDataSetChanged()
    }

    fun setListener(listener: OnAlertItemListener) {
        alertListener = listener
    }

    // A null alert clears the whole list
    fun clearAlert(alert: CatalogAlert?, layoutPosition: Int) {
        if (alert != null) {
            alertList.remove(alert)
            notifyItemRemoved(layoutPosition)
        } else {
            alertList.clear()
            notifyDataSetChanged()
        }
        // Runs after both branches, so the null branch always ends with onAllAlertsClear.
        sendAlertsClear()
    }

    /**
     * Does nothing while alerts remain.
     */
    fun sendAlertsClear() {
        if (alertList.isEmpty())
            alertListener.onAllAlertsClear()
    }
}
