/*
 * Shows the user's favorite catalog items in the shared catalog list and mirrors the last three of
 * them as launcher shortcuts behind a search shortcut. The view model's catalogLiveData feeds
 * setFavorites, which fills the adapter and rebuilds the shortcuts. getFavorites starts a load
 * both when the observer is added and on each refresh. A local broadcast with
 * ACTION_REFRESH_FAVORITES triggers that refresh; its receiver is registered in onCreateView and
 * removed in onDestroy.
 */
package com.oracle.obi.ui

import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.adapters.CatalogItemAdapter
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.utils.IconManager
import com.oracle.obi.viewmodels.FavoriteViewModel

class FavoriteFragment : BaseCatalogFragment() {
    lateinit var viewModel: FavoriteViewModel

    companion object {
        /**
         * Action the local receiver listens for; any local broadcast carrying it reloads the
         * favorites.
         */
        val ACTION_REFRESH_FAVORITES = "com.oracle.obi.REFRESH_FAVORITES"

        fun newInstance(): FavoriteFragment {
            return FavoriteFragment()
        }
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Exceptions from the refresh are swallowed, including the one the lateinit viewModel
            // throws if it has not been set yet.
            try {
                onRefreshCalled()
            } catch (ignore: Exception) {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val listView = super.onCreateView(inflater, container, savedInstanceState)
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_REFRESH_FAVORITES)

        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(broadcastReceiver, intentFilter)

        return listView
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(broadcastReceiver)
    }

    override fun initViewModel() {
        // The view model is scoped to this fragment, and the app component injects its
        // dependencies before it is used.
        viewModel = ViewModelProviders.of(this).get(
            FavoriteViewModel::class.java
        )
        (activity?.applicationContext as ObiApplication).appComponent.inject(viewModel)
    }

    override fun addObserver() {
        // Every emission, null included, goes to setFavorites while the fragment is at least
        // started.
        viewModel.catalogLiveData.observe(this, {
            setFavorites(it)
        })
        viewModel.getFavorites()
    }

    /**
     * A null list still reaches setCatalogItems, but updateShortcuts returns at once, so the
     * previous shortcuts stay in place.
     */
    private fun setFavorites(catalogList: List<CatalogItem>?) {
        setCatalogItems(catalogList)
        updateShortcuts(catalogList)
    }

    private fun updateShortcuts(catelogList: List<CatalogItem>?) {
        try {
            if (catelogList == null) {
                // sanity check
                return
            }

            // Dynamic shortcuts need API 25 (N_MR1). An empty list leaves only the search
            // shortcut.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                val shortcutManager =
                    context?.getSystemService<ShortcutManager>(ShortcutManager::class.java)
                val shortcuts: MutableList<ShortcutInfo> = ArrayList()
                // get last three favorites
                val recentFavCount: Int = if (catelogList.size > 3) catelogList.size - 3 else 0
                val recentFavorites: List<CatalogItem> =
                    catelogList.subList(recentFavCount, catelogList.size)
                for (catalogItem in recentFavorites) {
                    if (catalogItem.caption.isNullOrEmpty()) continue
                    val intent = Intent(context, MainActivity::class.java)
                    intent.action = Intent.ACTION_VIEW
                    intent.putExtra("caption", catalogItem.caption)

                    // An unknown signature makes the !! throw; the outer catch then ends the
                    // update before dynamicShortcuts is set, so the old shortcuts remain.
                    val itemUrl = CatalogItemType.get(catalogItem.signature)!!.getReportUrl(catalogItem)
                    intent.data = Uri.parse(UrlBuilder.buildShareUrl(itemUrl))
                    val iconId =
                        IconManager.getIconIdByTag(CatalogItemType.get(catalogItem.signature)!!.iconTypeTag)
                    // The caption doubles as the shortcut id; items without a caption are skipped.
                    val shortcut: ShortcutInfo =
                        ShortcutInfo.Builder(context, catalogItem.caption)
                            .setShortLabel(catalogItem.caption ?: "")
                            .setLongLabel(catalogItem.caption ?: "")
                            .setIcon(Icon.createWithResource(context, iconId))
                            .setIntent(intent)
                            .build()

                    shortcuts.add(shortcut)
                }
                // The search shortcut opens MainActivity with ACTION_SEARCH and an empty query.
                val intent = Intent(context, MainActivity::class.java)
                intent.action = Intent.ACTION_SEARCH
                intent.putExtra(SearchManager.QUERY, "")
                val shortcutSearch: ShortcutInfo =
                    ShortcutInfo.Builder(context, getString(R.string.action_search))
                        .setShortLabel(getString(R.string.action_search))
                        .setLongLabel(getString(R.string.action_search))
                        .setIcon(Icon.createWithResource(context, R.drawable.ic_search_shortcut))
                        .setIntent(intent)
                        .build()
                // Index 0 puts search ahead of the favorites in the list handed to the launcher.
                shortcuts.add(0, shortcutSearch)
                // Assigning dynamicShortcuts replaces every existing dynamic shortcut; without a
                // ShortcutManager nothing changes.
                shortcutManager?.dynamicShortcuts = shortcuts
            }
        } catch (ignore: Exception) {
            // failures while updating shortcuts are ignored
        }
    }

    override fun onRefreshCalled() {
        viewModel.getFavorites()
    }

    override fun initAdapter() {
        adapter = CatalogItemAdapter(viewModel)
        // Favorites are listed without the adapter's headers.
        adapter.showHeaders = false
    }

    override fun loadCardsFromDB(): List<CatalogItem> {
        return viewModel.loadCardsFromDB()
    }
}
