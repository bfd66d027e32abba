/*
 * Shows a navigable catalog of dashboards with a horizontal breadcrumb trail, leaving folder
 * navigation to DashboardViewModel, whose stack of (folder, items) pairs is shared with the
 * breadcrumb adapter. Folder clicks, back presses, breadcrumb taps, refresh and reset all call
 * into the view model. Results come back through catalogLiveData, whose observer fills the list,
 * animates the trail for a push or a pop and re-checks whether the trail is shown. A change to the
 * server list reloads the dashboard list, and when offline the cards come from the local database
 * instead.
 */
package com.oracle.obi.ui.dashboard

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.oracle.obi.ObiApplication
import com.oracle.obi.adapters.BreadcrumbAdapter
import com.oracle.obi.adapters.CatalogItemAdapter
import com.oracle.obi.common.utils.NetworkUtils
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.ui.BaseCatalogFragment
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.utils.Stack
import com.oracle.obi.viewmodels.dashboard.DashboardViewModel
import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator

class DashboardFragment : BaseCatalogFragment(), BreadcrumbAdapter.BreadcrumbItemClickListener {

    lateinit var breadcrumbAdapter: BreadcrumbAdapter

    companion object {
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }
    }

    override fun getTAG() = "DashboardFragment"

    lateinit var viewModel: DashboardViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setBreadcrumbAdapter reads viewModel.stack, so viewModel must already be set by the time
        // super.onCreateView returns, or the lateinit access throws.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        setBreadcrumbAdapter()

        return view
    }

    private fun setBreadcrumbAdapter() {
        recyclerBreadcrumb.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        breadcrumbAdapter = BreadcrumbAdapter()
        breadcrumbAdapter.listener = this
        // The adapter holds the view model's own stack object, so pushes and pops made there
        // appear in the trail once a notify call is made.
        breadcrumbAdapter.stack = viewModel.stack
        recyclerBreadcrumb.adapter = breadcrumbAdapter
        recyclerBreadcrumb.itemAnimator = FadeInLeftAnimator()
        // Add and remove animations take 300 ms each, shorter than the 400 ms delay before the
        // full rebind in addObserver.
        recyclerBreadcrumb.getItemAnimator()?.addDuration = 300
        recyclerBreadcrumb.getItemAnimator()?.removeDuration = 300
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(DashboardViewModel::class.java)
        (activity?.applicationContext as ObiApplication).appComponent.inject(viewModel)

        // With no connection the catalog is read from the local database; otherwise
        // viewModel.init() runs instead.
        if (!NetworkUtils.isConnected(activity as MainActivity))
            viewModel.loadCardsFromDB()
        else
            viewModel.init()
    }

    override fun initAdapter() {
        adapter = CatalogItemAdapter(viewModel)
    }

    override fun addObserver() {
        viewModel.catalogLiveData.observe(this, Observer<List<CatalogItem>?> {
            hideProgress()
            setCatalogItems(it)
            // isBack marks that this emission came from a pop; it is cleared here so the next
            // emission is treated as a push unless the view model sets it again.
            if (viewModel.isBack) {
                viewModel.isBack = false
                breadcrumbAdapter.notifyItemRemoved(breadcrumbAdapter.stack.count())

                // The single-item notify runs first so the animator can play it; 400 ms later,
                // after the 300 ms animation, every breadcrumb is rebound so the whole trail
                // matches the stack.
                Handler().postDelayed({
                    breadcrumbAdapter.notifyDataSetChanged()
                }, 400)
            } else {
                breadcrumbAdapter.notifyItemInserted(breadcrumbAdapter.stack.count())

                Handler().postDelayed({
                    breadcrumbAdapter.notifyDataSetChanged()
                }, 400)
            }
            checkBreadcrumb()
        })

        // The server list's contents are ignored; any emission just reloads the dashboard list
        // with no folder argument.
        viewModel.serverListLiveData.observe(this, Observer {
            viewModel.updateDashboardList()
        })
    }

    private fun updateCatalogAdapter(catalogItem: CatalogItem) {
        // The spinner shown here is hidden by the catalogLiveData observer when new items arrive.
        showProgress()

        viewModel.updateDashboardList(catalogItem)
    }

    override fun onFolderClick(catalogItem: CatalogItem) {
        updateCatalogAdapter(catalogItem)
    }

    fun onDashboardBackPressed() {
        viewModel.onCatalogBackPressed()
        checkBreadcrumb()
    }

    fun getStack(): Stack<Pair<CatalogItem?, List<CatalogItem>>> {
        return viewModel.stack
    }

    override fun onRefreshCalled() {
        viewModel.refreshCurrentItem()
        checkBreadcrumb()
    }

    private fun checkBreadcrumb() {
        // The trail and its divider show once at least one level is on the stack; with an empty
        // stack both are removed from layout. The scroll is posted 200 ms later to the last item,
        // so with 3 items it goes to position 2.
        if (viewModel.stack.count() >= 1) {
            recyclerBreadcrumb.visibility = View.VISIBLE
            breadcrumbDivider.visibility = View.VISIBLE
            Handler().postDelayed({
                recyclerBreadcrumb.smoothScrollToPosition(breadcrumbAdapter.itemCount - 1)
            }, 200)
        } else {
            recyclerBreadcrumb.visibility = View.GONE
            breadcrumbDivider.visibility = View.GONE
        }
    }

    override fun onBreadcrumbItemClick(pair: Pair<CatalogItem?, List<CatalogItem>?>?, position: Int) {
        // Neither the list nor the trail is touched here; they change only through the
        // catalogLiveData observer.
        viewModel.goToStackPosition(position)
    }

    override fun onReset() {
        super.onReset()
        // Position 0 is the first breadcrumb level.
        viewModel.goToStackPosition(0)
    }

    override fun  loadCardsFromDB(): List<CatalogItem> {
        return viewModel.loadCardsFromDB()
    }
}
