/*
 * Sets an AlertsNotificationService's server-configuration manager and alert DAO from two Dagger
 * providers. Each injectMembers call reads both providers, the manager first, and writes the
 * results through static setters that assign the service's fields directly.
 */
package com.oracle.obi.ui.alert;

import com.oracle.obi.database.dao.AlertDao;
import com.oracle.obi.handlers.ServerConfigurationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the two injected fields of the AlertsNotificationService.
 */
public final class AlertsNotificationService_MembersInjector implements MembersInjector<AlertsNotificationService> {
  private final Provider<ServerConfigurationManager> serverManagerProvider;

  /**
   * This service gets the DAO itself rather than a repository, unlike the alert-clearing service's
   * injector in this package.
   */
  private final Provider<AlertDao> alertDaoProvider;

  public AlertsNotificationService_MembersInjector(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AlertDao> alertDaoProvider) {
    this.serverManagerProvider = serverManagerProvider;
    this.alertDaoProvider = alertDaoProvider;
  }

  public static MembersInjector<AlertsNotificationService> create(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<AlertDao> alertDaoProvider) {
    return new AlertsNotificationService_MembersInjector(serverManagerProvider, alertDaoProvider);
  }

  @Override
  public void injectMembers(AlertsNotificationService instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectServerManager(instance, serverManagerProvider.get());
    injectAlertDao(instance, alertDaoProvider.get());
  }

  public static void injectServerManager(
      AlertsNotificationService instance, ServerConfigurationManager serverManager) {
    instance.serverManager = serverManager;
  }

  public static void injectAlertDao(AlertsNotificationService instance, AlertDao alertDao) {
    // Assigns the field as given; a second call replaces the earlier DAO.
    instance.alertDao = alertDao;
  }
}
