/*
 * Supplies a CatalogItemDao for injection by handing an AppDatabase to AppModule's
 * providesCatalogItemDao. No instance is held: each get fetches the database from its provider and
 * calls the module again.
 */
package com.oracle.obi.modules;

import com.oracle.obi.database.AppDatabase;
import com.oracle.obi.database.dao.CatalogItemDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesCatalogItemDaoFactory implements Factory<CatalogItemDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvidesCatalogItemDaoFactory(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CatalogItemDao get() {
    // The database comes from databaseProvider on every call, so whether the same AppDatabase is
    // reused depends on that provider.
    return providesCatalogItemDao(module, databaseProvider.get());
  }

  public static AppModule_ProvidesCatalogItemDaoFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvidesCatalogItemDaoFactory(module, databaseProvider);
  }

  public static CatalogItemDao providesCatalogItemDao(AppModule instance, AppDatabase database) {
    // checkNotNullFromProvides turns a null DAO from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesCatalogItemDao(database));
  }
}
