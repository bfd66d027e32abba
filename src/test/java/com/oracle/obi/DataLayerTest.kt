/*
 * These tests check the Room database that AppModule builds, and the ServerConfigurationManager,
 * CatalogProvider and AlertProvider that sit on it. They run under Robolectric with a plain
 * Application in place of the app's own application class. setUp initialises SecUtils before
 * AppModule builds the database and manager. tearDown closes the database and clears the static
 * default configuration, so one test's default cannot reach the next. Every test first stores one
 * default server named "srv" through saveDefault, and all later rows and queries use that
 * nickname.
 */
package com.oracle.obi

import android.app.Application
import android.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.SecUtils
import com.oracle.obi.database.AlertProvider
import com.oracle.obi.database.AppDatabase
import com.oracle.obi.database.CatalogProvider
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.modules.AppModule
import com.oracle.obi.parser.AlertParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Room database as AppModule builds it, with the manager and providers on top of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {

    private lateinit var app: Application
    private lateinit var appModule: AppModule
    private lateinit var db: AppDatabase
    private lateinit var serverManager: ServerConfigurationManager

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // This runs before AppModule and the manager are built, so anything they do with it finds
        // it ready.
        SecUtils.init(app)
        appModule = AppModule(app, app)
        // The database comes from the module's own provider method rather than a direct Room
        // builder, so the tests see it as the module configures it.
        db = appModule.providesAppDatabase(appModule.providesContext())
        @Suppress("DEPRECATION")
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The manager reads the default shared preferences. The first test later builds a second
        // manager over the same preferences to check what persists.
        serverManager = appModule.providesServerManager(db, prefs)
    }

    @After
    fun tearDown() {
        db.close()
        // defaultConfig is reached through the class and is not tied to one manager. Without this
        // reset, a default saved in one test would still be set when the next test starts.
        ServerConfigurationManager.defaultConfig = null
    }

    /**
     * This builds a configuration with save-password on and the default flag set, and stores it
     * through the manager's createOrUpdate. The returned object is the one that was stored.
     */
    private fun saveDefault(nickname: String): ServerConfiguration {
        val config = ServerConfiguration()
        config.nickname = nickname
        config.host = "analytics.local"
        config.port = 9502
        config.username = "weblogic"
        config.password = "secret"
        config.setSavePassword(true)
        config.setDefault(true)
        serverManager.createOrUpdate(config)
        return config
    }

    @Test
    fun serverConfigurationSavedAsDefaultIsReadBack() {
        saveDefault("srv")

        // The row is read straight from the DAO by nickname, bypassing the manager, so the checks
        // show what createOrUpdate actually wrote.
        val stored = appModule.providesServerDao(db).getServerConfigurationByNickname("srv")
        assertEquals("analytics.local", stored.host)
        assertEquals(9502, stored.port)
        assertTrue(stored.isDefault())
        assertEquals("weblogic", stored.username)
        // The list holds exactly one nickname, so saving a default added one row and no duplicate.
        assertEquals(listOf("srv"), serverManager.getAllDbConfiguration().map { it.nickname })

        // a new manager over the same preferences finds the default again
        @Suppress("DEPRECATION")
        val again = ServerConfigurationManager(db, PreferenceManager.getDefaultSharedPreferences(app))
        // The fresh manager is initialised before its default is read. The nickname, port and flag
        // must still match what saveDefault stored.
        again.init()
        assertEquals("srv", again.defaultConfig!!.nickname)
        assertEquals(9502, again.defaultConfig!!.port)
        assertTrue(again.defaultConfig!!.isDefault())
    }

    @Test
    fun catalogItemsStoredForServerAreReadByScreenQueries() {
        saveDefault("srv")
        val dao = appModule.providesCatalogItemDao(db)
        val provider: CatalogProvider = appModule.providesCatalogProvider(db)

        val home = listOf(folder("/shared", "Shared Folders"), folder("/users/weblogic", "My Folders"))
        // Both home folders carry the CATALOG_HOME signature before they go through
        // UPDATE_CATALOG_HOME.
        home.forEach { it.signature = "CATALOG_HOME" }
        provider.operate(CatalogProvider.UPDATE_CATALOG_HOME, home)

        val report = CatalogItem()
        report.mServerNickname = "srv"
        report.path = "/shared/Sales/Revenue"
        report.caption = "Revenue"
        report.signature = "queryitem1"
        // The report goes in through UPDATE_FAVORITES with its favorite flag set, and
        // getFavoritesByServerNickname then finds it.
        report.setFavorite(true)
        provider.operate(CatalogProvider.UPDATE_FAVORITES, listOf(report))

        // The paths are compared as a set, so the order the DAO returns does not matter.
        assertEquals(setOf("/shared", "/users/weblogic"), dao.getCatalogHome("srv").map { it.path }.toSet())
        assertEquals(listOf("Revenue"), dao.getFavoritesByServerNickname("srv").map { it.caption })
        assertEquals("Revenue", dao.getItemByPathAndNickname("/shared/Sales/Revenue", "srv")!!.caption)
        // Rows are kept per server nickname, so a nickname with nothing stored gives an empty
        // home.
        assertTrue(dao.getCatalogHome("other").isEmpty())
    }

    @Test
    fun alertsStoredAndUnreadCounted() {
        saveDefault("srv")
        // Two alerts are parsed from XML. The !! makes the test fail if the parser returns null.
        val alerts = AlertParser.parseRequestAlertsResponse(
            "<Alerts>" +
                "<Alert title=\"Sales down\" type=\"agent\" priority=\"High\" rawTimestamp=\"1700000000\" recurrence=\"0\"" +
                " iBotPath=\"/users/u/agent1\" encodedDeliveryName=\"d1\" alertPath=\"/users/u/alerts/a1\"/>" +
                "<Alert title=\"Stock low\" type=\"agent\" priority=\"Normal\" rawTimestamp=\"1700000100\" recurrence=\"0\"" +
                " iBotPath=\"/users/u/agent2\" encodedDeliveryName=\"d2\" alertPath=\"/users/u/alerts/a2\"/>" +
                "</Alerts>")!!
        val alertProvider: AlertProvider = appModule.providesAlertProvider(db)
        val alertDao = appModule.providesAlertDao(db)

        alertProvider.operateAlerts(alerts, false)
        // Both alerts are stored under "srv" and both start out unread, so each count is 2.
        assertEquals(2, alertDao.getAllAlerts("srv").size)
        assertEquals(2, alertDao.getAllUnReadAlerts("srv").size)

        // Marking a1 read by nickname and alert path leaves one unread alert, so the count drops
        // from 2 to 1. The alert left is "Stock low", and the read list is no longer empty.
        alertDao.updateReadAlertStatus("srv", "/users/u/alerts/a1")
        assertEquals(1, alertDao.getAllUnReadAlerts("srv").size)
        assertEquals("Stock low", alertDao.getAllUnReadAlerts("srv")[0].title)
        assertFalse(alertDao.getAllReadAlerts("srv").isEmpty())
    }

    /**
     * This makes a catalog row for "srv" with mFolder set to 1, as the home folders are stored.
     */
    private fun folder(path: String, caption: String): CatalogItem {
        val item = CatalogItem()
        item.mServerNickname = "srv"
        item.path = path
        item.caption = caption
        item.mFolder = 1
        return item
    }
}
