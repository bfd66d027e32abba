/*
 * Hands an AlertClearService its server-configuration manager and alert repository from Dagger
 * providers. injectMembers reads the two providers in turn and passes each value to a static
 * setter that writes the service's field directly. The setters can also be called alone to set a
 * single field.
 */
package com.oracle.obi.ui.alert;

import com.oracle.obi.handlers.ServerConfigurationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the two injected fields of the AlertClearService.
 */
public final class AlertClearService_MembersInjector implements MembersInjector<AlertClearService> {
  private final Provider<ServerConfigurationManager> serverManagerProvider;

  /**
   * AlertRepository needs no import because it lives in this same package.
   */
  private final Provider<AlertRepository> alertRepositoryProvider;

  public AlertClearService_MembersInjector(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    this.serverManagerProvider = serverManagerProvider;
    this.alertRepositoryProvider = alertRepositoryProvider;
  }

  public static MembersInjector<AlertClearService> create(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    return new AlertClearService_MembersInjector(serverManagerProvider, alertRepositoryProvider);
  }

  @Override
  public void injectMembers(AlertClearService instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectServerManager(instance, serverManagerProvider.get());
    injectAlertRepository(instance, alertRepositoryProvider.get());
  }

  public static void injectServerManager(
      AlertClearService instance, ServerConfigurationManager serverManager) {
    // Stores the value as given, null included; a later call replaces it.
    instance.serverManager = serverManager;
  }

  public static void injectAlertRepository(
      AlertClearService instance, AlertRepository alertRepository) {
    instance.alertRepository = alertRepository;
  }
}
