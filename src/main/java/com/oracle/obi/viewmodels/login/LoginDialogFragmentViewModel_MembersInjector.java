/*
 * Fills a LoginDialogFragmentViewModel's request-repository and executor fields through Dagger's
 * MembersInjector contract. The two providers are kept from construction. Each injectMembers call
 * asks both providers for a value and hands it to the matching static injector, which writes the
 * field. The static injectors also work alone, setting one field from an explicit value with no
 * provider involved.
 */
package com.oracle.obi.viewmodels.login;

import com.oracle.obi.repositories.RequestRepository;
import com.oracle.obi.utils.AppExecutors;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the two injected fields of a LoginDialogFragmentViewModel.
 */
public final class LoginDialogFragmentViewModel_MembersInjector implements MembersInjector<LoginDialogFragmentViewModel> {
  private final Provider<RequestRepository> requestRepositoryProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public LoginDialogFragmentViewModel_MembersInjector(
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.requestRepositoryProvider = requestRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  /**
   * Returns the same injector the constructor builds, typed as the interface. The providers are
   * only stored, not called, so nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<LoginDialogFragmentViewModel> create(
      Provider<RequestRepository> requestRepositoryProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new LoginDialogFragmentViewModel_MembersInjector(requestRepositoryProvider, appExecutorsProvider);
  }

  @Override
  public void injectMembers(LoginDialogFragmentViewModel instance) {
    // Providers are read in this order on every injection; each field is assigned directly.
    injectRequestRepository(instance, requestRepositoryProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
  }

  public static void injectRequestRepository(
      LoginDialogFragmentViewModel instance, RequestRepository requestRepository) {
    // A plain field write with no null check. It compiles only while the field stays visible to
    // this package.
    instance.requestRepository = requestRepository;
  }

  public static void injectAppExecutors(
      LoginDialogFragmentViewModel instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
