/*
 * Fills the injected fields of a ConnectShareFragment from two Dagger providers. injectMembers
 * takes one instance from each provider and writes it into the fragment's server manager and
 * preferences fields. The static inject methods each perform one of those assignments and can be
 * called on their own.
 */
package com.oracle.obi.ui.connections;

import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.utils.ObiPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectShareFragment_MembersInjector implements MembersInjector<ConnectShareFragment> {
  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<ObiPrefs> obiPrefsProvider;

  public ConnectShareFragment_MembersInjector(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<ObiPrefs> obiPrefsProvider) {
    this.serverManagerProvider = serverManagerProvider;
    this.obiPrefsProvider = obiPrefsProvider;
  }

  public static MembersInjector<ConnectShareFragment> create(
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<ObiPrefs> obiPrefsProvider) {
    return new ConnectShareFragment_MembersInjector(serverManagerProvider, obiPrefsProvider);
  }

  @Override
  public void injectMembers(ConnectShareFragment instance) {
    // The providers are queried on each injection, so whether fragments share an instance depends
    // on how each provider is scoped.
    injectServerManager(instance, serverManagerProvider.get());
    injectObiPrefs(instance, obiPrefsProvider.get());
  }

  public static void injectServerManager(ConnectShareFragment instance,
      ServerConfigurationManager serverManager) {
    // Direct field assignment, which needs the field to be visible from this package.
    instance.serverManager = serverManager;
  }

  public static void injectObiPrefs(ConnectShareFragment instance, ObiPrefs obiPrefs) {
    instance.obiPrefs = obiPrefs;
  }
}
