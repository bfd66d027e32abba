/*
 * Fills BaseActivity's injected fields from four Dagger providers. injectMembers takes one object
 * from each provider and passes it to a static helper that assigns the matching field. The helpers
 * take the instance and the value as arguments and keep no state, so they can run without an
 * injector object. The providers are kept from construction on and asked again on every
 * injectMembers call.
 */
package com.oracle.obi;

import android.content.SharedPreferences;

import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.utils.AppExecutors;
import com.oracle.obi.utils.ObiPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the four fields declared on BaseActivity. Subclass injectors call the static helpers for
 * the inherited fields.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ObiPrefs> obiPrefsProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public BaseActivity_MembersInjector(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<ObiPrefs> obiPrefsProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.serverManagerProvider = serverManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.obiPrefsProvider = obiPrefsProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  /**
   * Only wraps the constructor and returns it as the MembersInjector interface; a null provider is
   * accepted here and fails with a NullPointerException only when injectMembers calls get().
   */
  public static MembersInjector<BaseActivity> create(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<ObiPrefs> obiPrefsProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new BaseActivity_MembersInjector(serverManagerProvider, sharedPreferencesProvider, obiPrefsProvider, appExecutorsProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectServerManager(instance, serverManagerProvider.get());
    // If a get() throws, the fields after it stay unassigned, because each field is written right
    // after its own get().
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectObiPrefs(instance, obiPrefsProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
  }

  public static void injectServerManager(
      BaseActivity instance, ServerConfigurationManager serverManager) {
    // A direct write from another class, so BaseActivity's field cannot be private and must stay
    // reachable from this package; null is stored as given.
    instance.serverManager = serverManager;
  }

  public static void injectSharedPreferences(
      BaseActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectObiPrefs(BaseActivity instance, ObiPrefs obiPrefs) {
    instance.obiPrefs = obiPrefs;
  }

  public static void injectAppExecutors(BaseActivity instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
