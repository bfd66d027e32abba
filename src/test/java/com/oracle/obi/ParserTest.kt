/*
 * These tests feed fixed JSON and XML replies to CatalogItemParser, AlertParser and
 * SessionBuildResponseCallback, then check the model objects built from them. setUp stores a
 * default server "srv", and the dashboard items and the session's root folders come out tied to
 * that nickname. setUp's call to serverManager() first builds the database lazily, then caches the
 * manager in manager, so later calls within a test reuse the same manager and database.
 */
package com.oracle.obi

import android.app.Application
import android.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.SecUtils
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.SearchItemsWrapper
import com.oracle.obi.modules.AppModule
import com.oracle.obi.modules.RepositoryModule
import com.oracle.obi.net.PersistentCookieStore
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.parser.AlertParser
import com.oracle.obi.parser.CatalogItemParser
import com.oracle.obi.repositories.SessionBuildResponseCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParserTest {

    private lateinit var app: Application
    private lateinit var appModule: AppModule
    /**
     * One parser serves every test in the instance. Its parse methods take the reply text and
     * return model objects.
     */
    private val parser = CatalogItemParser.Builder().create()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        SecUtils.init(app)
        appModule = AppModule(app, app)
        // report items need a default server to build their URLs
        val config = ServerConfiguration()
        config.nickname = "srv"
        config.host = "analytics.local"
        config.setDefault(true)
        config.setSavePassword(true)
        serverManager().createOrUpdate(config)
    }

    /**
     * The database is created on first access, which is the serverManager() call in setUp.
     */
    private val db by lazy { appModule.providesAppDatabase(app) }

    private var manager: com.oracle.obi.handlers.ServerConfigurationManager? = null

    @Suppress("DEPRECATION")
    private fun serverManager() = manager ?: appModule.providesServerManager(db, PreferenceManager.getDefaultSharedPreferences(app)).also { manager = it }

    @Test
    fun folderListingKeepsFoldersAndReports() {
        val json = "{\"itemsinfos\":[" +
            "{\"path\":\"/shared/Sales/Rev\",\"type\":4,\"attributes\":0,\"signature\":\"queryitem1\",\"caption\":\"Revenue\",\"isFavorite\":false}," +
            "{\"path\":\"/shared/Sales\",\"type\":1,\"attributes\":0,\"caption\":\"Sales\"}," +
            "{\"path\":\"/shared/_hidden\",\"type\":1,\"attributes\":0,\"caption\":\"Hidden\"}," +
            "{\"path\":\"/shared/Sales/Gone\",\"type\":4,\"attributes\":4,\"signature\":\"queryitem1\",\"caption\":\"Gone\"}]}"
        // Four entries go in and two come out. The folder whose path segment starts with an
        // underscore is left out, and so is the entry with attributes 4. The folder "Sales" comes
        // before the report, although the input lists the report first.
        val items: Array<CatalogItem> = parser.parse(json, SearchItemsWrapper::class.java)

        assertEquals(listOf("Sales", "Revenue"), items.map { it.caption })
        assertTrue(items[0].isFolder())
        // A folder gets the signature "folder" even though its JSON has none. The report keeps its
        // own signature, "queryitem1".
        assertEquals("folder", items[0].signature)
        assertEquals("queryitem1", items[1].signature)
        assertTrue(!items[1].isFavorite())
    }

    @Test
    fun favoritesTakeTheWrapperDisplayName() {
        val json = "[{\"catalogItem\":{\"path\":\"/shared/a/r\",\"type\":4,\"signature\":\"queryitem1\",\"caption\":\"r\",\"isFavorite\":true},\"displayName\":\"My report\"}]"
        // Each element wraps a catalogItem with a displayName. The item keeps the inner path and
        // favorite flag, and takes the wrapper's displayName.
        val favorites = parser.parseFavorites(json)!!

        assertEquals(1, favorites.size)
        assertEquals("/shared/a/r", favorites[0].path)
        assertEquals("My report", favorites[0].displayName)
        assertTrue(favorites[0].isFavorite())
    }

    @Test
    fun dashboardListGivesFolderAndPortals() {
        val json = "[{\"folderName\":\"Sales\",\"lastModified\":0,\"owner\":\"u\",\"portals\":[" +
            "{\"portalName\":\"Home\",\"portalDesc\":\"d\",\"portalPath\":\"/shared/Sales/_portal/Home\",\"lastModified\":0,\"owner\":\"u\"}," +
            "{\"portalName\":\"Detail\",\"portalDesc\":\"d2\",\"portalPath\":\"/shared/Sales/_portal/Detail\",\"lastModified\":0,\"owner\":\"u\"}]}," +
            "{\"folderName\":\"Empty\",\"lastModified\":0,\"owner\":\"u\",\"portals\":[]}]"
        // "Sales" gives one folder item plus its two portals, and "Empty", with no portals, gives
        // nothing, so there are 3 items.
        val items = parser.parseDashboardList(json)!!

        val captions = items.map { it.caption }
        assertTrue(captions.containsAll(listOf("Home", "Detail", "Sales")))
        assertEquals(3, items.size)
        // Every portal item has the signature "dashboardfolder1" and carries the nickname of the
        // default server from setUp.
        assertTrue(items.filter { it.caption != "Sales" }.all { it.signature == "dashboardfolder1" && it.mServerNickname == "srv" })
    }

    @Test
    fun alertListIsRead() {
        // The nested Extra element inside the Alert does not stop parsing. The attributes are
        // still read, with the timestamp as a Long and recurrence as an Int.
        val alerts = AlertParser.parseRequestAlertsResponse(
            "<Alerts><Alert title=\"Sales down\" type=\"agent\" priority=\"High\" rawTimestamp=\"1700000000\" recurrence=\"2\"" +
                " iBotPath=\"/users/u/agent1\" encodedDeliveryName=\"d1\" alertPath=\"/users/u/alerts/a1\"><Extra><X/></Extra></Alert></Alerts>")!!

        assertEquals(1, alerts.size)
        val alert = alerts[0]
        assertEquals("Sales down", alert.title)
        assertEquals("High", alert.priority)
        assertEquals(1700000000L, alert.timestamp)
        assertEquals(2, alert.recurrence)
        assertEquals("/users/u/agent1", alert.ibotPath)
        assertEquals("/users/u/alerts/a1", alert.alertPath)
    }

    @Test
    fun loginReplyFillsTheSession() {
        // The repository gets this test's manager and a catalog provider over the same database,
        // so whatever the session stores can be read back through the DAO.
        val repository = RepositoryModule().provideRequestRepository(app, serverManager(),
            PersistentCookieStore(app), appModule.providesCatalogProvider(db))
        // Session is an inner class, so it is created from the repository instance.
        val session = repository.Session()
        var completed: String? = null
        val listener = object : CatalogNetworkListener<String> {
            override fun onCatalogOperationComplete(handle: String) { completed = handle }
            // A failure callback throws, so a parse error fails the test instead of leaving
            // completed null.
            override fun onCatalogOperationFailed(handle: String?) { throw AssertionError("failed: $handle") }
        }
        val reply = "<response s=\"ok\" sid=\"SID-1\" scid=\"SCID-1\" ttl=\"3600\" uid=\"weblogic\">" +
            "<item c=\"Shared%20Folders\" p=\"/shared\" o=\"system\"/><item c=\"My%20Folders\" p=\"/users/weblogic\" o=\"weblogic\"/></response>"

        // onResponse is called directly with a null call and a success response, so no network
        // request is made.
        SessionBuildResponseCallback(session, listener).onResponse(null, Response.success(reply))

        // The listener receives the whole reply text as its handle.
        assertEquals(reply, completed)
        assertEquals("SID-1", session.sid)
        assertEquals("SCID-1", session.mStorageControlSessionId)
        assertEquals("3600", session.mTimeToLive)
        assertEquals("weblogic", session.uid)
        // The captions are URL-decoded: "Shared%20Folders" becomes "Shared Folders".
        assertEquals(listOf("Shared Folders", "My Folders"), session.folderItems.map { it.caption })
        // the root folders are stored as the server's catalog home
        val home = appModule.providesCatalogItemDao(db).getCatalogHome("srv")
        // The reply carries no nickname, so "srv" can only come from the default server stored in
        // setUp.
        assertEquals(setOf("/shared", "/users/weblogic"), home.map { it.path }.toSet())
    }
}
