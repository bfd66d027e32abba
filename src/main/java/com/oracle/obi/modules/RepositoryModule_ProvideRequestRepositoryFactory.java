/*
 * Produces a RequestRepository for Dagger from the Application, a ServerConfigurationManager, a
 * PersistentCookieStore and a CatalogProvider. The constructor keeps one Provider per input. get
 * reads all four and passes them, with the module, to the static provideRequestRepository, which
 * calls RepositoryModule.provideRequestRepository and rejects a null result. A RequestRepository
 * is also an input to the catalog, recent and report detail factories in this package. This
 * factory caches nothing, so whether those factories share one RequestRepository depends on how
 * the component wraps it.
 */
package com.oracle.obi.modules;

import android.app.Application;

import com.oracle.obi.database.CatalogProvider;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.net.PersistentCookieStore;
import com.oracle.obi.repositories.RequestRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies RequestRepository from RepositoryModule.provideRequestRepository.
 */
public final class RepositoryModule_ProvideRequestRepositoryFactory implements Factory<RequestRepository> {
  private final RepositoryModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<ServerConfigurationManager> serverConfigurationManagerProvider;

  /**
   * Provider of the cookie store handed to the module; this factory only passes it through.
   */
  private final Provider<PersistentCookieStore> persistentCookieStoreProvider;

  private final Provider<CatalogProvider> catalogProviderProvider;

  /**
   * Stores the providers only; nothing is built until get runs.
   */
  public RepositoryModule_ProvideRequestRepositoryFactory(RepositoryModule module,
      Provider<Application> applicationProvider,
      Provider<ServerConfigurationManager> serverConfigurationManagerProvider,
      Provider<PersistentCookieStore> persistentCookieStoreProvider,
      Provider<CatalogProvider> catalogProviderProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.serverConfigurationManagerProvider = serverConfigurationManagerProvider;
    this.persistentCookieStoreProvider = persistentCookieStoreProvider;
    this.catalogProviderProvider = catalogProviderProvider;
  }

  @Override
  public RequestRepository get() {
    // The four inputs are resolved in parameter order on every call. Nothing is cached here.
    return provideRequestRepository(module, applicationProvider.get(), serverConfigurationManagerProvider.get(), persistentCookieStoreProvider.get(), catalogProviderProvider.get());
  }

  public static RepositoryModule_ProvideRequestRepositoryFactory create(RepositoryModule module,
      Provider<Application> applicationProvider,
      Provider<ServerConfigurationManager> serverConfigurationManagerProvider,
      Provider<PersistentCookieStore> persistentCookieStoreProvider,
      Provider<CatalogProvider> catalogProviderProvider) {
    return new RepositoryModule_ProvideRequestRepositoryFactory(module, applicationProvider, serverConfigurationManagerProvider, persistentCookieStoreProvider, catalogProviderProvider);
  }

  /**
   * Static, so a component with the four values at hand can call the module directly. The inputs
   * are not checked, only the result.
   */
  public static RequestRepository provideRequestRepository(RepositoryModule instance,
      Application application, ServerConfigurationManager serverConfigurationManager,
      PersistentCookieStore persistentCookieStore, CatalogProvider catalogProvider) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRequestRepository(application, serverConfigurationManager, persistentCookieStore, catalogProvider));
  }
}
