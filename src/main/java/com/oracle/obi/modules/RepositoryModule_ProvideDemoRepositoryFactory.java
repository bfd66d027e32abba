/*
 * Provides DemoRepository by resolving the DemoServerApi provider and passing the result, with the
 * RepositoryModule, to provideDemoRepository. create() and the constructor build the same factory,
 * and the static provide method can be called without one.
 */
package com.oracle.obi.modules;

import com.oracle.obi.net.demo.DemoRepository;
import com.oracle.obi.net.demo.DemoServerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DemoRepository from RepositoryModule.provideDemoRepository, over the demo server API.
 */
public final class RepositoryModule_ProvideDemoRepositoryFactory implements Factory<DemoRepository> {
  private final RepositoryModule module;

  /**
   * Kept as a Provider, so the API is resolved at get() time, not when the factory is created.
   */
  private final Provider<DemoServerApi> apiProvider;

  public RepositoryModule_ProvideDemoRepositoryFactory(RepositoryModule module,
      Provider<DemoServerApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public DemoRepository get() {
    // Each call resolves the API again and calls the module again.
    return provideDemoRepository(module, apiProvider.get());
  }

  public static RepositoryModule_ProvideDemoRepositoryFactory create(RepositoryModule module,
      Provider<DemoServerApi> apiProvider) {
    return new RepositoryModule_ProvideDemoRepositoryFactory(module, apiProvider);
  }

  public static DemoRepository provideDemoRepository(RepositoryModule instance, DemoServerApi api) {
    // A null from the module becomes an exception here.
    return Preconditions.checkNotNullFromProvides(instance.provideDemoRepository(api));
  }
}
