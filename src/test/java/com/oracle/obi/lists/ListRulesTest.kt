/*
 * Checks, against a StubServer run for the whole class, what the list screens rely on from the
 * catalog, search and favorite view models once logged in. Folder listings must drop hidden items,
 * put folders first and keep a back stack. Search must return only matching non-folders, and a
 * favorite flag must change only when the server accepts the update. Each test logs in through the
 * application's RequestRepository, and every view model is injected by the app component before
 * use. Results arrive on LiveData from network threads, so next() subscribes and pumps the
 * Robolectric main looper until a value lands.
 */
package com.oracle.obi.lists

import androidx.lifecycle.LiveData
import com.oracle.obi.ObiApplication
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.net.callbacks.FavoriteUpdateListener
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.viewmodels.FavoriteViewModel
import com.oracle.obi.viewmodels.catalog.CatalogViewModel
import com.oracle.obi.viewmodels.search.SearchViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import com.oracle.obi.AppTestSupport.waitUntil
import stubserver.StubServer

/** The rules the list screens rest on, through the view models as the app's component injects them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ListRulesTest {
    /**
     * The server is started once with 0 before the first test and stopped after the last, and
     * logIn reads the port it actually got through port(), so state left on the server by one test
     * is seen by the next.
     */
    companion object {
        lateinit var server: StubServer
        @BeforeClass @JvmStatic fun startServer() { server = StubServer.start(0) }
        @AfterClass @JvmStatic fun stopServer() { server.stop() }
    }

    private lateinit var app: ObiApplication

    @Before
    fun logIn() {
        // The cast needs the Robolectric application to be ObiApplication; it gives the tests the
        // same requestRepository and appComponent the app uses.
        app = RuntimeEnvironment.getApplication() as ObiApplication
        val config = ServerConfiguration()
        config.nickname = "stub"
        config.host = "127.0.0.1"
        config.port = server.port()
        config.username = "alice"
        config.password = "alice-pass"
        config.setSavePassword(true)
        // ok is only written by the callback, so the assertTrue below passes only if the login
        // callback has already run with success by the time blockingConfigUpdateTask returns.
        var ok = false
        app.requestRepository.blockingConfigUpdateTask(config, object : RequestRepository.OnLoginCallback {
            override fun onLogin(success: Boolean) { ok = success }
        })
        assertTrue(ok)
    }

    /** The next value the live data takes, waiting up to 10 s for the network threads. */
    private fun <T> next(data: LiveData<T>, start: () -> Unit): T? {
        var value: T? = null
        var set = false
        // The observer runs on the main looper, which this thread drives itself through
        // ShadowLooper, so value and set need no locking.
        val observer = androidx.lifecycle.Observer<T> { value = it; set = true }
        // start() runs before the observer attaches, so the request is already under way when
        // observation begins.
        start()
        data.observeForever(observer)
        // observeForever delivers any value the LiveData already holds, and idling flushes queued
        // posts; clearing set afterwards discards those, so only a value delivered from here on
        // counts.
        ShadowLooper.idleMainLooper()
        set = false
        val end = System.currentTimeMillis() + 10_000
        // Polls every 10 ms for up to 10 000 ms, idling the main looper on each pass so values
        // posted from worker threads get delivered to the observer.
        while (!set && System.currentTimeMillis() < end) { Thread.sleep(10); ShadowLooper.idleMainLooper() }
        // Removing the observer keeps a later next() on the same LiveData from writing into this
        // call's locals.
        data.removeObserver(observer)
        assertTrue("no value in 10 s", set)
        return value
    }

    /**
     * Only the path is set, which is all fetchCatalogItems needs here to list that folder.
     */
    private fun item(path: String) = CatalogItem().also { it.path = path }

    @Test
    fun folderListingDropsHiddenItemsAndPutsFoldersFirst() {
        val vm = CatalogViewModel().also { app.appComponent.inject(it) }
        vm.init()
        // the root level is the login reply's folders
        assertEquals(setOf("/shared", "/users/alice"), vm.homeCatalogList.map { it.path }.toSet())

        val sales = next(vm.catalogLiveData) { vm.fetchCatalogItems(item("/shared/Sales")) }!!
        // the dashboards folder first; the hidden analysis left out
        assertEquals("/shared/Sales/_portal", sales[0].path)
        assertTrue(sales[0].isFolder())
        // Every entry after the first must be a non-folder, so the one folder in Sales has to sort
        // ahead of all reports.
        assertTrue(sales.drop(1).none { it.isFolder() })
        assertEquals(listOf("Revenue by Region", "Top Products", "Revenue KPI", "Quarterly Book", "Invoices"),
            sales.drop(1).map { it.caption })
        // Root plus the opened Sales folder give a stack of 2.
        assertEquals(2, vm.stack.count())

        vm.onCatalogBackPressed()
        assertEquals(1, vm.stack.count())
        // The value is read directly rather than through next(), so the back press has to
        // republish the home list before it returns.
        assertEquals(vm.homeCatalogList, vm.catalogLiveData.value)
    }

    @Test
    fun searchListsReportsOnlyAndNothingForNoHits() {
        val vm = SearchViewModel().also { app.appComponent.inject(it) }
        val hits = next(vm.searchResult) { vm.setSearchInput("revenue") }!!
        assertTrue(hits.isNotEmpty())
        assertTrue(hits.none { it.isFolder() })
        // The query is lower case and the check ignores case, so matching is expected to be
        // case-insensitive.
        assertTrue(hits.all { it.caption!!.contains("Revenue", true) })
        // No hits must give an empty list, not null; a null value would fail this equality.
        assertEquals(listOf<CatalogItem>(), next(vm.searchResult) { vm.setSearchInput("no such thing") })
    }

    @Test
    fun favoriteFlagFollowsTheServer() {
        val vm = FavoriteViewModel().also { app.appComponent.inject(it) }
        // Favorites start empty; this test removes its favorite at the end, so the shared server
        // is left as it was found.
        assertEquals(listOf<CatalogItem>(), next(vm.catalogLiveData) { vm.getFavorites() })
        // A catalog view model finds the report, since this FavoriteViewModel is only used to list
        // favorites and update them.
        val catalog = CatalogViewModel().also { app.appComponent.inject(it); it.init() }
        val report = next(catalog.catalogLiveData) { catalog.fetchCatalogItems(item("/shared/Sales")) }!!
            .first { it.caption == "Top Products" }
        assertFalse(report.isFavorite())

        // Listener callbacks can come from another thread, so results go through a blocking queue
        // that the test thread polls.
        val results = java.util.concurrent.LinkedBlockingQueue<String>()
        val listener = object : FavoriteUpdateListener {
            override fun onFavoriteUpdateSuccess(item: CatalogItem, addFavorite: Boolean) { results.add("ok $addFavorite") }
            override fun onFavoriteUpdateFailure(item: CatalogItem, addFavorite: Boolean) { results.add("failed $addFavorite") }
        }
        // update sends the add or delete action, then waits until the listener has queued one
        // result such as "ok true" and returns it; the value returned by updateFavoriteStatus is
        // ignored.
        fun update(item: CatalogItem, add: Boolean) = vm.updateFavoriteStatus(item,
            if (add) CATALOG_ITEM.PARAM_ACTION_ADD_FAVORITE else CATALOG_ITEM.PARAM_ACTION_DELETE_FAVORITE, add, listener)
            .let { var r: String? = null; waitUntil { results.poll()?.also { r = it } != null }; r }

        assertEquals("ok true", update(report, true))
        // The same object passed in is flagged on success, so the view model updates the caller's
        // item in place.
        assertTrue(report.isFavorite())
        val favorites = next(vm.catalogLiveData) { vm.getFavorites() }!!
        assertEquals(listOf("Top Products"), favorites.map { it.caption })
        assertTrue(favorites[0].isFavorite())

        // an item the server doesn't know keeps its flag
        val unknown = item("/shared/Sales/Gone").also { it.caption = "Gone" }
        assertEquals("failed true", update(unknown, true))
        assertFalse(unknown.isFavorite())

        // Deleting reports "ok false", clears the flag and empties the server's favorites again.
        assertEquals("ok false", update(report, false))
        assertFalse(report.isFavorite())
        assertEquals(listOf<CatalogItem>(), next(vm.catalogLiveData) { vm.getFavorites() })
    }
}
