/*
 * Dagger members injector that fills AlertViewModel's serverManager and alertRepository fields
 * from two providers, resolving each provider afresh on every injectMembers call.
 */
package com.oracle.obi.viewmodels;

import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.ui.alert.AlertRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlertViewModel_MembersInjector implements MembersInjector<AlertViewModel> {
  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<AlertRepository> alertRepositoryProvider;

  public AlertViewModel_MembersInjector(Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    this.serverManagerProvider = serverManagerProvider;
    this.alertRepositoryProvider = alertRepositoryProvider;
  }

  public static MembersInjector<AlertViewModel> create(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AlertRepository> alertRepositoryProvider) {
    return new AlertViewModel_MembersInjector(serverManagerProvider, alertRepositoryProvider);
  }

  /**
   * Each get() is called once per injection, so whether instances are shared across view models
   * depends on the provider's scope.
   */
  @Override
  public void injectMembers(AlertViewModel instance) {
    injectServerManager(instance, serverManagerProvider.get());
    injectAlertRepository(instance, alertRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so AlertViewModel must expose serverManager with at least package
   * access.
   */
  public static void injectServerManager(AlertViewModel instance,
      ServerConfigurationManager serverManager) {
    instance.serverManager = serverManager;
  }

  public static void injectAlertRepository(AlertViewModel instance,
      AlertRepository alertRepository) {
    instance.alertRepository = alertRepository;
  }
}
