/*
 * Produces a DetailDashboardRepository for Dagger from a CatalogItemDao, an AppExecutors and a
 * ServerConfigurationManager. Each input comes from a Provider held since construction. get reads
 * the three and passes them, with the module, to the static provideDetailDashboardRepository,
 * which calls RepositoryModule.provideDetailDashboardRepository and rejects a null result. The
 * order here is dao, then executors, then server manager, which differs from the catalog and
 * recent factories, so code copied between them must be reordered. The distinct types make a wrong
 * order fail to compile.
 */
package com.oracle.obi.modules;

import com.oracle.obi.database.dao.CatalogItemDao;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.DetailDashboardRepository;
import com.oracle.obi.utils.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DetailDashboardRepository from RepositoryModule.provideDetailDashboardRepository.
 */
public final class RepositoryModule_ProvideDetailDashboardRepositoryFactory implements Factory<DetailDashboardRepository> {
  private final RepositoryModule module;

  private final Provider<CatalogItemDao> catalogItemDaoProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ServerConfigurationManager> serverConfigurationManagerProvider;

  /**
   * Only stores the providers. Reading them is left to get, so construction builds none of the
   * inputs.
   */
  public RepositoryModule_ProvideDetailDashboardRepositoryFactory(RepositoryModule module,
      Provider<CatalogItemDao> catalogItemDaoProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<ServerConfigurationManager> serverConfigurationManagerProvider) {
    this.module = module;
    this.catalogItemDaoProvider = catalogItemDaoProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.serverConfigurationManagerProvider = serverConfigurationManagerProvider;
  }

  @Override
  public DetailDashboardRepository get() {
    // The three inputs are resolved in parameter order on every call. Nothing is cached here.
    return provideDetailDashboardRepository(module, catalogItemDaoProvider.get(), appExecutorsProvider.get(), serverConfigurationManagerProvider.get());
  }

  public static RepositoryModule_ProvideDetailDashboardRepositoryFactory create(RepositoryModule module,
      Provider<CatalogItemDao> catalogItemDaoProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<ServerConfigurationManager> serverConfigurationManagerProvider) {
    return new RepositoryModule_ProvideDetailDashboardRepositoryFactory(module, catalogItemDaoProvider, appExecutorsProvider, serverConfigurationManagerProvider);
  }

  /**
   * Takes the inputs in the module method's order and passes them on unchecked; only the result is
   * checked.
   */
  public static DetailDashboardRepository provideDetailDashboardRepository(RepositoryModule instance,
      CatalogItemDao catalogItemDao, AppExecutors appExecutors,
      ServerConfigurationManager serverConfigurationManager) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDetailDashboardRepository(catalogItemDao, appExecutors, serverConfigurationManager));
  }
}
