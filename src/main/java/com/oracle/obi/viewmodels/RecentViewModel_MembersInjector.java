/*
 * Dagger members injector for RecentViewModel with the same shape as the favorite one: the DAO,
 * server manager and catalog repository inherited from BaseCatalogViewModel are set through that
 * class's static helpers, and recentRepository is set here. Each injectMembers call asks all four
 * providers for values, so sharing of instances depends on their scopes.
 */
package com.oracle.obi.viewmodels;

import com.oracle.obi.database.dao.CatalogItemDao;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.CatalogRepository;
import com.oracle.obi.repositories.RecentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentViewModel_MembersInjector implements MembersInjector<RecentViewModel> {
  private final Provider<CatalogItemDao> catalogDaoProvider;

  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  /**
   * Supplies the only field RecentViewModel adds on top of its base class.
   */
  private final Provider<RecentRepository> recentRepositoryProvider;

  public RecentViewModel_MembersInjector(Provider<CatalogItemDao> catalogDaoProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<RecentRepository> recentRepositoryProvider) {
    this.catalogDaoProvider = catalogDaoProvider;
    this.serverManagerProvider = serverManagerProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.recentRepositoryProvider = recentRepositoryProvider;
  }

  public static MembersInjector<RecentViewModel> create(
      Provider<CatalogItemDao> catalogDaoProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<RecentRepository> recentRepositoryProvider) {
    return new RecentViewModel_MembersInjector(catalogDaoProvider, serverManagerProvider, catalogRepositoryProvider, recentRepositoryProvider);
  }

  /**
   * Inherited fields are assigned first via the base injector's helpers, then recentRepository;
   * reordering would not change the result since the assignments are independent.
   */
  @Override
  public void injectMembers(RecentViewModel instance) {
    BaseCatalogViewModel_MembersInjector.injectCatalogDao(instance, catalogDaoProvider.get());
    BaseCatalogViewModel_MembersInjector.injectServerManager(instance, serverManagerProvider.get());
    BaseCatalogViewModel_MembersInjector.injectCatalogRepository(instance, catalogRepositoryProvider.get());
    injectRecentRepository(instance, recentRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, so RecentViewModel must declare recentRepository with at least
   * package access.
   */
  public static void injectRecentRepository(RecentViewModel instance,
      RecentRepository recentRepository) {
    instance.recentRepository = recentRepository;
  }
}
