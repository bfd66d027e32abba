/*
 * Supplies a ReportDetailViewModel with seven dependencies: app executors, the
 * server-configuration manager, the request, dashboard, report-detail and catalog repositories,
 * and the catalog item DAO. The providers are kept from construction. Each injectMembers call asks
 * every provider for a value once, in declaration order, and hands it to the matching static
 * setter that assigns the field. The seven setters mirror the seven providers one to one, and each
 * can be called alone.
 */
package com.oracle.obi.viewmodels.detail;

import com.oracle.obi.database.dao.CatalogItemDao;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.CatalogRepository;
import com.oracle.obi.repositories.DetailDashboardRepository;
import com.oracle.obi.repositories.ReportDetailRepository;
import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.utils.AppExecutors;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the seven injected fields of a ReportDetailViewModel. The dashboard repository is the
 * DetailDashboardRepository binding.
 */
public final class ReportDetailViewModel_MembersInjector implements MembersInjector<ReportDetailViewModel> {
  /**
   * Providers are held rather than values, so nothing is created until injection runs.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<DetailDashboardRepository> dashboardRepositoryProvider;

  private final Provider<ReportDetailRepository> reportDetailRepositoryProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  /**
   * The view model gets this DAO alongside the catalog repository, as a separate dependency.
   */
  private final Provider<CatalogItemDao> catalogDaoProvider;

  public ReportDetailViewModel_MembersInjector(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<DetailDashboardRepository> dashboardRepositoryProvider,
      Provider<ReportDetailRepository> reportDetailRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<CatalogItemDao> catalogDaoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.serverManagerProvider = serverManagerProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.reportDetailRepositoryProvider = reportDetailRepositoryProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.catalogDaoProvider = catalogDaoProvider;
  }

  public static MembersInjector<ReportDetailViewModel> create(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<DetailDashboardRepository> dashboardRepositoryProvider,
      Provider<ReportDetailRepository> reportDetailRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<CatalogItemDao> catalogDaoProvider) {
    // Forwards the seven arguments to the constructor in the same order.
    return new ReportDetailViewModel_MembersInjector(appExecutorsProvider, serverManagerProvider, requestRepositoryProvider, dashboardRepositoryProvider, reportDetailRepositoryProvider, catalogRepositoryProvider, catalogDaoProvider);
  }

  /**
   * Injecting one instance again replaces all seven fields with new provider results.
   */
  @Override
  public void injectMembers(ReportDetailViewModel instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectAppExecutors(instance, appExecutorsProvider.get());
    injectServerManager(instance, serverManagerProvider.get());
    injectRequestRepository(instance, requestRepositoryProvider.get());
    injectDashboardRepository(instance, dashboardRepositoryProvider.get());
    injectReportDetailRepository(instance, reportDetailRepositoryProvider.get());
    injectCatalogRepository(instance, catalogRepositoryProvider.get());
    // Each get() happens just before its setter, so a provider that throws leaves the earlier
    // fields set and the later ones untouched.
    injectCatalogDao(instance, catalogDaoProvider.get());
  }

  public static void injectAppExecutors(ReportDetailViewModel instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectServerManager(
      ReportDetailViewModel instance, ServerConfigurationManager serverManager) {
    instance.serverManager = serverManager;
  }

  public static void injectRequestRepository(
      ReportDetailViewModel instance, RequestRepository requestRepository) {
    instance.requestRepository = requestRepository;
  }

  public static void injectDashboardRepository(
      ReportDetailViewModel instance, DetailDashboardRepository dashboardRepository) {
    instance.dashboardRepository = dashboardRepository;
  }

  public static void injectReportDetailRepository(
      ReportDetailViewModel instance, ReportDetailRepository reportDetailRepository) {
    instance.reportDetailRepository = reportDetailRepository;
  }

  public static void injectCatalogRepository(
      ReportDetailViewModel instance, CatalogRepository catalogRepository) {
    instance.catalogRepository = catalogRepository;
  }

  public static void injectCatalogDao(ReportDetailViewModel instance, CatalogItemDao catalogDao) {
    // A null from the provider is stored as is; none of these setters checks its argument.
    instance.catalogDao = catalogDao;
  }
}
