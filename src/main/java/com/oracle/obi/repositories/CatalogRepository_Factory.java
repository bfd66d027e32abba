/*
 * Dagger factory that builds a CatalogRepository from four dependencies. The constructor and
 * create only store the providers, and nothing is resolved until get runs. get pulls one value
 * from each provider and passes them to newInstance, so every get call returns a new repository.
 */
package com.oracle.obi.repositories;

import com.oracle.obi.database.CatalogProvider;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.utils.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory class that creates instances of {@link CatalogRepository}.
 */
public final class CatalogRepository_Factory implements Factory<CatalogRepository> {
  private final Provider<CatalogProvider> catalogProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<ServerConfigurationManager> serverConfigurationProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public CatalogRepository_Factory(Provider<CatalogProvider> catalogProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverConfigurationProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.catalogProvider = catalogProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.serverConfigurationProvider = serverConfigurationProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public CatalogRepository get() {
    // Provider values are taken in the order of the CatalogRepository constructor parameters:
    // catalog, request repository, server configuration, executors.
    return newInstance(catalogProvider.get(), requestRepositoryProvider.get(), serverConfigurationProvider.get(), appExecutorsProvider.get());
  }

  public static CatalogRepository_Factory create(Provider<CatalogProvider> catalogProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverConfigurationProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    // Static counterpart of the constructor, returning a factory that holds the same four
    // providers.
    return new CatalogRepository_Factory(catalogProvider, requestRepositoryProvider, serverConfigurationProvider, appExecutorsProvider);
  }

  public static CatalogRepository newInstance(CatalogProvider catalogProvider,
      RequestRepository requestRepository, ServerConfigurationManager serverConfiguration,
      AppExecutors appExecutors) {
    // Takes ready-made dependencies and calls the constructor directly, bypassing the providers.
    return new CatalogRepository(catalogProvider, requestRepository, serverConfiguration, appExecutors);
  }
}
