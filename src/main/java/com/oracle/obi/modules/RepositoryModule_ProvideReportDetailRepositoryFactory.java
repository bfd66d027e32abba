/*
 * Produces a ReportDetailRepository for Dagger from six inputs: the Application, an AppExecutors,
 * a ServerConfigurationManager, a RequestRepository, a CatalogRepository and a CatalogItemDao.
 * Each is held as a Provider from construction. get reads all six in order and passes them, with
 * the module, to the static provideReportDetailRepository, which calls
 * RepositoryModule.provideReportDetailRepository and rejects a null result. Two of the inputs are
 * repositories that other factories in this package also produce. Depending on how the component
 * binds them, building one report detail repository can mean building a request and a catalog
 * repository as well.
 */
package com.oracle.obi.modules;

import android.app.Application;

import com.oracle.obi.database.dao.CatalogItemDao;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.CatalogRepository;
import com.oracle.obi.repositories.ReportDetailRepository;
import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.utils.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ReportDetailRepository from RepositoryModule.provideReportDetailRepository.
 */
public final class RepositoryModule_ProvideReportDetailRepositoryFactory implements Factory<ReportDetailRepository> {
  private final RepositoryModule module;

  /**
   * Provider of the Application itself rather than a plain Context, since the module method's
   * parameter is typed Application.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ServerConfigurationManager> serverConfigurationManagerProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  /**
   * A CatalogRepository is taken here as a finished object, in addition to the CatalogItemDao
   * taken separately below.
   */
  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<CatalogItemDao> catalogItemDaoProvider;

  /**
   * Stores the six providers without reading any of them.
   */
  public RepositoryModule_ProvideReportDetailRepositoryFactory(RepositoryModule module,
      Provider<Application> applicationProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<ServerConfigurationManager> serverConfigurationManagerProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<CatalogItemDao> catalogItemDaoProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.serverConfigurationManagerProvider = serverConfigurationManagerProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.catalogItemDaoProvider = catalogItemDaoProvider;
  }

  @Override
  public ReportDetailRepository get() {
    // The six inputs are resolved in parameter order on every call. Nothing is cached here.
    return provideReportDetailRepository(module, applicationProvider.get(), appExecutorsProvider.get(), serverConfigurationManagerProvider.get(), requestRepositoryProvider.get(), catalogRepositoryProvider.get(), catalogItemDaoProvider.get());
  }

  /**
   * Takes the same six arguments in the same order as the constructor.
   */
  public static RepositoryModule_ProvideReportDetailRepositoryFactory create(RepositoryModule module,
      Provider<Application> applicationProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<ServerConfigurationManager> serverConfigurationManagerProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<CatalogItemDao> catalogItemDaoProvider) {
    return new RepositoryModule_ProvideReportDetailRepositoryFactory(module, applicationProvider, appExecutorsProvider, serverConfigurationManagerProvider, requestRepositoryProvider, catalogRepositoryProvider, catalogItemDaoProvider);
  }

  /**
   * Passes the six values on unchecked in the module method's order. Because their types all
   * differ, a misordering fails to compile.
   */
  public static ReportDetailRepository provideReportDetailRepository(RepositoryModule instance,
      Application application, AppExecutors appExecutors,
      ServerConfigurationManager serverConfigurationManager, RequestRepository requestRepository,
      CatalogRepository catalogRepository, CatalogItemDao catalogItemDao) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideReportDetailRepository(application, appExecutors, serverConfigurationManager, requestRepository, catalogRepository, catalogItemDao));
  }
}
