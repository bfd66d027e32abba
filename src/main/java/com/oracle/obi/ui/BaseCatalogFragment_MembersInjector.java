/*
 * Sets a BaseCatalogFragment's RequestRepository and ServerConfigurationManager on an instance
 * that already exists. injectMembers reads the two providers once each and passes the values to
 * static inject methods that assign the fields directly. The fields therefore need to be visible
 * from this package, and they stay unset until injection runs.
 */
package com.oracle.obi.ui;

import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.RequestRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the two fields declared on BaseCatalogFragment.
 */
public final class BaseCatalogFragment_MembersInjector implements MembersInjector<BaseCatalogFragment> {
  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<ServerConfigurationManager> serverManagerProvider;

  public BaseCatalogFragment_MembersInjector(
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverManagerProvider) {
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.serverManagerProvider = serverManagerProvider;
  }

  public static MembersInjector<BaseCatalogFragment> create(
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverManagerProvider) {
    return new BaseCatalogFragment_MembersInjector(requestRepositoryProvider, serverManagerProvider);
  }

  /**
   * Sets only these two fields. Calling it again replaces both with freshly read values.
   */
  @Override
  public void injectMembers(BaseCatalogFragment instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectRequestRepository(instance, requestRepositoryProvider.get());
    injectServerManager(instance, serverManagerProvider.get());
  }

  public static void injectRequestRepository(
      BaseCatalogFragment instance, RequestRepository requestRepository) {
    instance.requestRepository = requestRepository;
  }

  /**
   * Stores the value unchecked, so a null from the caller is kept as null.
   */
  public static void injectServerManager(
      BaseCatalogFragment instance, ServerConfigurationManager serverManager) {
    instance.serverManager = serverManager;
  }
}
