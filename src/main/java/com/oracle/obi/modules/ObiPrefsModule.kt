package com.oracle.obi.modules

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.utils.ObiPrefs
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The app's preferences: the default SharedPreferences, which the server manager, SecUtils and the
 * database migration also read, and ObiPrefs over them.
 */
@Module
class ObiPrefsModule {

    @Singleton
    @Provides
    fun providesSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @Singleton
    @Provides
    fun providesObiPrefs(sharedPreferences: SharedPreferences, serverManager: ServerConfigurationManager): ObiPrefs {
        return ObiPrefs(sharedPreferences, serverManager)
    }
}
