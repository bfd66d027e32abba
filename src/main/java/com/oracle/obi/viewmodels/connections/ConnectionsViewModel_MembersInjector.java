/*
 * Fills five fields of a ConnectionsViewModel from Dagger providers: a demo repository, a request
 * repository, the server-configuration repository, shared preferences and the app executors. The
 * constructor, or create(), which only wraps it, stores the providers. injectMembers later reads
 * each provider once, in field order, and passes each value to a static setter that writes the
 * field directly. The setters are public, so a single field can be set without building this
 * injector.
 */
package com.oracle.obi.viewmodels.connections;

import android.content.SharedPreferences;

import com.oracle.obi.net.demo.DemoRepository;
import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.repositories.ServerConfigurationRepository;
import com.oracle.obi.utils.AppExecutors;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the five injected fields of a ConnectionsViewModel.
 */
public final class ConnectionsViewModel_MembersInjector implements MembersInjector<ConnectionsViewModel> {
  private final Provider<DemoRepository> demoRepositoryProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<ServerConfigurationRepository> serverConfigurationRepositoryProvider;

  /**
   * SharedPreferences is bound as a plain Android type, so the preferences file is whichever one
   * the component's binding supplies.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Depending on its binding's scope, this provider may return the same AppExecutors instance that
   * other injected classes receive.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  public ConnectionsViewModel_MembersInjector(
      Provider<DemoRepository> demoRepositoryProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationRepository> serverConfigurationRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.demoRepositoryProvider = demoRepositoryProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.serverConfigurationRepositoryProvider = serverConfigurationRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  public static MembersInjector<ConnectionsViewModel> create(
      Provider<DemoRepository> demoRepositoryProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationRepository> serverConfigurationRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new ConnectionsViewModel_MembersInjector(demoRepositoryProvider, requestRepositoryProvider, serverConfigurationRepositoryProvider, sharedPreferencesProvider, appExecutorsProvider);
  }

  @Override
  public void injectMembers(ConnectionsViewModel instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectDemoRepository(instance, demoRepositoryProvider.get());
    injectRequestRepository(instance, requestRepositoryProvider.get());
    injectServerConfigurationRepository(instance, serverConfigurationRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
  }

  public static void injectDemoRepository(
      ConnectionsViewModel instance, DemoRepository demoRepository) {
    // Calling setters one at a time leaves the other fields unset; injectMembers is the path that
    // fills all five.
    instance.demoRepository = demoRepository;
  }

  public static void injectRequestRepository(
      ConnectionsViewModel instance, RequestRepository requestRepository) {
    instance.requestRepository = requestRepository;
  }

  public static void injectServerConfigurationRepository(
      ConnectionsViewModel instance, ServerConfigurationRepository serverConfigurationRepository) {
    instance.serverConfigurationRepository = serverConfigurationRepository;
  }

  public static void injectSharedPreferences(
      ConnectionsViewModel instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAppExecutors(ConnectionsViewModel instance, AppExecutors appExecutors) {
    // Like the other setters, this assigns without checks, so a null provider result is stored as
    // null.
    instance.appExecutors = appExecutors;
  }
}
