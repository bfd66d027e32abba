/*
 * Displays the catalog items of the current folder and a horizontal breadcrumb trail, both driven
 * by CatalogViewModel. Folder clicks, breadcrumb clicks, back presses and resets ask the view
 * model to move through its stack. Each catalogLiveData emission then refreshes the item list and
 * animates the breadcrumb. breadcrumbAdapter is a lateinit set in onCreateView, so any use of it
 * before then throws. Each single-item breadcrumb notification is followed by a delayed full
 * refresh.
 */
package com.oracle.obi.ui.catalog

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oracle.obi.ObiApplication
import com.oracle.obi.adapters.BreadcrumbAdapter
import com.oracle.obi.adapters.CatalogItemAdapter
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.ui.BaseCatalogFragment
import com.oracle.obi.utils.Stack
import com.oracle.obi.viewmodels.catalog.CatalogViewModel
import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator

class CatalogFragment : BaseCatalogFragment(), SwipeRefreshLayout.OnRefreshListener,
    BreadcrumbAdapter.BreadcrumbItemClickListener {
    private val TAG = "CatalogFragment"
    lateinit var breadcrumbAdapter: BreadcrumbAdapter
    override fun getTAG(): String = TAG

    /**
     * Blocks further folder clicks until the next catalogLiveData emission clears it, so a double
     * tap starts only one fetch.
     */
    var folderClicked = false

    lateinit var viewModel: CatalogViewModel

    companion object {
        fun newInstance() = CatalogFragment()
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(CatalogViewModel::class.java)
        (activity?.applicationContext as ObiApplication).appComponent.inject(viewModel)
        viewModel.init()
    }

    override fun initAdapter() {
        adapter = CatalogItemAdapter(viewModel)
    }

    override fun addObserver() {
        viewModel.catalogLiveData.observe(this, Observer {
            hideProgress()
            setCatalogItems(it)

            // isBack marks an emission caused by a back move and is cleared here, so the next
            // emission is treated as forward; back animates a removal and forward an insertion,
            // both at position stack.count().
            if (viewModel.isBack) {
                viewModel.isBack = false
                breadcrumbAdapter.notifyItemRemoved(breadcrumbAdapter.stack.count())
                // The 400 ms delay is longer than the 300 ms add and remove animations set in
                // setBreadcrumbAdapter, so the full rebind comes after the animation.
                Handler().postDelayed({
                    breadcrumbAdapter.notifyDataSetChanged()
                }, 400L)
            } else {
                breadcrumbAdapter.notifyItemInserted(breadcrumbAdapter.stack.count())
                Handler().postDelayed({
                    breadcrumbAdapter.notifyDataSetChanged()
                }, 400L)
            }
            checkBreadcrumb()
            folderClicked = false
        })
    }

    private fun updateCatalogAdapter(catalogItem: CatalogItem) {
        showProgress()
        viewModel.fetchCatalogItems(catalogItem)
    }

    override fun onFolderClick(catalogItem: CatalogItem) {
        if (!folderClicked) {
            folderClicked = true
            updateCatalogAdapter(catalogItem)
        }
    }

    fun onCatalogBackPressed() {
        // The count is read before the view model pops, so the removal is notified at the position
        // the stack had before going back.
        val count = breadcrumbAdapter.stack.count()
        viewModel.onCatalogBackPressed()
        breadcrumbAdapter.notifyItemRemoved(count)
        // The breadcrumb visibility check waits for the same 400 ms as the rebind, so it sees the
        // stack after the pop.
        Handler().postDelayed({
            breadcrumbAdapter.notifyDataSetChanged()
            checkBreadcrumb()
        }, 400L)
    }

    fun getStack(): Stack<Pair<CatalogItem?, List<CatalogItem>>> = viewModel.stack

    override fun onRefreshCalled() {
        viewModel.refreshCurrentItem()
    }

    private fun checkBreadcrumb() {
        // An empty stack hides the breadcrumb bar and its divider; otherwise the bar scrolls to
        // its last item once the animation delay has passed.
        if (viewModel.stack.count() >= 1) {
            recyclerBreadcrumb.visibility = View.VISIBLE
            breadcrumbDivider.visibility = View.VISIBLE
            Handler().postDelayed({
                recyclerBreadcrumb.smoothScrollToPosition(breadcrumbAdapter.itemCount - 1)
            }, 400L)
        } else {
            recyclerBreadcrumb.visibility = View.GONE
            breadcrumbDivider.visibility = View.GONE
        }
    }

    private fun setBreadcrumbAdapter() {
        recyclerBreadcrumb.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        breadcrumbAdapter = BreadcrumbAdapter()
        breadcrumbAdapter.apply {
            listener = this@CatalogFragment
            // The adapter reads its entries from the view model's stack, which the observer and
            // back handling count on.
            stack = viewModel.stack
        }
        recyclerBreadcrumb.adapter = breadcrumbAdapter
        recyclerBreadcrumb.itemAnimator = FadeInLeftAnimator()
        recyclerBreadcrumb.itemAnimator?.addDuration = 300
        recyclerBreadcrumb.itemAnimator?.removeDuration = 300

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        setBreadcrumbAdapter()
        return view
    }

    override fun onBreadcrumbItemClick(pair: Pair<CatalogItem?, List<CatalogItem>?>?, position: Int) {
        viewModel.goToStackPosition(position)
    }

    override fun onReset() {
        super.onReset()
        // Position 0 returns the view model to the first stack entry after the base reset.
        viewModel.goToStackPosition(0)
    }

    override fun loadCardsFromDB(): List<CatalogItem> {
        return viewModel.loadCardsFromDB()
    }

}
