/*
 * Supplies an AlertProvider for injection, built by AppModule from an AppDatabase that comes from
 * another provider. The static providesAlertProvider does the actual work, so it can also be
 * called directly. create is just a static alias for the constructor.
 */
package com.oracle.obi.modules;

import com.oracle.obi.database.AlertProvider;
import com.oracle.obi.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesAlertProviderFactory implements Factory<AlertProvider> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvidesAlertProviderFactory(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AlertProvider get() {
    // Every call asks databaseProvider for the database first and then calls the module, so no
    // AlertProvider instance is kept by this factory.
    return providesAlertProvider(module, databaseProvider.get());
  }

  public static AppModule_ProvidesAlertProviderFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvidesAlertProviderFactory(module, databaseProvider);
  }

  public static AlertProvider providesAlertProvider(AppModule instance, AppDatabase database) {
    // Throws a NullPointerException if the module's providesAlertProvider returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesAlertProvider(database));
  }
}
