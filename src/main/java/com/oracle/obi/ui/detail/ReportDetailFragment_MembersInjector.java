/*
 * Fills the injected fields of a ReportDetailFragment from three Dagger providers. injectMembers
 * takes one instance from each provider and assigns, in order, the request repository, the server
 * manager and the preferences. Each static inject method performs a single field assignment and
 * can be used without a provider.
 */
package com.oracle.obi.ui.detail;

import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.utils.ObiPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportDetailFragment_MembersInjector implements MembersInjector<ReportDetailFragment> {
  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<ObiPrefs> obiPrefsProvider;

  public ReportDetailFragment_MembersInjector(
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<ObiPrefs> obiPrefsProvider) {
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.serverManagerProvider = serverManagerProvider;
    this.obiPrefsProvider = obiPrefsProvider;
  }

  public static MembersInjector<ReportDetailFragment> create(
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<ObiPrefs> obiPrefsProvider) {
    return new ReportDetailFragment_MembersInjector(requestRepositoryProvider, serverManagerProvider, obiPrefsProvider);
  }

  @Override
  public void injectMembers(ReportDetailFragment instance) {
    // Each provider is asked for a value on every injection, so the provider's scope decides
    // whether fragments share the repository.
    injectRequestRepository(instance, requestRepositoryProvider.get());
    injectServerManager(instance, serverManagerProvider.get());
    injectObiPrefs(instance, obiPrefsProvider.get());
  }

  public static void injectRequestRepository(ReportDetailFragment instance,
      RequestRepository requestRepository) {
    instance.requestRepository = requestRepository;
  }

  public static void injectServerManager(ReportDetailFragment instance,
      ServerConfigurationManager serverManager) {
    instance.serverManager = serverManager;
  }

  public static void injectObiPrefs(ReportDetailFragment instance, ObiPrefs obiPrefs) {
    instance.obiPrefs = obiPrefs;
  }
}
