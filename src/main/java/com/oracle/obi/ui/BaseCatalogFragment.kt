/*
 * Shows a pull-to-refresh grid of catalog items, falls back to cached items when a load fails, and
 * turns favorite add/remove results into snackbars and refresh broadcasts. onCreate registers an
 * UPDATE_FRAGMENTS receiver and calls initViewModel then initAdapter; onCreateView injects
 * dependencies, inflates the binding, calls addObserver and attaches the adapter. Subclasses
 * deliver loaded data through setCatalogItems, which picks the list, empty, offline or failure
 * path. Because onCreateView and the span lookup both read adapter, initAdapter must assign it
 * before the view is created.
 */
package com.oracle.obi.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.adapters.CatalogFolderAndItemAdapter
import com.oracle.obi.adapters.CatalogItemAdapter
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.NetworkUtils
import com.oracle.obi.databinding.FragmentCatalogListBinding
import com.oracle.obi.databinding.RowItemBinding
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.SnackbarMessage
import com.oracle.obi.net.callbacks.GenericCallback
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.OnResetStateCallback
import com.oracle.obi.utils.Utils
import javax.inject.Inject

/**
 * Subclasses supply the data hooks below; this class owns the view binding, the layout manager
 * choice, session checks before opening detail and the favorite feedback flow.
 */
abstract class BaseCatalogFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    CatalogFolderAndItemAdapter.OnItemListener, OnResetStateCallback {

    @Inject
    lateinit var serverManager: ServerConfigurationManager

    @Inject
    lateinit var requestRepository: RequestRepository

    /**
     * Span counts for the grid: one column on a phone in portrait, two in landscape or on a
     * tablet.
     */
    private val COLUMNS_PORTRAIT = 1
    private val COLUMNS_LANDSCAPE = 2

    private val TAG = "BaseCatalogFragment"
    private lateinit var binding: FragmentCatalogListBinding
    /**
     * Assigned in onCreateView, so subclasses may only touch it (and breadcrumbDivider) once the
     * view exists.
     */
    lateinit var recyclerBreadcrumb: RecyclerView
    lateinit var breadcrumbDivider: View

    //Methods to override in subclasses
    abstract fun initViewModel()
    /**
     * Must assign adapter, which onCreateView attaches to the list right after addObserver runs.
     */
    abstract fun initAdapter()
    abstract fun onRefreshCalled()
    /**
     * Returns the cached list used by showOfflineData; null or empty leaves the screen unchanged
     * apart from the hidden spinner.
     */
    abstract fun loadCardsFromDB(): List<CatalogItem>?
    abstract fun addObserver()

    lateinit var adapter: CatalogItemAdapter

    /**
     * Open so subclasses can log under their own tag in onFavoriteStatus.
     */
    open fun getTAG(): String{
        return this.TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver lives from onCreate to onDestroy, so a fragment whose view is gone can
        // still receive refresh requests.
        registerBroadcastReceiver()
        initViewModel()
        initAdapter()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, while requireContext still has a host to return.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateFragmentMessageReceiver)
        super.onDestroy()
    }

    private fun registerBroadcastReceiver() {
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            updateFragmentMessageReceiver,
            IntentFilter(EXTRAS.UPDATE_FRAGMENTS)
        )
    }

    private val updateFragmentMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onUpdateFragmentMessageReceived()
        }
    }

    /**
     * Every registered fragment receives the broadcast, but only those whose class differs from
     * the page currently shown refresh. The visible page is skipped, e.g. when a favorites
     * fragment on screen sends UPDATE_FRAGMENTS, only the others reload.
     */
    fun onUpdateFragmentMessageReceived() {
        val mainActivity : MainActivity = activity as MainActivity
        val currentFragment : Fragment? = mainActivity.getCurrentPageFragment()

        // Only fragments of a different type than the one on screen refresh
        if (activity != null && currentFragment != null && currentFragment::class != this::class) {
            onRefreshCalled()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity?.applicationContext as ObiApplication).appComponent.inject(this)

        // Binding and breadcrumb views are assigned before addObserver so anything the observers
        // trigger can already use them.
        binding = FragmentCatalogListBinding.inflate(layoutInflater)
        recyclerBreadcrumb = binding.recyclerBreadcrumb
        breadcrumbDivider = binding.breadcrumbDivider

        addObserver()

        // Column count depends on orientation and the is_tablet flag at creation time; see
        // getLayoutManager.
        binding.catalogList.layoutManager = getLayoutManager();

        binding.catalogList.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener(this)

        binding.swipeRefresh.setColorSchemeResources(
            R.color.refresh_color_1,
            R.color.refresh_color_2,
            R.color.refresh_color_3
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner stays on until setCatalogItems or clearList hides it.
        showProgress()
    }

    /**
     * Null means the load failed. Offline, cached items are shown; online, the default server is
     * probed: reachable means the failure lies elsewhere and MainActivity handles it, unreachable
     * falls back to cache. A non-null empty list shows the no-items view, any other list is
     * displayed.
     */
    fun setCatalogItems(catalogList: List<CatalogItem>?) {
        if (catalogList == null) {
            if (!NetworkUtils.isConnected(requireActivity())) {
                hideProgress()
                showOfflineData()
            } else {
                val mainActivity = requireActivity() as MainActivity
                // Requires a default server configuration; the !! throws if none is set.
                val serverConfiguration = serverManager.defaultConfig!!
                mainActivity.connectionsViewModel.doReachabilityTestWithCallback(
                    serverConfiguration,
                    object : GenericCallback {
                        override fun onSuccess() {
                            hideProgress()
                            mainActivity.onDataRetrieveFailed()
                        }

                        override fun onFailure() {
                            hideProgress()
                            showOfflineData()
                        }
                    })
            }

        } else {
            hideProgress()
            if (catalogList.isEmpty()) {
                showNoItems()
            } else {
                onCatalogListRetrived(catalogList)
            }
        }
    }

    /**
     * Shows nothing new when the cache is null or empty, and only shows the cached-data snackbar
     * when cached items were actually displayed.
     */
    private fun showOfflineData(showSnackbar: Boolean = true) {
        val catalogList = loadCardsFromDB()
        if (!catalogList.isNullOrEmpty()) {
            onCatalogListRetrived(catalogList)
            if (showSnackbar) {
                (requireActivity() as MainActivity).showSnackbar(SnackbarMessage(getString(R.string.offline_cached_data)))
            }
        }

    }


    /**
     * Registers this fragment as the adapter listener each time, then replaces all items and
     * scrolls back to the first row.
     */
    private fun onCatalogListRetrived(catalogList: List<CatalogItem>) {
        adapter.listener = this
        var items = catalogList
        // Recent items are shown in reverse of the order received, e.g. [A, B, C] becomes [C, B,
        // A].
        if(this is RecentFragment){
            items = catalogList.reversed()
        }
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
        showList()
        scrollToTop()
    }

    fun showList() {
        binding.catalogList.visibility = View.VISIBLE
        binding.catalogNoItems.viewNoItemsLayout?.visibility = View.GONE
    }

    fun showProgress() {
        binding.swipeRefresh.isRefreshing = true
    }

    fun hideProgress() {
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Hides the list rather than clearing the adapter, so old items stay in it until the next
     * non-empty list.
     */
    fun showNoItems() {
        binding.catalogList.visibility = View.GONE
        if(binding.catalogNoItems != null){
            binding.catalogNoItems.viewNoItemsLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * A swipe gesture goes to the subclass's refresh hook, the same hook the broadcast receiver
     * uses.
     */
    override fun onRefresh() {
        onRefreshCalled()
    }

    /**
     * Does nothing here; folder navigation is left to subclasses that override it.
     */
    override fun onFolderClick(catalogItem: CatalogItem) {

    }

    /**
     * The row is disabled while the session is checked and re-enabled on both paths; an invalid
     * session is handed to MainActivity as a failed data retrieval.
     */
    override fun onOpenDetailActivity(catalogItem: CatalogItem, binding: RowItemBinding?) {
        binding?.root?.isEnabled = false

        if (requestRepository.isSessionGood()) {
            binding?.root?.isEnabled = true
            onOpenDetailActivityOnSessionValid(catalogItem, binding)
        } else {
            binding?.root?.isEnabled = true
            (requireActivity() as MainActivity).onDataRetrieveFailed()
        }
    }

    fun onOpenDetailActivityOnSessionValid(catalogItem: CatalogItem, binding: RowItemBinding?) {

        // Reads the folder icon's bitmap to tint the detail screen, which requires the icon to be
        // a BitmapDrawable.
        val imageBitmap = (binding?.imgFolder?.drawable as BitmapDrawable).bitmap
        var dominantColor : Int? = getDominantColor(imageBitmap)

        if (dominantColor == null) {
            dominantColor = ContextCompat.getColor(requireActivity(), R.color.white)
        }

        Utils.openReportDetail(requireActivity(), catalogItem, binding, dominantColor)
    }

    /**
     * Sorts swatches by population, largest first, and returns that color, e.g. populations 120,
     * 300 and 45 yield the 300 swatch's rgb. With no swatches it returns white, so callers always
     * get a color.
     */
    private fun getDominantColor(bitmap: Bitmap): Int? {
        val swatches = Palette.from(bitmap).generate().swatches

        //select the color with the biggest population (popular color)
        val swatchesTemp: MutableList<Palette.Swatch?> = ArrayList<Palette.Swatch?>()
        swatchesTemp.addAll(swatches)
        //Order the swatches from the one with the biggest population to the smallest one
        swatchesTemp.sortWith { swatch1, swatch2 -> swatch2!!.population - swatch1!!.population }
        if (swatchesTemp.size > 0) {
            return swatchesTemp.get(0)!!.rgb
        } else {
            return ContextCompat.getColor(requireActivity(), R.color.white)
        }
    }

    /**
     * Any exception from the broadcasts, string lookups or snackbar is caught and only printed, so
     * a failed feedback step never reaches the adapter.
     */
    override fun onFavoriteStatus(
        catalogItem: CatalogItem,
        status: Int,
        caption: String,
        position : Int,
        undo : Boolean
    ) {
        try {
            var message = ""
            var isSucceed = false

            // The favorites screen is told to reload on every status, including failures, unless
            // this fragment is that screen.
            if (this !is FavoriteFragment) {

                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                    Intent(
                        FavoriteFragment.ACTION_REFRESH_FAVORITES
                    )
                )
            }

            // A status outside the four adapter constants leaves isSucceed false.
            when (status) {
                CatalogFolderAndItemAdapter.FAVORITE_ADD_SUCCESS -> {
                    ObiLog.v(getTAG(), "Add success")
                    isSucceed = true
                    message = "${activity?.getString(R.string.favorite_add_success)} $caption"
                }

                CatalogFolderAndItemAdapter.FAVORITE_ADD_FAILURE -> {
                    ObiLog.v(getTAG(), "Add failure")
                    message = "${activity?.getString(R.string.favorite_add_failure)} $caption"
                }

                CatalogFolderAndItemAdapter.FAVORITE_REMOVE_SUCCESS -> {
                    ObiLog.v(getTAG(), "Remove success")
                    isSucceed = true
                    message = "${activity?.getString(R.string.favorite_remove_success)} $caption"
                }

                CatalogFolderAndItemAdapter.FAVORITE_REMOVE_FAILURE -> {
                    ObiLog.v(getTAG(), "Remove failure")
                    message = "${activity?.getString(R.string.favorite_remove_failure)} $caption"
                }
            }

            //Refresh Favorite and Recents if the action succeeded
            if (isSucceed) {
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                    Intent(
                        EXTRAS.UPDATE_FRAGMENTS
                    )
                )
            }

            // Only a successful change offered with undo gets an Undo action; every other outcome
            // shows a plain snackbar through MainActivity.
            if(undo && isSucceed){
                val mainActivity = requireActivity() as MainActivity
                Snackbar.make(mainActivity.binding.coordinator, message, Snackbar.LENGTH_LONG)
                    .setAction("Undo") {
                        undoAction(catalogItem, position)
                    }
                    .addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            super.onDismissed(transientBottomBar, event)
                        }
                    })
                    .show()
            }
            else{
                if (activity != null) {
                    (activity as MainActivity).showSnackbar(SnackbarMessage(message))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses the change based on the item's current favorite flag: a favorite is deleted,
     * anything else is added back at the same position.
     */
    private fun undoAction(catalogItem: CatalogItem, position: Int) {
        if(catalogItem.isFavorite()){
            adapter.changeFavoriteStatus(catalogItem, CATALOG_ITEM.PARAM_ACTION_DELETE_FAVORITE,false,position, false)
        }
        else{
            adapter.changeFavoriteStatus(catalogItem, CATALOG_ITEM.PARAM_ACTION_ADD_FAVORITE,true,position, false)
        }

    }

    override fun onResume() {
        super.onResume()
        // Lets the adapter refresh the row last opened, since returning from the detail screen
        // resumes this fragment.
        adapter.notifyLastItemOpened()
    }

    /**
     * Passing an empty list routes through setCatalogItems to the no-items view.
     */
    open fun clearList() {
        hideProgress()
        setCatalogItems(ArrayList())
    }

    /**
     * Resetting this page only scrolls to the top; the items are kept.
     */
    override fun onReset() {
        scrollToTop()
    }

    /**
     * SNAP_TO_START aligns row 0 with the list's top edge. The cast works because the list always
     * holds a GridLayoutManager, which extends LinearLayoutManager.
     */
    private fun scrollToTop(){
        val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(requireContext()) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        smoothScroller.targetPosition = 0
        (binding.catalogList.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
    }

    /**
     * Phone in portrait gets one column; landscape or any tablet gets two, e.g. a tablet held in
     * portrait still gets two. Any other orientation on a phone keeps the default single column.
     */
    private fun getLayoutManager(): GridLayoutManager {
        var layoutManager : GridLayoutManager = GridLayoutManager(activity, COLUMNS_PORTRAIT)
        val orientation: Int = resources.configuration.orientation;
        val isTable = resources.getBoolean(R.bool.is_tablet)

        if (orientation == Configuration.ORIENTATION_PORTRAIT && !isTable) {
            layoutManager = GridLayoutManager(activity, COLUMNS_PORTRAIT)
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE || isTable) {
            layoutManager = GridLayoutManager(activity, COLUMNS_LANDSCAPE)
            // In the two-column grid a header row spans both columns while each item takes one.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) ==
                        CatalogFolderAndItemAdapter.HEADER_ROW)
                        // A header fills the whole row.
                        COLUMNS_LANDSCAPE else 1
                }
            }
        }

        return layoutManager

    }

    /**
     * Swaps the layout manager only when the column count changes, e.g. rotating a phone from
     * portrait to landscape moves from one column to two, while rotating a tablet keeps two and
     * leaves the list as is.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val layoutManager = getLayoutManager()

        val currentLayoutManager = binding.catalogList.layoutManager as GridLayoutManager

        if(currentLayoutManager.spanCount != layoutManager.spanCount){
            binding.catalogList.layoutManager = getLayoutManager();
        }

    }




}
