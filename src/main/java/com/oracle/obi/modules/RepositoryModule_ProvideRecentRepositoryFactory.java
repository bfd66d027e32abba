/*
 * Produces a RecentRepository for Dagger from an AppExecutors, a CatalogProvider, a
 * RequestRepository and a ServerConfigurationManager. The constructor keeps one Provider per
 * input. get reads all four and passes them, with the module, to the static
 * provideRecentRepository, which calls RepositoryModule.provideRecentRepository and rejects a null
 * result. It takes the same four kinds of input as the catalog factory but puts AppExecutors
 * first, so the order must follow this module method, not that one.
 */
package com.oracle.obi.modules;

import com.oracle.obi.database.CatalogProvider;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.RecentRepository;
import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.utils.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies RecentRepository from RepositoryModule.provideRecentRepository.
 */
public final class RepositoryModule_ProvideRecentRepositoryFactory implements Factory<RecentRepository> {
  private final RepositoryModule module;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<CatalogProvider> catalogProviderProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<ServerConfigurationManager> serverConfigurationManagerProvider;

  /**
   * Stores the providers only; no input is built until get is called.
   */
  public RepositoryModule_ProvideRecentRepositoryFactory(RepositoryModule module,
      Provider<AppExecutors> appExecutorsProvider, Provider<CatalogProvider> catalogProviderProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverConfigurationManagerProvider) {
    this.module = module;
    this.appExecutorsProvider = appExecutorsProvider;
    this.catalogProviderProvider = catalogProviderProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.serverConfigurationManagerProvider = serverConfigurationManagerProvider;
  }

  @Override
  public RecentRepository get() {
    // The four inputs are resolved in parameter order on every call. Nothing is cached here.
    return provideRecentRepository(module, appExecutorsProvider.get(), catalogProviderProvider.get(), requestRepositoryProvider.get(), serverConfigurationManagerProvider.get());
  }

  /**
   * Mirrors the constructor argument for argument, so a change to one must be made to the other.
   */
  public static RepositoryModule_ProvideRecentRepositoryFactory create(RepositoryModule module,
      Provider<AppExecutors> appExecutorsProvider, Provider<CatalogProvider> catalogProviderProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverConfigurationManagerProvider) {
    return new RepositoryModule_ProvideRecentRepositoryFactory(module, appExecutorsProvider, catalogProviderProvider, requestRepositoryProvider, serverConfigurationManagerProvider);
  }

  /**
   * Static, so a component that already holds the four values can call the module directly. Inputs
   * pass through unchecked, and only the returned repository must be non-null.
   */
  public static RecentRepository provideRecentRepository(RepositoryModule instance,
      AppExecutors appExecutors, CatalogProvider catalogProvider,
      RequestRepository requestRepository, ServerConfigurationManager serverConfigurationManager) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRecentRepository(appExecutors, catalogProvider, requestRepository, serverConfigurationManager));
  }
}
