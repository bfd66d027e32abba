/*
 * Fills the injected fields of an existing CatalogAlertSyncAdapter: its
 * ServerConfigurationManager, AlertRepository, RequestRepository and AlertProvider. injectMembers
 * reads each of the four providers once and hands the value to a static inject method, which
 * assigns it to the matching field. The static methods let a component set one field alone. The
 * adapter is made elsewhere, so its fields stay unset until this runs. Because they are written
 * from this package, they cannot be private.
 */
package com.oracle.obi.sync;

import com.oracle.obi.database.AlertProvider;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.ui.alert.AlertRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the four injected fields of the CatalogAlertSyncAdapter.
 */
public final class CatalogAlertSyncAdapter_MembersInjector implements MembersInjector<CatalogAlertSyncAdapter> {
  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<AlertRepository> alertRepositoryProvider;

  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<AlertProvider> alertProviderProvider;

  /**
   * Holds the providers without reading them; each read happens in injectMembers.
   */
  public CatalogAlertSyncAdapter_MembersInjector(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AlertRepository> alertRepositoryProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<AlertProvider> alertProviderProvider) {
    this.serverManagerProvider = serverManagerProvider;
    this.alertRepositoryProvider = alertRepositoryProvider;
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.alertProviderProvider = alertProviderProvider;
  }

  /**
   * Returns the injector as its interface type, so callers see only injectMembers.
   */
  public static MembersInjector<CatalogAlertSyncAdapter> create(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AlertRepository> alertRepositoryProvider,
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<AlertProvider> alertProviderProvider) {
    return new CatalogAlertSyncAdapter_MembersInjector(serverManagerProvider, alertRepositoryProvider, requestRepositoryProvider, alertProviderProvider);
  }

  @Override
  public void injectMembers(CatalogAlertSyncAdapter instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectServerManager(instance, serverManagerProvider.get());
    injectAlertRepository(instance, alertRepositoryProvider.get());
    injectRequestRepository(instance, requestRepositoryProvider.get());
    injectAlertProvider(instance, alertProviderProvider.get());
  }

  /**
   * Writes the field directly with no check, so a null value is stored as null.
   */
  public static void injectServerManager(
      CatalogAlertSyncAdapter instance, ServerConfigurationManager serverManager) {
    instance.serverManager = serverManager;
  }

  public static void injectAlertRepository(
      CatalogAlertSyncAdapter instance, AlertRepository alertRepository) {
    instance.alertRepository = alertRepository;
  }

  public static void injectRequestRepository(
      CatalogAlertSyncAdapter instance, RequestRepository requestRepository) {
    instance.requestRepository = requestRepository;
  }

  /**
   * Like the other inject methods, this overwrites any value already in the field.
   */
  public static void injectAlertProvider(
      CatalogAlertSyncAdapter instance, AlertProvider alertProvider) {
    instance.alertProvider = alertProvider;
  }
}
