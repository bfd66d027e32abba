/*
 * Dagger members injector for FavoriteViewModel: it sets the three fields inherited from
 * BaseCatalogViewModel by calling that class's static inject helpers, then sets its own
 * recentRepository. Passing a FavoriteViewModel to those helpers compiles only because it is a
 * BaseCatalogViewModel subtype, so the base injector and this one must stay in step.
 */
package com.oracle.obi.viewmodels;

import com.oracle.obi.database.dao.CatalogItemDao;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.CatalogRepository;
import com.oracle.obi.repositories.RecentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteViewModel_MembersInjector implements MembersInjector<FavoriteViewModel> {
  private final Provider<CatalogItemDao> catalogDaoProvider;

  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  /**
   * Provider for the one field declared by FavoriteViewModel beyond those of its base class.
   */
  private final Provider<RecentRepository> recentRepositoryProvider;

  public FavoriteViewModel_MembersInjector(Provider<CatalogItemDao> catalogDaoProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<RecentRepository> recentRepositoryProvider) {
    this.catalogDaoProvider = catalogDaoProvider;
    this.serverManagerProvider = serverManagerProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.recentRepositoryProvider = recentRepositoryProvider;
  }

  public static MembersInjector<FavoriteViewModel> create(
      Provider<CatalogItemDao> catalogDaoProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<RecentRepository> recentRepositoryProvider) {
    return new FavoriteViewModel_MembersInjector(catalogDaoProvider, serverManagerProvider, catalogRepositoryProvider, recentRepositoryProvider);
  }

  /**
   * Base-class fields are filled first, through BaseCatalogViewModel_MembersInjector, and the
   * subclass field last; each provider's get() runs once per call.
   */
  @Override
  public void injectMembers(FavoriteViewModel instance) {
    BaseCatalogViewModel_MembersInjector.injectCatalogDao(instance, catalogDaoProvider.get());
    BaseCatalogViewModel_MembersInjector.injectServerManager(instance, serverManagerProvider.get());
    BaseCatalogViewModel_MembersInjector.injectCatalogRepository(instance, catalogRepositoryProvider.get());
    injectRecentRepository(instance, recentRepositoryProvider.get());
  }

  /**
   * Static so generated components can set this field without building an injector instance.
   */
  public static void injectRecentRepository(FavoriteViewModel instance,
      RecentRepository recentRepository) {
    instance.recentRepository = recentRepository;
  }
}
