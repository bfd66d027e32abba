/*
 * Dagger factory for ServerConfigurationRepository. The repository takes only the Application and
 * server manager through its constructor and receives its database and executors afterwards
 * through field injection. get builds the object, then fills those two fields with the static
 * methods of ServerConfigurationRepository_MembersInjector before returning it.
 */
package com.oracle.obi.repositories;

import android.app.Application;

import com.oracle.obi.database.AppDatabase;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.utils.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory class to create instances of {@link ServerConfigurationRepository}.
 */
public final class ServerConfigurationRepository_Factory implements Factory<ServerConfigurationRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public ServerConfigurationRepository_Factory(Provider<Application> applicationProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<AppExecutors> appExecutorsProvider) {
    this.applicationProvider = applicationProvider;
    this.serverManagerProvider = serverManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public ServerConfigurationRepository get() {
    // At this point appDatabase and appExecutors are not yet set, so the repository constructor
    // cannot rely on them.
    ServerConfigurationRepository instance = newInstance(applicationProvider.get(), serverManagerProvider.get());
    // The database is injected before the executors, and both are assigned before the instance
    // leaves get.
    ServerConfigurationRepository_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    ServerConfigurationRepository_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    return instance;
  }

  public static ServerConfigurationRepository_Factory create(
      Provider<Application> applicationProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<AppExecutors> appExecutorsProvider) {
    return new ServerConfigurationRepository_Factory(applicationProvider, serverManagerProvider, appDatabaseProvider, appExecutorsProvider);
  }

  /**
   * Returns a repository whose appDatabase and appExecutors stay unset; callers must inject them,
   * for example through the members injector.
   */
  public static ServerConfigurationRepository newInstance(Application application,
      ServerConfigurationManager serverManager) {
    return new ServerConfigurationRepository(application, serverManager);
  }
}
