/*
 * Application class that builds the Dagger component at startup, injects itself, then runs
 * one-time setup: security utilities, the server configuration store, the sync account, the
 * mobile-optimized flag, managed restriction paths and the user agent. Its companion object and
 * ObiAppSession hold process-wide state that other code reads without a Context, and their values
 * are valid only after onCreate has run.
 */
package com.oracle.obi

import android.app.Application
import android.os.Build
import android.provider.Settings

import com.oracle.obi.common.utils.DEFAULT
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.common.utils.SecUtils
import com.oracle.obi.handlers.RestrictionsHandler
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.modules.ApiModule
import com.oracle.obi.modules.AppModule
import com.oracle.obi.modules.NetModule
import com.oracle.obi.modules.ObiPrefsModule
import com.oracle.obi.modules.RepositoryModule
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.utils.CatalogSyncUtils
import com.oracle.obi.utils.ObiPrefs

import javax.inject.Inject

class ObiApplication : Application()
{
    lateinit var appModule: AppModule

    lateinit var appComponent: AppComponent

    @Inject
    lateinit var obiPrefs: ObiPrefs

    @Inject
    lateinit var requestRepository: RequestRepository

    @Inject
    lateinit var serverManager: ServerConfigurationManager

    @Inject
    lateinit var restrictionsHandler: RestrictionsHandler

    var currentReport: CatalogItem? = null

    object ObiAppSession
    {
        var isShortcut = false
        var defaultReportName: String = ""

        fun clearSession()
        {
            // Resets only the report name; isShortcut keeps its value.
            defaultReportName = ""
        }
    }

    companion object
    {
        // False until init reads the boolean resource.
        var mobileOptimized = false
        // Null until onCreate assigns the injected repository.
        var staticRequestRepo: RequestRepository? = null
    }

    override fun onCreate()
    {
        super.onCreate()

        initFabric()

        appModule = AppModule(this, this)

        // dagger 2
        appComponent = DaggerAppComponent.builder()
                .appModule(appModule)
                .apiModule(ApiModule())
                .netModule(NetModule(System.getProperty("obi.demoBaseUrl", "http://www.analytics-vendor.example/")))
                .repositoryModule(RepositoryModule())
                .obiPrefsModule(ObiPrefsModule())
                .build()

        // Must follow build(); the lateinit fields above throw if they are read before this call.
        appComponent.inject(this)

        staticRequestRepo = requestRepository

        // Runs after injection because init uses serverManager, obiPrefs and restrictionsHandler.
        init()
    }

    private fun initFabric()
    {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun init()
    {
        SecUtils.init(this)

        // initialize default db
        serverManager.initDb()

        // Runs after initDb on the same manager; keep this order when adding setup steps.
        serverManager.init()

        CatalogSyncUtils.createSyncAccount(this)

        mobileOptimized = resources.getBoolean(R.bool.mobile_optimized)

        setupAdvancedServerRestrictions()

        // When prompts are enabled this selects IOS_USER_AGENT, otherwise IOS_USER_AGENT_MOBILE.
        // It writes a global, so requests made afterwards use the chosen value.
        REQUEST.CURRENT_USER_AGENT = if ((obiPrefs.isPromptsEnabled())) REQUEST.IOS_USER_AGENT else REQUEST.IOS_USER_AGENT_MOBILE
    }

    private fun setupAdvancedServerRestrictions()
    {
        // Each path is replaced only when its setting is non-null; a missing value keeps the
        // current default. These are global, so later changes affect every reader, the managed
        // servers read below included.
        if (restrictionsHandler.hasAdvancedConfigSettings()) {
            val advancedConfigSettings = restrictionsHandler.getAdvancedConfigSettings()
            DEFAULT.DEFAULT_ANALYTICS_PATH = advancedConfigSettings?.analyticsPath ?: DEFAULT.DEFAULT_ANALYTICS_PATH
            DEFAULT.DEFAULT_PUBLISHER_PATH = advancedConfigSettings?.publisherPath ?: DEFAULT.DEFAULT_PUBLISHER_PATH
            DEFAULT.DEFAULT_MAD_PATH = advancedConfigSettings?.madPath ?: DEFAULT.DEFAULT_MAD_PATH
            DEFAULT.DEFAULT_VA_PATH = advancedConfigSettings?.vaPath ?: DEFAULT.DEFAULT_VA_PATH
        }
        // Called whether or not advanced settings exist, and only after the default paths above
        // have been updated.
        restrictionsHandler.init()
    }
}
