/*
 * Sets five fields of an existing MainActivity: the ServerConfigurationManager, the
 * SharedPreferences, an ObiPrefs, an AppExecutors and a RestrictionsHandler. injectMembers reads
 * the five providers once each, in that order, and passes each value to a static inject method
 * that writes the matching field with no check. The fields stay unset until this runs and must be
 * visible from this package. The static methods let a component set any single field on its own.
 */
package com.oracle.obi.ui;

import android.content.SharedPreferences;

import com.oracle.obi.handlers.RestrictionsHandler;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.utils.AppExecutors;
import com.oracle.obi.utils.ObiPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the five fields MainActivity declares itself; it does not extend BaseActivity.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * ServerConfigurationManager is also an input to ObiPrefsModule.providesObiPrefs. Whether the
   * activity's manager is the same one inside its ObiPrefs depends on the component's scoping.
   */
  private final Provider<ServerConfigurationManager> serverManagerProvider;

  /**
   * SharedPreferences is injected here directly, and it is also an input to the ObiPrefs injected
   * next.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ObiPrefs> obiPrefsProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<RestrictionsHandler> restrictionsHandlerProvider;

  public MainActivity_MembersInjector(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<ObiPrefs> obiPrefsProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<RestrictionsHandler> restrictionsHandlerProvider) {
    this.serverManagerProvider = serverManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.obiPrefsProvider = obiPrefsProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.restrictionsHandlerProvider = restrictionsHandlerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<ObiPrefs> obiPrefsProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<RestrictionsHandler> restrictionsHandlerProvider) {
    return new MainActivity_MembersInjector(serverManagerProvider, sharedPreferencesProvider, obiPrefsProvider, appExecutorsProvider, restrictionsHandlerProvider);
  }

  /**
   * Calling this again replaces all five fields with values read afresh.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectServerManager(instance, serverManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectObiPrefs(instance, obiPrefsProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
    injectRestrictionsHandler(instance, restrictionsHandlerProvider.get());
  }

  public static void injectServerManager(
      MainActivity instance, ServerConfigurationManager serverManager) {
    instance.serverManager = serverManager;
  }

  public static void injectSharedPreferences(
      MainActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectObiPrefs(MainActivity instance, ObiPrefs obiPrefs) {
    instance.obiPrefs = obiPrefs;
  }

  public static void injectAppExecutors(MainActivity instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  /**
   * Writes the field directly; a null value is stored as is.
   */
  public static void injectRestrictionsHandler(
      MainActivity instance, RestrictionsHandler restrictionsHandler) {
    instance.restrictionsHandler = restrictionsHandler;
  }
}
