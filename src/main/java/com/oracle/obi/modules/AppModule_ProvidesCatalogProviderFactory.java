/*
 * Supplies a CatalogProvider for injection, built by AppModule from an AppDatabase obtained
 * through another provider. The static providesCatalogProvider holds the logic and can be called
 * directly. create only wraps the constructor.
 */
package com.oracle.obi.modules;

import com.oracle.obi.database.AppDatabase;
import com.oracle.obi.database.CatalogProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesCatalogProviderFactory implements Factory<CatalogProvider> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvidesCatalogProviderFactory(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CatalogProvider get() {
    // The database is resolved first and then passed to the module, once for each get, with
    // nothing cached in this factory.
    return providesCatalogProvider(module, databaseProvider.get());
  }

  public static AppModule_ProvidesCatalogProviderFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvidesCatalogProviderFactory(module, databaseProvider);
  }

  public static CatalogProvider providesCatalogProvider(AppModule instance, AppDatabase database) {
    // A null result from the module's providesCatalogProvider is rejected with a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesCatalogProvider(database));
  }
}
