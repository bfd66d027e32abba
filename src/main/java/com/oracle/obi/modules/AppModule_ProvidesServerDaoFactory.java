/*
 * Supplies a ServerConfigurationDao for injection by handing an AppDatabase to AppModule's
 * providesServerDao. Each get pulls the database from its provider and calls the module again,
 * without caching.
 */
package com.oracle.obi.modules;

import com.oracle.obi.database.AppDatabase;
import com.oracle.obi.database.dao.ServerConfigurationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesServerDaoFactory implements Factory<ServerConfigurationDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvidesServerDaoFactory(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ServerConfigurationDao get() {
    // Whether successive DAOs share one AppDatabase depends on databaseProvider, not on this
    // factory.
    return providesServerDao(module, databaseProvider.get());
  }

  public static AppModule_ProvidesServerDaoFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvidesServerDaoFactory(module, databaseProvider);
  }

  public static ServerConfigurationDao providesServerDao(AppModule instance, AppDatabase database) {
    // A null DAO from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesServerDao(database));
  }
}
