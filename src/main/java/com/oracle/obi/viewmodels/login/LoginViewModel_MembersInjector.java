/*
 * Fills a LoginViewModel's four fields (request repository, server configuration manager,
 * executors and preferences) from providers kept at construction. injectMembers asks each provider
 * for a value on every call and passes it to a static injector that writes one field. Injecting
 * the same instance twice therefore replaces all four fields. Each static injector can also be
 * called alone to set one field from a given value.
 */
package com.oracle.obi.viewmodels.login;

import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.utils.AppExecutors;
import com.oracle.obi.utils.ObiPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the four injected fields of a LoginViewModel.
 */
public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ObiPrefs> obiPrefsProvider;

  /**
   * Only stores the providers. Whatever a provider returns or throws shows up later, at injection
   * time.
   */
  public LoginViewModel_MembersInjector(
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<ObiPrefs> obiPrefsProvider) {
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.serverManagerProvider = serverManagerProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.obiPrefsProvider = obiPrefsProvider;
  }

  public static MembersInjector<LoginViewModel> create(
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<ObiPrefs> obiPrefsProvider) {
    // Same result as calling the constructor, but returned as the MembersInjector interface.
    return new LoginViewModel_MembersInjector(requestRepositoryProvider, serverManagerProvider, appExecutorsProvider, obiPrefsProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectRequestRepository(instance, requestRepositoryProvider.get());
    injectServerManager(instance, serverManagerProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
    injectObiPrefs(instance, obiPrefsProvider.get());
  }

  public static void injectRequestRepository(
      LoginViewModel instance, RequestRepository requestRepository) {
    instance.requestRepository = requestRepository;
  }

  public static void injectServerManager(
      LoginViewModel instance, ServerConfigurationManager serverManager) {
    instance.serverManager = serverManager;
  }

  public static void injectAppExecutors(LoginViewModel instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  /**
   * Like the other three injectors, this is a direct field write. It takes whatever value is
   * passed, including null, and needs the field to be reachable from this package.
   */
  public static void injectObiPrefs(LoginViewModel instance, ObiPrefs obiPrefs) {
    instance.obiPrefs = obiPrefs;
  }
}
