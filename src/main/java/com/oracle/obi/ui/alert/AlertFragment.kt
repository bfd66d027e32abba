/*
 * Shows the user's alerts in a swipe-to-refresh list and carries out the alert actions the adapter
 * asks for through its listener methods: dismiss, clear all, run, cancel a run and open a report.
 * The view model is taken from MainActivity, so its state outlives this fragment. onCreate clears
 * that view model's data and starts a fetch. onViewCreated then observes alertLiveData, and each
 * update goes through setAlertItems, which picks the list view or the empty view. Server actions
 * get a new Handler and a callback, and a successful dismissal is also passed to clearAlertFromDB.
 */
package com.oracle.obi.ui.alert

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.adapters.AlertsAdapter
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.RESPONSE_STATUS
import com.oracle.obi.databinding.FragmentAlertBinding
import com.oracle.obi.net.callbacks.AlertClearListener
import com.oracle.obi.net.callbacks.SimpleResponseCallback
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.viewmodels.AlertViewModel
import javax.inject.Inject

class AlertFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, AlertsAdapter.OnAlertItemListener {

    lateinit var binding: FragmentAlertBinding
    lateinit var alertsAdapter: AlertsAdapter
    lateinit var viewModel: AlertViewModel
    /**
     * Filled by appComponent.inject(this), which runs both in initViewModel and again in
     * onCreateView.
     */
    @Inject
    lateinit var requestRepository: RequestRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity).setTitle(getString(R.string.alerts))
        setHasOptionsMenu(true)
        // initViewModel clears the view model's data before starting getAlerts; the result is only
        // shown once addObserver runs in onViewCreated.
        initViewModel()
        initAdapter()
        (activity as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun initViewModel() {
        viewModel = (activity as MainActivity).alertViewModel
        viewModel.clearMutableData()
        (activity?.applicationContext as ObiApplication).appComponent.inject(this)
        viewModel.getAlerts()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        (activity?.applicationContext as ObiApplication).appComponent.inject(this)
        binding = FragmentAlertBinding.inflate(layoutInflater)
        binding.catalogList.adapter = alertsAdapter
        binding.catalogList.layoutManager = LinearLayoutManager(activity)
        binding.swipeRefresh.setOnRefreshListener(this)

        // Clear-all reuses onDismiss with a null alert; on success the same null goes to the
        // adapter's clearAlert and to clearAlertFromDB.
        binding.actionClearAlerts.setOnClickListener {
            onDismiss(null, object : SimpleResponseCallback.Callbacks {
                override fun onResponse(response: String) {
                    alertsAdapter.clearAlert(null, 0)
                    viewModel.clearAlertFromDB(null)
                }
                override fun onError(errorMsg: String) {
                    Toast.makeText(
                        activity,
                        getString(R.string.alert_delete_failure),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        }
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu items come from the host's menu; this screen only hides these two.
        menu.findItem(R.id.action_search).isVisible = false
        menu.findItem(R.id.action_alarms).isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner starts before the observer is attached and keeps running until setAlertItems
        // handles the first result; showProgress also keeps the clear button disabled until
        // showList turns it back on.
        showProgress()
        addObserver()
    }

    fun showList() {
        binding.catalogList.visibility = View.VISIBLE
        binding.actionClearAlerts.visibility = View.VISIBLE
        binding.actionClearAlerts.isEnabled = true
        // catalogNoItems is nullable on the binding, so it is reached with safe calls.
        binding.catalogNoItems?.viewNoItemsLayout?.visibility = View.GONE
    }

    fun showProgress() {
        binding.swipeRefresh.isRefreshing = true
        binding.actionClearAlerts.isEnabled = false
    }

    fun hideProgress() {
        binding.swipeRefresh.isRefreshing = false
    }

    fun showNoItems() {
        binding.catalogList.visibility = View.GONE
        // The clear button is hidden here but its enabled state is left unchanged; showList
        // enables it again.
        binding.actionClearAlerts.visibility = View.GONE
        binding.catalogNoItems?.viewNoItemsLayout?.visibility = View.VISIBLE
    }


    fun initAdapter() {
        alertsAdapter = AlertsAdapter()
        alertsAdapter.setListener(this)
    }

    fun addObserver() {
        (activity as MainActivity).setAlertObserver()
        viewModel.alertLiveData.observe(viewLifecycleOwner, {
            setAlertItems(it)
        })
    }

    /**
     * The list is shown only when the response is non-null and has a non-empty alerts list. A null
     * response, null alerts or an empty list all show the empty view and clear the adapter. Only a
     * FAILURE status also calls onDataRetrieveFailed; for example, a FAILURE with no alerts does
     * both.
     */
    private fun setAlertItems(alertResponse: AlertViewModel.AlertResponseStatus?) {
        hideProgress()
        if (alertResponse != null && alertResponse.alerts?.isNotEmpty() == true) {
            alertsAdapter.setItems(alertResponse.alerts!!)
            showList()
        } else {
            showNoItems()
            alertsAdapter.clearItems()
            if (alertResponse != null && alertResponse.status == RESPONSE_STATUS.FAILURE) {
                (activity as MainActivity).onDataRetrieveFailed()
            }
        }
    }

    /** Starts [AlertsNotificationService] with the given alerts
     * @param alertList -> List of [CatalogAlert] objects
     * */
    private fun sendAlertNotification(alertList: List<CatalogAlert>) {
        // The service reads the parcel under "alert_items" inside the bundle stored as
        // "alert_bundle"; if the context is null, startService is not called.
        val parcel = CatalogAlertParcel(alertList)
        val bundle = Bundle()
        bundle.putParcelable("alert_items", parcel)
        val intent = Intent(context, AlertsNotificationService::class.java)
        intent.putExtra("alert_bundle", bundle)
        context?.startService(intent)
    }

    /**
     * On success the caller's onResponse runs first, and then the alert is removed from the
     * database; on failure a toast is shown before onError.
     */
    override fun onDismiss(alert: CatalogAlert?, callback: SimpleResponseCallback.Callbacks) {

        viewModel.clearAlert(Handler(), alert, object : AlertClearListener {
            override fun onAlertClearSuccess(item: CatalogAlert?) {
                callback.onResponse("Success")
                viewModel.clearAlertFromDB(alert)
            }

            override fun onAlertClearFailure(item: CatalogAlert?) {
                Toast.makeText(
                    activity,
                    getString(R.string.alert_delete_failure),
                    Toast.LENGTH_SHORT
                ).show()
                callback.onError("Error")
            }
        })
    }

    override fun onAlertClick(alert: CatalogAlert) {
        sendAlertIntent(alert)
    }

    fun sendAlertIntent(alert: CatalogAlert) {
        // The report URL is fetched before the alert is marked read. The read flag is set on the
        // object and saved through setAlertAsRead before MainActivity is started with the title as
        // caption and the URL as share URL.
        val alertReportUrl = viewModel.getAlertReportUrl(alert)
        alert.read = 1
        viewModel.setAlertAsRead(alert)
        val intent = Intent(activity, MainActivity::class.java).apply {
            this.action = EXTRAS.OPEN_ALERT_REPORT_ACTION
            this.putExtra(
                EXTRAS.EXTRA_CAPTION, alert.title
            )
            this.putExtra(EXTRAS.EXTRA_SHARE_URL, alertReportUrl)
        }
        startActivity(intent)
    }

    override fun onAlertRunCancel(
        alert: CatalogAlert,
        callback: SimpleResponseCallback.Callbacks
    ) {
        // The adapter's callback is passed straight through, so it receives the server result
        // directly.
        viewModel.cancelAlertRun(Handler(), alert, callback)
    }


    override fun onRunAlert(
        alert: CatalogAlert,
        layoutPosition: Int,
        listener: AlertViewModel.OnAlertRunTaskCompleted
    ) {
        // checkAlert gets the adapter's listener only after the run request succeeds; on error
        // only a toast is shown and the listener is never called.
        viewModel.runAlert(Handler(), alert, object : SimpleResponseCallback.Callbacks {
            override fun onResponse(response: String) {
                viewModel.checkAlert(alert, listener)
            }

            override fun onError(errorMsg: String) {
                Toast.makeText(context, getString(R.string.error_on_alert), Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }

    /**
     * Called when the adapter reports that no alerts are left.
     */
    override fun onAllAlertsClear() {
        showNoItems()
    }

    override fun onRefresh() {
        showProgress()
        // The refreshed result reaches the screen through the same alertLiveData observer.
        viewModel.getAlerts()
    }
}
