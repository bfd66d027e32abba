/*
 * Dagger members injector that sets the appDatabase and appExecutors fields on an already
 * constructed ServerConfigurationRepository. injectMembers resolves both providers and delegates
 * to the static inject methods, which the repository factory also calls directly.
 */
package com.oracle.obi.repositories;

import com.oracle.obi.database.AppDatabase;
import com.oracle.obi.utils.AppExecutors;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injector of the {@link ServerConfigurationRepository}.
 */
public final class ServerConfigurationRepository_MembersInjector implements MembersInjector<ServerConfigurationRepository> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public ServerConfigurationRepository_MembersInjector(
      Provider<AppDatabase> appDatabaseProvider, Provider<AppExecutors> appExecutorsProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  public static MembersInjector<ServerConfigurationRepository> create(
      Provider<AppDatabase> appDatabaseProvider, Provider<AppExecutors> appExecutorsProvider) {
    return new ServerConfigurationRepository_MembersInjector(appDatabaseProvider, appExecutorsProvider);
  }

  @Override
  public void injectMembers(ServerConfigurationRepository instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
  }

  public static void injectAppDatabase(ServerConfigurationRepository instance,
      AppDatabase appDatabase) {
    // Plain field write from another class, so appDatabase must be visible within the package; it
    // overwrites any earlier value.
    instance.appDatabase = appDatabase;
  }

  public static void injectAppExecutors(ServerConfigurationRepository instance,
      AppExecutors appExecutors) {
    // Same direct assignment as injectAppDatabase, for the executors field.
    instance.appExecutors = appExecutors;
  }
}
