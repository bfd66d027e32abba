/*
 * Fills the server manager field of a LoginHostFragment with one instance taken from a Dagger
 * provider. The static injectServerManager performs the same assignment when it is given a value
 * directly.
 */
package com.oracle.obi.ui.login;

import com.oracle.obi.handlers.ServerConfigurationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginHostFragment_MembersInjector implements MembersInjector<LoginHostFragment> {
  private final Provider<ServerConfigurationManager> serverManagerProvider;

  public LoginHostFragment_MembersInjector(
      Provider<ServerConfigurationManager> serverManagerProvider) {
    this.serverManagerProvider = serverManagerProvider;
  }

  public static MembersInjector<LoginHostFragment> create(
      Provider<ServerConfigurationManager> serverManagerProvider) {
    return new LoginHostFragment_MembersInjector(serverManagerProvider);
  }

  @Override
  public void injectMembers(LoginHostFragment instance) {
    // The provider is queried on each call, so its scope decides whether fragments share the
    // manager.
    injectServerManager(instance, serverManagerProvider.get());
  }

  public static void injectServerManager(LoginHostFragment instance,
      ServerConfigurationManager serverManager) {
    instance.serverManager = serverManager;
  }
}
