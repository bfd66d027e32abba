/*
 * Supplies a ServerConfigurationManager for injection, built by AppModule from two dependencies:
 * an AppDatabase and SharedPreferences. Each comes from its own provider, and get resolves both on
 * every call before asking the module. The factory keeps no manager instance. create takes the
 * same arguments in the same order as the constructor.
 */
package com.oracle.obi.modules;

import android.content.SharedPreferences;

import com.oracle.obi.database.AppDatabase;
import com.oracle.obi.handlers.ServerConfigurationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesServerManagerFactory implements Factory<ServerConfigurationManager> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppModule_ProvidesServerManagerFactory(AppModule module,
      Provider<AppDatabase> databaseProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ServerConfigurationManager get() {
    // The database is resolved before the preferences, and both are passed to the module in that
    // order, matching the parameter order of providesServerManager.
    return providesServerManager(module, databaseProvider.get(), sharedPreferencesProvider.get());
  }

  public static AppModule_ProvidesServerManagerFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    // The arguments are forwarded in the same order the constructor expects, so swapping the two
    // providers would be a type error rather than a silent mix-up.
    return new AppModule_ProvidesServerManagerFactory(module, databaseProvider, sharedPreferencesProvider);
  }

  public static ServerConfigurationManager providesServerManager(AppModule instance,
      AppDatabase database, SharedPreferences sharedPreferences) {
    // Throws a NullPointerException if the module returns null, so injection sites never receive a
    // null manager.
    return Preconditions.checkNotNullFromProvides(instance.providesServerManager(database, sharedPreferences));
  }
}
