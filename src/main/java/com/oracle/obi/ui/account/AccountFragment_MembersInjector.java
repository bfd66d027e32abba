/*
 * Copies five dependencies from Dagger providers into an AccountFragment's fields. The providers
 * are fixed at construction, usually through create(). Each injectMembers call reads every
 * provider once and hands each value to a matching static setter. Those setters write the
 * fragment's fields directly, so the fields must be visible to this package. Because the setters
 * are public, one field can also be set on its own without building an injector.
 */
package com.oracle.obi.ui.account;

import com.oracle.obi.handlers.RestrictionsHandler;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.utils.AppExecutors;
import com.oracle.obi.utils.ObiPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the five injected fields of an AccountFragment.
 */
public final class AccountFragment_MembersInjector implements MembersInjector<AccountFragment> {
  /**
   * No value is taken from a provider here, only during injectMembers, so a binding that yields a
   * new object per call gives each injected fragment its own instance.
   */
  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<ObiPrefs> obiPrefsProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<RestrictionsHandler> restrictionsHandlerProvider;

  public AccountFragment_MembersInjector(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<ObiPrefs> obiPrefsProvider, Provider<RequestRepository> requestRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<RestrictionsHandler> restrictionsHandlerProvider) {
    this.serverManagerProvider = serverManagerProvider;
    this.obiPrefsProvider = obiPrefsProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.restrictionsHandlerProvider = restrictionsHandlerProvider;
  }

  public static MembersInjector<AccountFragment> create(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<ObiPrefs> obiPrefsProvider, Provider<RequestRepository> requestRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<RestrictionsHandler> restrictionsHandlerProvider) {
    return new AccountFragment_MembersInjector(serverManagerProvider, obiPrefsProvider, requestRepositoryProvider, appExecutorsProvider, restrictionsHandlerProvider);
  }

  /**
   * Injecting the same fragment twice overwrites all five fields with fresh provider results. If a
   * provider throws, the fields before it stay set and the ones after it are left untouched.
   */
  @Override
  public void injectMembers(AccountFragment instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectServerManager(instance, serverManagerProvider.get());
    injectObiPrefs(instance, obiPrefsProvider.get());
    injectRequestRepository(instance, requestRepositoryProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
    injectRestrictionsHandler(instance, restrictionsHandlerProvider.get());
  }

  public static void injectServerManager(
      AccountFragment instance, ServerConfigurationManager serverManager) {
    // There is no null check: a null from the provider is stored as is.
    instance.serverManager = serverManager;
  }

  public static void injectObiPrefs(AccountFragment instance, ObiPrefs obiPrefs) {
    instance.obiPrefs = obiPrefs;
  }

  public static void injectRequestRepository(
      AccountFragment instance, RequestRepository requestRepository) {
    instance.requestRepository = requestRepository;
  }

  public static void injectAppExecutors(AccountFragment instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectRestrictionsHandler(
      AccountFragment instance, RestrictionsHandler restrictionsHandler) {
    instance.restrictionsHandler = restrictionsHandler;
  }
}
