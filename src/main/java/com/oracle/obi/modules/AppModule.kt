/*
 * Dagger module that supplies application-wide objects: the context and application passed in at
 * construction, the Room database, the DAOs and providers built on it, an executor holder and the
 * server configuration manager. Every provider is a singleton, so all consumers share one database
 * instance. Opening the database can run resetDatabase as a migration. That migration rewrites the
 * stored demo preferences, keeps only default server configurations and recreates the alert and
 * item tables empty.
 */
package com.oracle.obi.modules

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oracle.obi.common.utils.PREFS
import com.oracle.obi.common.utils.SecUtils
import com.oracle.obi.database.AlertProvider
import com.oracle.obi.database.AppDatabase
import com.oracle.obi.database.CatalogProvider
import com.oracle.obi.database.dao.AlertDao
import com.oracle.obi.database.dao.CatalogItemDao
import com.oracle.obi.database.dao.ServerConfigurationDao
import com.oracle.obi.handlers.RestrictionsHandler
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.utils.AppExecutors
import com.oracle.obi.utils.ObiLog
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(
        val context: Context,
        val application: Application
) {

    @Singleton
    @Provides
    fun provideApplication(): Application {
        return application
    }

    @Singleton
    @Provides
    fun providesContext(): Context {
        return context
    }

    @Singleton
    @Provides
    fun providesRestrictionsManager(context: Context): RestrictionsHandler {
        return RestrictionsHandler(context)
    }

    @Singleton
    @Provides
    fun providesAppDatabase(context: Context): AppDatabase {
        // Opens catalog.db. Upgrades from version 3 or from version 5 to version 6 both run the
        // same resetDatabase, so neither keeps earlier alert or item rows. allowMainThreadQueries
        // turns off Room's check that rejects queries on the main thread.
        return Room.databaseBuilder(context, AppDatabase::class.java, "catalog.db")
                .addMigrations(object : Migration(3, 6) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        resetDatabase(context, database)
                    }
                })
                .addMigrations(object : Migration(5, 6) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        resetDatabase(context, database)
                    }
                })
                .allowMainThreadQueries()
                .build()
    }


    /**
     * Runs inside a Room migration against the database being upgraded. The first block rewrites
     * the demo login preferences, and the rest rebuilds tables with raw SQL. Any exception is only
     * printed and logged, not rethrown, so a failing statement skips every later one and the
     * migration still returns normally.
     */
    private fun resetDatabase(context: Context, database: SupportSQLiteDatabase) {
        try {
            val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            try {
                // Reads the stored demo login; a missing key gives null.
                val username: String? = sharedPreferences.getString(PREFS.DEMO_USERNAME_KEY, null)
                val password: String? = sharedPreferences.getString(PREFS.DEMO_PASSWORD_KEY, null)
                val nickname: String? = sharedPreferences.getString(PREFS.DEMO_NICKNAME_KEY, null)
                // The values are kept only when a nickname exists and both username and password
                // are non-empty. In that case each credential is replaced by the output of
                // SecUtils.decrypt, and the nickname key is overwritten with the stored host, or
                // with an empty string if no host is saved.
                if (nickname != null && ! (password.isNullOrEmpty() || username.isNullOrEmpty())) {
                    sharedPreferences.edit()
                            .putString(PREFS.DEMO_USERNAME_KEY, SecUtils.decrypt(null, username))
                            .putString(PREFS.DEMO_PASSWORD_KEY, SecUtils.decrypt(null, password))
                            .putString(PREFS.DEMO_NICKNAME_KEY, sharedPreferences.getString(PREFS.DEMO_HOST_KEY, ""))
                            .apply()
                } else {
                    // Otherwise the demo connection is marked as neither connected nor default,
                    // and its nickname is removed.
                    sharedPreferences.edit()
                            .putBoolean(PREFS.DEMO_IS_CONNECTED, false)
                            .putBoolean(PREFS.DEMO_IS_DEFAULT_KEY, false)
                            .putString(PREFS.DEMO_NICKNAME_KEY, null)
                            .apply()
                }
            } catch (ex: Exception) {
                // Any failure while reading or decrypting falls back to the same reset as the else
                // branch, for example the ClassCastException that getString throws for a
                // non-string value. apply writes asynchronously.
                sharedPreferences.edit()
                        .putBoolean(PREFS.DEMO_IS_CONNECTED, false)
                        .putBoolean(PREFS.DEMO_IS_DEFAULT_KEY, false)
                        .putString(PREFS.DEMO_NICKNAME_KEY, null)
                        .apply()
            }

            // Drops any configuration_new already present, so the CREATE below does not fail
            // because the table exists.
            database.execSQL("DROP TABLE IF EXISTS configuration_new");
            // The copy below leaves out id and last_touch_time, so those columns take their
            // declared defaults, and every copied row gets a last_touch_time of 0.
            database.execSQL(
                "CREATE TABLE configuration_new (" +
                        "publisher_path TEXT NOT NULL DEFAULT ''," +
                        " save_password INTEGER NOT NULL DEFAULT 0," +
                        " mad_path TEXT," +
                        " locale_enabled INTEGER NOT NULL DEFAULT 0," +
                        " is_default INTEGER NOT NULL DEFAULT 0," +
                        " va_path TEXT," +
                        " password TEXT NOT NULL DEFAULT ''," +
                        " is_deleted INTEGER NOT NULL DEFAULT 0," +
                        " analytics_path TEXT NOT NULL DEFAULT ''," +
                        " last_touch_time INTEGER NOT NULL DEFAULT 0," +
                        " port INTEGER NOT NULL DEFAULT 0," +
                        " ssl_enabled INTEGER NOT NULL DEFAULT 0," +
                        " nickname TEXT UNIQUE NOT NULL DEFAULT ''," +
                        " host TEXT NOT NULL DEFAULT ''," +
                        " host_enabled INTEGER NOT NULL DEFAULT 0," +
                        " id INTEGER NOT NULL PRIMARY KEY DEFAULT 0," +
                        " is_public_demo INTEGER NOT NULL DEFAULT 0," +
                        " username TEXT NOT NULL DEFAULT ''" +
                        ")"
            );

            // Nickname is unique both by its column constraint and by this index, so every copied
            // nickname must be distinct.
            database.execSQL("CREATE UNIQUE INDEX index_configuration_nickname ON configuration_new (nickname)")
            // Copies only rows with is_default = 1; every other stored server configuration is
            // lost.
            database.execSQL("INSERT INTO configuration_new (publisher_path, save_password, mad_path, locale_enabled, is_default, va_path, password, is_deleted, analytics_path, port, ssl_enabled, nickname, host, host_enabled, is_public_demo, username) SELECT publisher_path, save_password, mad_path, locale_enabled, is_default, va_path, password, is_deleted, analytics_path, port, ssl_enabled, nickname, host, host_enabled, is_public_demo, username FROM configuration WHERE is_default = 1")
            // For non-demo rows the saved login is cleared and the nickname is reset to the host,
            // so a row with nickname A and host B becomes nickname B. Two such rows with the same
            // host would violate the unique nickname index, and this statement would throw.
            database.execSQL("UPDATE configuration_new SET save_password = 0, is_default = 0, nickname = host, password = '', username = '' WHERE is_public_demo = 0")
            // The old table is dropped before the rename so the new table can take its name.
            database.execSQL("DROP TABLE configuration")
            database.execSQL("ALTER TABLE configuration_new RENAME TO configuration")

            /** AlertItems and Items will be lost. **/
            database.execSQL("DROP TABLE IF EXISTS alert_item");
            // Both tables are recreated empty, and their foreign keys refer to
            // configuration(nickname), the table just renamed.
            database.execSQL("DROP TABLE IF EXISTS item");

            database.execSQL("CREATE TABLE alert_item (" +
                    "delivery_display_date INTEGER," +
                    " is_pending_to_dismiss INTEGER NOT NULL DEFAULT 0," +
                    " encoded_delivery_name TEXT," +
                    " title TEXT," +
                    " type TEXT," +
                    " priority TEXT," +
                    " is_read INTEGER NOT NULL DEFAULT 0," +
                    " recurrence INTEGER NOT NULL DEFAULT 0," +
                    " nickname TEXT," +
                    " alert_path TEXT," +
                    " id INTEGER PRIMARY KEY NOT NULL DEFAULT 0," +
                    " ibot_path TEXT," +
                    " timestamp INTEGER NOT NULL DEFAULT 0," +
                    " FOREIGN KEY(nickname) REFERENCES configuration(nickname)" +
                    ")");

            // Column names, types and nullability here must match what Room expects for this
            // table, because Room checks the schema after a migration and fails on a mismatch.
            database.execSQL("CREATE TABLE item (" +
                    "created_display INTEGER," +
                    " is_favorite INTEGER NOT NULL," +
                    " signature TEXT," +
                    " caption TEXT," +
                    " description TEXT," +
                    " type INTEGER NOT NULL," +
                    " accessed INTEGER NOT NULL," +
                    " accessed_display INTEGER," +
                    " path TEXT," +
                    " permissions INTEGER NOT NULL," +
                    " operation_permissions INTEGER NOT NULL," +
                    " last_modified_display_date INTEGER," +
                    " nickname TEXT," +
                    " last_modified INTEGER NOT NULL," +
                    " timestamp INTEGER NOT NULL," +
                    " owner TEXT," +
                    " created INTEGER NOT NULL," +
                    " is_folder INTEGER NOT NULL," +
                    " owner_guid TEXT," +
                    " compositeSignature TEXT," +
                    " catalogPath TEXT," +
                    " bitmap_path TEXT," +
                    " attributes INTEGER NOT NULL," +
                    " _id INTEGER PRIMARY KEY NOT NULL," +
                    " is_recent INTEGER NOT NULL," +
                    " FOREIGN KEY(nickname) REFERENCES configuration(nickname)" +
                    ")")

        } catch(ex: Exception) {
            ex.printStackTrace()
            ObiLog.e("AppModule", "failed to update db: ${ex.message}")
        }
    }

    @Singleton
    @Provides
    fun providesServerDao(database: AppDatabase): ServerConfigurationDao {
        // Each DAO provider hands out an accessor of the single database instance.
        return database.serverDao()
    }

    @Singleton
    @Provides
    fun providesCatalogProvider(database: AppDatabase): CatalogProvider {
        // CatalogProvider and AlertProvider wrap the whole database rather than a single DAO.
        return CatalogProvider(database)
    }

    @Singleton
    @Provides
    fun providesAlertDao(database: AppDatabase): AlertDao {
        return database.alertDao()
    }

    @Singleton
    @Provides
    fun providesAlertProvider(database: AppDatabase): AlertProvider {
        return AlertProvider(database)
    }

    @Singleton
    @Provides
    fun providesCatalogItemDao(database: AppDatabase): CatalogItemDao {
        return database.catalogItemDao()
    }

    @Singleton
    @Provides
    fun providesAppExecutor(): AppExecutors {
        // One AppExecutors instance is shared by every repository that asks for it.
        return AppExecutors()
    }

    @Singleton
    @Provides
    fun providesServerManager(database: AppDatabase, sharedPreferences: SharedPreferences): ServerConfigurationManager {
        // Gets the same database instance as the DAOs, together with the injected
        // SharedPreferences.
        return ServerConfigurationManager(database, sharedPreferences)
    }


}
