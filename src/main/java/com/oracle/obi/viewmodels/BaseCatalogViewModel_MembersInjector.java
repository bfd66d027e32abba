/*
 * Dagger members injector for BaseCatalogViewModel that sets its catalogDao, serverManager and
 * catalogRepository fields from three providers. Its static inject methods accept any
 * BaseCatalogViewModel, which lets injectors for subclasses reuse them for the inherited fields
 * instead of assigning them again.
 */
package com.oracle.obi.viewmodels;

import com.oracle.obi.database.dao.CatalogItemDao;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.CatalogRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCatalogViewModel_MembersInjector implements MembersInjector<BaseCatalogViewModel> {
  private final Provider<CatalogItemDao> catalogDaoProvider;

  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  public BaseCatalogViewModel_MembersInjector(Provider<CatalogItemDao> catalogDaoProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<CatalogRepository> catalogRepositoryProvider) {
    this.catalogDaoProvider = catalogDaoProvider;
    this.serverManagerProvider = serverManagerProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
  }

  public static MembersInjector<BaseCatalogViewModel> create(
      Provider<CatalogItemDao> catalogDaoProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<CatalogRepository> catalogRepositoryProvider) {
    return new BaseCatalogViewModel_MembersInjector(catalogDaoProvider, serverManagerProvider, catalogRepositoryProvider);
  }

  /**
   * Fields are set in the order DAO, server manager, repository, each from a fresh get() call on
   * its provider.
   */
  @Override
  public void injectMembers(BaseCatalogViewModel instance) {
    injectCatalogDao(instance, catalogDaoProvider.get());
    injectServerManager(instance, serverManagerProvider.get());
    injectCatalogRepository(instance, catalogRepositoryProvider.get());
  }

  /**
   * Static and typed on the base class so subclass injectors such as the favorite and recent ones
   * can call it with their own instances.
   */
  public static void injectCatalogDao(BaseCatalogViewModel instance, CatalogItemDao catalogDao) {
    instance.catalogDao = catalogDao;
  }

  public static void injectServerManager(BaseCatalogViewModel instance,
      ServerConfigurationManager serverManager) {
    instance.serverManager = serverManager;
  }

  /**
   * Direct field assignment, so catalogRepository must be visible from this package.
   */
  public static void injectCatalogRepository(BaseCatalogViewModel instance,
      CatalogRepository catalogRepository) {
    instance.catalogRepository = catalogRepository;
  }
}
