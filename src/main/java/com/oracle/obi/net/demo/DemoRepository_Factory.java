/*
 * Dagger factory that builds a DemoRepository from a DemoServerApi; get asks the provider for the
 * API on every call and constructs a new repository each time.
 */
package com.oracle.obi.net.demo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory class to make instances of {@link DemoRepository}.
 */
public final class DemoRepository_Factory implements Factory<DemoRepository> {
  private final Provider<DemoServerApi> apiProvider;

  public DemoRepository_Factory(Provider<DemoServerApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DemoRepository get() {
    return newInstance(apiProvider.get());
  }

  public static DemoRepository_Factory create(Provider<DemoServerApi> apiProvider) {
    return new DemoRepository_Factory(apiProvider);
  }

  /**
   * Builds directly from an API the caller already holds, skipping the provider.
   */
  public static DemoRepository newInstance(DemoServerApi api) {
    return new DemoRepository(api);
  }
}
