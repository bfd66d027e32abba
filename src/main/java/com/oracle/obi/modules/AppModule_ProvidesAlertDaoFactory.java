/*
 * Supplies an AlertDao for injection by handing an AppDatabase to AppModule's providesAlertDao.
 * Nothing is cached: every get pulls the database from its provider and calls the module again.
 */
package com.oracle.obi.modules;

import com.oracle.obi.database.AppDatabase;
import com.oracle.obi.database.dao.AlertDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesAlertDaoFactory implements Factory<AlertDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvidesAlertDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AlertDao get() {
    // The database is fetched from databaseProvider on each call, so whether the same AppDatabase
    // is reused is up to that provider.
    return providesAlertDao(module, databaseProvider.get());
  }

  public static AppModule_ProvidesAlertDaoFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvidesAlertDaoFactory(module, databaseProvider);
  }

  public static AlertDao providesAlertDao(AppModule instance, AppDatabase database) {
    // checkNotNullFromProvides rejects a null DAO from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesAlertDao(database));
  }
}
