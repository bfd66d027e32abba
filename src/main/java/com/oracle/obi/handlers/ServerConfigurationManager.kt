/*
 * Keeps the app's server configurations in step across three stores: rows in the database, a
 * single default configuration mirrored into SharedPreferences, and an in-memory default also
 * exposed through the companion object. init() fills the cached list and rebuilds the default from
 * preferences, and only its first call does this. createOrUpdate() writes a configuration and,
 * when it is flagged default, also replaces the stored default and the in-memory copy.
 * disconnectDefault() undoes this: it clears cached content, the preferences entry, the database
 * default flag and the saved credentials, then the session.
 */
package com.oracle.obi.handlers

import android.content.SharedPreferences
import com.oracle.obi.ObiApplication
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.DEFAULT
import com.oracle.obi.common.utils.PREFS
import com.oracle.obi.database.AppDatabase
import com.oracle.obi.utils.ObiLog
import java.util.Date

class ServerConfigurationManager(
    private val appDatabase: AppDatabase,
    private val sharedPreferences: SharedPreferences
) {
    val TAG = "ServerConfigurationManager"
    
    /**
     * Cached result of the last database read. It is nullable and is refreshed by init(),
     * createOrUpdate() and refreshServerConfigurations().
     */
    private var serverConfigurations: List<ServerConfiguration>? = null

    // Every assignment is mirrored into the shared companion copy.
    var defaultConfig: ServerConfiguration? = null
        set(value) {
            Companion.defaultConfig = value
            field = value
        }

    var configDirty: Boolean = false
    
    /**
     * Set only after both loads finish, so later init() calls do nothing and do not overwrite a
     * default set since.
     */
    private var initComplete = false

    fun init() {
        if (!initComplete) {
            loadDbServerConfigurations()
            loadDefaultConfiguration()

            initComplete = true
        }
    }

    fun initDb() {
        appDatabase.serverDao().allDbServerConfigurations
    }

    private fun loadDbServerConfigurations() {
        serverConfigurations = appDatabase.serverDao().allServerConfigurations.value
    }

    /**
     * The nickname key decides whether a default exists, because
     * removeDefaultServerConfiguration() writes null to it, which SharedPreferences treats as
     * removal. Stored booleans become the model's 1/0 ints, so a stored true for the SSL key gives
     * sslEnabled = 1.
     */
    private fun loadDefaultConfiguration() {
        ObiLog.d(TAG, "loadDefaultConfiguration")
        if (sharedPreferences.getString(PREFS.DEMO_NICKNAME_KEY, null) != null) {
            val configuration = ServerConfiguration().also {
                it.nickname = sharedPreferences.getString(PREFS.DEMO_NICKNAME_KEY, null) ?: ""
                it.host = sharedPreferences.getString(PREFS.DEMO_HOST_KEY, null) ?: ""
                // A missing port falls back to 80.
                it.port = sharedPreferences.getInt(PREFS.DEMO_PORT_KEY, 80)
                it.sslEnabled =
                    if (sharedPreferences.getBoolean(PREFS.DEMO_SSL_KEY, false)) 1 else 0
                it.ssoEnabled =
                    if (sharedPreferences.getBoolean(PREFS.DEMO_SSO_KEY, false)) 1 else 0
                it.savePassword =
                    if (sharedPreferences.getBoolean(PREFS.DEMO_SAVE_PASSWORD_KEY, false)) 1 else 0
                it.username = sharedPreferences.getString(PREFS.DEMO_USERNAME_KEY, null) ?: ""
                it.password = sharedPreferences.getString(PREFS.DEMO_PASSWORD_KEY, null) ?: ""
                it.localeEnabled =
                    if (sharedPreferences.getBoolean(PREFS.DEMO_LOCALE_KEY, false)) 1 else 0
                // Missing keys fall back to the listed constants. Only these two paths are forced
                // to "" if the result is null.
                it.analyticsPath = sharedPreferences.getString(PREFS.DEMO_ANALYTICS_KEY, PREFS.DEMO_ANALYTICS_VALUE) ?: ""
                it.publisherPath = sharedPreferences.getString(PREFS.DEMO_PUBLISHER_KEY, PREFS.DEMO_PUBLISHER_VALUE) ?: ""
                it.vaPath = sharedPreferences.getString(PREFS.DEMO_VA_KEY, DEFAULT.DEFAULT_VA_PATH)
                it.madPath = sharedPreferences.getString(PREFS.DEMO_MAD_KEY, DEFAULT.DEFAULT_MAD_PATH)
                // A missing time reads as 0, so the Date is the epoch (1970-01-01T00:00Z).
                it.lastTouchTime =
                    Date(sharedPreferences.getLong(PREFS.DEMO_LAST_TOUCH_TIME, 0))
                it.default =
                    if (sharedPreferences.getBoolean(PREFS.DEMO_IS_DEFAULT_KEY, false)) 1 else 0
                it.connected = sharedPreferences.getBoolean(PREFS.DEMO_IS_CONNECTED, false)
            }
            defaultConfig = configuration
            ObiLog.d(TAG, "loadDefaultConfiguration savePassword ${defaultConfig!!.savePassword}")
        } else {
            defaultConfig = null
        }
    }

    /**
     * Any configuration goes through upsertConfig(). A default one also goes to the in-memory
     * field and to preferences. The cached list is then read again from the database.
     */
    fun createOrUpdate(serverConfiguration: ServerConfiguration) {

        if (serverConfiguration.isDefault()) {
            clearDefaultConfigDb()
        }
        
        if (serverConfiguration.isDefault()) {
            // The copy is taken before upsertConfig() runs, and upsertConfig() blanks the
            // credentials on the passed object when savePassword is 0.
            defaultConfig = ServerConfiguration().copy(serverConfiguration)
            upsertConfig(serverConfiguration)
            // By this point the object may already have empty credentials, because upsertConfig()
            // changed it in place.
            updateDefaultServerConfiguration(serverConfiguration)
        } else {
            upsertConfig(serverConfiguration)
        }

        loadDbServerConfigurations()
    }
    
    private fun clearDefaultConfigDb() {
        appDatabase.serverDao().clearDefaultConfig()
    }
    
    /**
     * Does nothing for a null config or a public demo entry. Otherwise it deletes the row found by
     * nickname and adds it back with savePassword 0 and empty credentials. The re-read is used
     * only for the log line.
     */
    private fun clearConfigPasswordInDB(config: ServerConfiguration?) {
        config?.let {
            var serverConfiguration = appDatabase.serverDao().getServerConfigurationByNickname(it.nickname)
            if (!serverConfiguration.isPublicDemo()) {
                appDatabase.serverDao().deleteServerConfiguration(serverConfiguration)
                serverConfiguration.savePassword = 0
                serverConfiguration.username = ""
                serverConfiguration.password = ""
                appDatabase.serverDao().addServerConfiguration(serverConfiguration)
                serverConfiguration = appDatabase.serverDao().getServerConfigurationByNickname(serverConfiguration.nickname)
                ObiLog.d(TAG, "clearConfigPasswordInDB ${serverConfiguration.password.isNullOrEmpty()}")
            }
        }
    }
    
    private fun clearReportContentDb(): Int {
        return appDatabase.catalogItemDao().deleteAllItems()
    }
    
    private fun clearAlertContentDb(): Int {
        return appDatabase.alertDao().deleteAllItems()
    }

    /**
     * The caller's object is changed in place. For example, savePassword = 0 with password "x"
     * leaves password "" on that object and in the stored row.
     */
    private fun upsertConfig(serverConfiguration: ServerConfiguration) {
        if (serverConfiguration.savePassword == 0) {
            serverConfiguration.username = ""
            serverConfiguration.password = ""
        }
        appDatabase.serverDao().addServerConfiguration(serverConfiguration)
    }

    private fun updateDefaultServerConfiguration(serverConfiguration: ServerConfiguration) {
        saveDefaultServerConfiguration(serverConfiguration)
    }
    
    /**
     * Writes the same keys that loadDefaultConfiguration() reads, with booleans derived from the
     * model's int flags. apply() writes to disk asynchronously, but in-memory reads see the new
     * values at once.
     */
    private fun saveDefaultServerConfiguration(serverConfiguration: ServerConfiguration) {
        ObiLog.d(TAG, "saveDefaultServerConfiguration ${serverConfiguration.savePassword}")
        sharedPreferences.edit()
            .putString(PREFS.DEMO_NICKNAME_KEY, serverConfiguration.nickname)
            .putString(PREFS.DEMO_HOST_KEY, serverConfiguration.host)
            .putInt(PREFS.DEMO_PORT_KEY, serverConfiguration.port)
            .putBoolean(PREFS.DEMO_SSL_KEY, serverConfiguration.isSslEnabled())
            .putBoolean(PREFS.DEMO_SSO_KEY, serverConfiguration.isSsoEnabled())
            .putBoolean(PREFS.DEMO_SAVE_PASSWORD_KEY, serverConfiguration.isSavePassword())
            .putString(PREFS.DEMO_USERNAME_KEY, if (serverConfiguration.savePassword == 1) serverConfiguration.username else "") //If savePassword = 0, do not persist this on SharedPreferences.
            .putString(PREFS.DEMO_PASSWORD_KEY, if (serverConfiguration.savePassword == 1) serverConfiguration.password else "") //If savePassword = 0, do not persist this on SharedPreferences.
            .putBoolean(PREFS.DEMO_LOCALE_KEY, serverConfiguration.isLocaleDeviceEnabled())
            .putString(PREFS.DEMO_ANALYTICS_KEY, serverConfiguration.analyticsPath)
            .putString(PREFS.DEMO_PUBLISHER_KEY, serverConfiguration.publisherPath)
            .putString(PREFS.DEMO_VA_KEY, serverConfiguration.vaPath)
            .putString(PREFS.DEMO_MAD_KEY, serverConfiguration.madPath)
            .putLong(PREFS.DEMO_LAST_TOUCH_TIME, serverConfiguration.lastTouchTime.time)
            .putBoolean(PREFS.DEMO_IS_DEFAULT_KEY, serverConfiguration.isDefault())
            .putBoolean(PREFS.DEMO_IS_CONNECTED, serverConfiguration.connected)
            .apply()
    }

    /**
     * Writing null to the nickname key is what makes the next loadDefaultConfiguration() return no
     * default. The VA and MAD path keys are not touched here.
     */
    private fun removeDefaultServerConfiguration() {
        sharedPreferences.edit()
            .putString(PREFS.DEMO_NICKNAME_KEY, null)
            .putString(PREFS.DEMO_HOST_KEY, null)
            .putInt(PREFS.DEMO_PORT_KEY, 0)
            .putBoolean(PREFS.DEMO_SSL_KEY, false)
            .putBoolean(PREFS.DEMO_SSO_KEY, false)
            .putBoolean(PREFS.DEMO_SAVE_PASSWORD_KEY, false)
            .putString(PREFS.DEMO_USERNAME_KEY, null)
            .putString(PREFS.DEMO_PASSWORD_KEY, null)
            .putBoolean(PREFS.DEMO_LOCALE_KEY, false)
            .putString(PREFS.DEMO_ANALYTICS_KEY, null)
            .putString(PREFS.DEMO_PUBLISHER_KEY, null)
            .putLong(PREFS.DEMO_LAST_TOUCH_TIME, 0 )
            .putBoolean(PREFS.DEMO_IS_DEFAULT_KEY, false)
            .putBoolean(PREFS.DEMO_IS_CONNECTED, false)
            .apply()
    }
    
    /**
     * Reloads the cached list from the database without touching the default.
     */
    fun refreshServerConfigurations() {
        loadDbServerConfigurations()
    }

    fun getAllDbConfiguration(): List<ServerConfiguration> {
        return appDatabase.serverDao().allDbServerConfigurations
    }
    
    /**
     * Clears alerts and report items, the stored default in preferences, and the database default
     * flag, then the session. clearConfigPasswordInDB must run before defaultConfig is set to null.
     */
    fun disconnectDefault() {
        clearAlertContentDb()
        clearReportContentDb()
        removeDefaultServerConfiguration()
        clearDefaultConfigDb()
        // Must run while defaultConfig still holds the old entry, before defaultConfig = null below
        // clears it, since its nickname is used to find the database row.
        clearConfigPasswordInDB(defaultConfig)      //Clear username/password field on defaultConfig in db
        ObiApplication.ObiAppSession.clearSession()
        defaultConfig = null
    }
    
    /**
     * The parameter shadows the defaultConfig property, so only the passed configuration is
     * checked. Public demo entries need no interactive login, and every other configuration does.
     */
    fun isInteractiveLoginRequired(defaultConfig: ServerConfiguration): Boolean {
        if (defaultConfig.isPublicDemo()) {
            return false
        }
        return true
    }

    /**
     * Lets code without a manager instance read the current default. It is kept equal to the
     * instance field by that field's setter.
     */
    companion object {
        var defaultConfig: ServerConfiguration? = null
    }
}
