/*
 * Fills ObiApplication's injected fields. injectMembers takes one object from each of four
 * providers and hands it to a static setter that assigns the field. The providers are stored at
 * construction and asked again on each call, while the static setters keep no state and need no
 * injector instance.
 */
package com.oracle.obi;

import com.oracle.obi.handlers.RestrictionsHandler;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.utils.ObiPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the four injected fields of ObiApplication.
 */
public final class ObiApplication_MembersInjector implements MembersInjector<ObiApplication> {
  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<RestrictionsHandler> restrictionsHandlerProvider;

  private final Provider<ObiPrefs> obiPrefsProvider;

  public ObiApplication_MembersInjector(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<RestrictionsHandler> restrictionsHandlerProvider, Provider<ObiPrefs> obiPrefsProvider) {
    this.serverManagerProvider = serverManagerProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.restrictionsHandlerProvider = restrictionsHandlerProvider;
    this.obiPrefsProvider = obiPrefsProvider;
  }

  public static MembersInjector<ObiApplication> create(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<RestrictionsHandler> restrictionsHandlerProvider, Provider<ObiPrefs> obiPrefsProvider) {
    // Only wraps the constructor; the providers are not checked, so a null one fails with a
    // NullPointerException only once injectMembers calls its get().
    return new ObiApplication_MembersInjector(serverManagerProvider, requestRepositoryProvider, restrictionsHandlerProvider, obiPrefsProvider);
  }

  @Override
  public void injectMembers(ObiApplication instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectServerManager(instance, serverManagerProvider.get());
    injectRequestRepository(instance, requestRepositoryProvider.get());
    injectRestrictionsHandler(instance, restrictionsHandlerProvider.get());
    // obiPrefs is written last; an exception from any earlier get() leaves it and the fields after
    // that get() unset.
    injectObiPrefs(instance, obiPrefsProvider.get());
  }

  public static void injectServerManager(
      ObiApplication instance, ServerConfigurationManager serverManager) {
    // Assigns ObiApplication's field from outside that class, so the field cannot be private and
    // must stay visible from this package; the value is stored without a null check.
    instance.serverManager = serverManager;
  }

  public static void injectRequestRepository(
      ObiApplication instance, RequestRepository requestRepository) {
    instance.requestRepository = requestRepository;
  }

  public static void injectRestrictionsHandler(
      ObiApplication instance, RestrictionsHandler restrictionsHandler) {
    instance.restrictionsHandler = restrictionsHandler;
  }

  public static void injectObiPrefs(ObiApplication instance, ObiPrefs obiPrefs) {
    instance.obiPrefs = obiPrefs;
  }
}
