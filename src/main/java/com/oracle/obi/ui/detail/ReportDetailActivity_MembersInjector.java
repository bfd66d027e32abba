/*
 * Fills the injected fields of a ReportDetailActivity from five Dagger providers. Four of the
 * fields come from its base activity and are set through the static methods of
 * BaseActivity_MembersInjector. The last field, the restrictions handler, is specific to this
 * activity and is set by this class's own static method. injectMembers takes one instance from
 * each provider and assigns the base fields first, then the activity's own field.
 */
package com.oracle.obi.ui.detail;

import android.content.SharedPreferences;

import com.oracle.obi.BaseActivity_MembersInjector;
import com.oracle.obi.handlers.RestrictionsHandler;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.utils.AppExecutors;
import com.oracle.obi.utils.ObiPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportDetailActivity_MembersInjector implements MembersInjector<ReportDetailActivity> {
  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ObiPrefs> obiPrefsProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<RestrictionsHandler> restrictionsHandlerProvider;

  public ReportDetailActivity_MembersInjector(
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

  /**
   * Factory used by the generated component, equivalent to calling the constructor with the same
   * five providers.
   */
  public static MembersInjector<ReportDetailActivity> create(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<ObiPrefs> obiPrefsProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<RestrictionsHandler> restrictionsHandlerProvider) {
    return new ReportDetailActivity_MembersInjector(serverManagerProvider, sharedPreferencesProvider, obiPrefsProvider, appExecutorsProvider, restrictionsHandlerProvider);
  }

  @Override
  public void injectMembers(ReportDetailActivity instance) {
    // The base class injector is reused for these four fields because they are declared on the
    // base activity.
    BaseActivity_MembersInjector.injectServerManager(instance, serverManagerProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectObiPrefs(instance, obiPrefsProvider.get());
    BaseActivity_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    // Set after the inherited fields. This is the only field this class handles itself.
    injectRestrictionsHandler(instance, restrictionsHandlerProvider.get());
  }

  public static void injectRestrictionsHandler(ReportDetailActivity instance,
      RestrictionsHandler restrictionsHandler) {
    instance.restrictionsHandler = restrictionsHandler;
  }
}
