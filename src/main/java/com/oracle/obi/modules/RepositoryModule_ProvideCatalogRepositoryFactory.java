/*
 * Produces a CatalogRepository for Dagger from a CatalogProvider, a RequestRepository, a
 * ServerConfigurationManager and an AppExecutors. The constructor stores one Provider per input.
 * get reads them and passes the values, with the module, to the static provideCatalogRepository,
 * which calls RepositoryModule.provideCatalogRepository and rejects a null result. The
 * constructor, create, get and the static method all keep one parameter order. Because the four
 * types are distinct, passing them out of order fails to compile instead of wiring the wrong
 * object.
 */
package com.oracle.obi.modules;

import com.oracle.obi.database.CatalogProvider;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.CatalogRepository;
import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.utils.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CatalogRepository from RepositoryModule.provideCatalogRepository.
 */
public final class RepositoryModule_ProvideCatalogRepositoryFactory implements Factory<CatalogRepository> {
  /**
   * The module instance whose provideCatalogRepository method does the building; it is held for
   * the factory's lifetime.
   */
  private final RepositoryModule module;

  private final Provider<CatalogProvider> catalogProviderProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<ServerConfigurationManager> serverConfigurationManagerProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  /**
   * Stores the providers without reading them, so nothing is built until get runs.
   */
  public RepositoryModule_ProvideCatalogRepositoryFactory(RepositoryModule module,
      Provider<CatalogProvider> catalogProviderProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverConfigurationManagerProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.module = module;
    this.catalogProviderProvider = catalogProviderProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.serverConfigurationManagerProvider = serverConfigurationManagerProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public CatalogRepository get() {
    // The four inputs are resolved in parameter order on every call. Nothing is cached here.
    return provideCatalogRepository(module, catalogProviderProvider.get(), requestRepositoryProvider.get(), serverConfigurationManagerProvider.get(), appExecutorsProvider.get());
  }

  /**
   * Takes the same arguments in the same order as the constructor and adds nothing to it.
   */
  public static RepositoryModule_ProvideCatalogRepositoryFactory create(RepositoryModule module,
      Provider<CatalogProvider> catalogProviderProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverConfigurationManagerProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new RepositoryModule_ProvideCatalogRepositoryFactory(module, catalogProviderProvider, requestRepositoryProvider, serverConfigurationManagerProvider, appExecutorsProvider);
  }

  /**
   * The four inputs go to the module unchecked; only the returned repository is checked.
   */
  public static CatalogRepository provideCatalogRepository(RepositoryModule instance,
      CatalogProvider catalogProvider, RequestRepository requestRepository,
      ServerConfigurationManager serverConfigurationManager, AppExecutors appExecutors) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCatalogRepository(catalogProvider, requestRepository, serverConfigurationManager, appExecutors));
  }
}
