/*
 * Dagger factory for RecentRepository. The four providers are kept as given and only resolved
 * inside get. get takes one value from each and hands them to newInstance, so each get builds a
 * new repository.
 */
package com.oracle.obi.repositories;

import com.oracle.obi.database.CatalogProvider;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.utils.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory class to create instances of {@link RecentRepository}.
 */
public final class RecentRepository_Factory implements Factory<RecentRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<CatalogProvider> catalogProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<ServerConfigurationManager> serverConfigurationProvider;

  public RecentRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<CatalogProvider> catalogProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverConfigurationProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.catalogProvider = catalogProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.serverConfigurationProvider = serverConfigurationProvider;
  }

  @Override
  public RecentRepository get() {
    // The order here is executors, catalog, request repository, server configuration, which
    // differs from the CatalogRepository factory even though the four types are the same; it
    // follows the RecentRepository constructor.
    return newInstance(appExecutorsProvider.get(), catalogProvider.get(), requestRepositoryProvider.get(), serverConfigurationProvider.get());
  }

  public static RecentRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<CatalogProvider> catalogProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverConfigurationProvider) {
    // Same as calling the constructor; returns a factory around the given providers.
    return new RecentRepository_Factory(appExecutorsProvider, catalogProvider, requestRepositoryProvider, serverConfigurationProvider);
  }

  public static RecentRepository newInstance(AppExecutors appExecutors,
      CatalogProvider catalogProvider, RequestRepository requestRepository,
      ServerConfigurationManager serverConfiguration) {
    // Builds from instances already in hand, without touching any provider.
    return new RecentRepository(appExecutors, catalogProvider, requestRepository, serverConfiguration);
  }
}
