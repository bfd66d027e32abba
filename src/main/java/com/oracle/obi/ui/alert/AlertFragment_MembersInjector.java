/*
 * Gives an AlertFragment its RequestRepository: injectMembers takes one value from the provider,
 * and the static setter writes it into the fragment's field.
 */
package com.oracle.obi.ui.alert;

import com.oracle.obi.repositories.RequestRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the one injected field of an AlertFragment.
 */
public final class AlertFragment_MembersInjector implements MembersInjector<AlertFragment> {
  private final Provider<RequestRepository> requestRepositoryProvider;

  public AlertFragment_MembersInjector(Provider<RequestRepository> requestRepositoryProvider) {
    // Only the provider is kept here; no value is taken until injectMembers runs.
    this.requestRepositoryProvider = requestRepositoryProvider;
  }

  public static MembersInjector<AlertFragment> create(
      Provider<RequestRepository> requestRepositoryProvider) {
    return new AlertFragment_MembersInjector(requestRepositoryProvider);
  }

  @Override
  public void injectMembers(AlertFragment instance) {
    // Provider is queried on every injection.
    injectRequestRepository(instance, requestRepositoryProvider.get());
  }

  public static void injectRequestRepository(
      AlertFragment instance, RequestRepository requestRepository) {
    // Public and static, so code that already holds a RequestRepository can set the field without
    // an injector.
    instance.requestRepository = requestRepository;
  }
}
