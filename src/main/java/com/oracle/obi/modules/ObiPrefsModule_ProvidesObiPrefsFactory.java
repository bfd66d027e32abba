/*
 * Produces an ObiPrefs for Dagger by giving ObiPrefsModule.providesObiPrefs a SharedPreferences
 * and a ServerConfigurationManager. get reads both providers and hands the values, with the
 * module, to the static providesObiPrefs, which makes the module call and the null check. create
 * is a static route to the constructor. The three final references are the only state, and they
 * are set once at construction.
 */
package com.oracle.obi.modules;

import android.content.SharedPreferences;

import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.utils.ObiPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ObiPrefs from ObiPrefsModule.providesObiPrefs, over the shared preferences and the
 * server manager.
 */
public final class ObiPrefsModule_ProvidesObiPrefsFactory implements Factory<ObiPrefs> {
  private final ObiPrefsModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ServerConfigurationManager> serverManagerProvider;

  public ObiPrefsModule_ProvidesObiPrefsFactory(ObiPrefsModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ServerConfigurationManager> serverManagerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverManagerProvider = serverManagerProvider;
  }

  @Override
  public ObiPrefs get() {
    // The preferences are resolved before the server manager on every call. Nothing is cached here.
    return providesObiPrefs(module, sharedPreferencesProvider.get(), serverManagerProvider.get());
  }

  public static ObiPrefsModule_ProvidesObiPrefsFactory create(ObiPrefsModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ServerConfigurationManager> serverManagerProvider) {
    return new ObiPrefsModule_ProvidesObiPrefsFactory(module, sharedPreferencesProvider, serverManagerProvider);
  }

  /**
   * Static, so a component that already holds the two values can call the module without a factory
   * instance. The arguments reach the module unchecked; only the result is checked.
   */
  public static ObiPrefs providesObiPrefs(ObiPrefsModule instance, SharedPreferences sharedPreferences,
      ServerConfigurationManager serverManager) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesObiPrefs(sharedPreferences, serverManager));
  }
}
