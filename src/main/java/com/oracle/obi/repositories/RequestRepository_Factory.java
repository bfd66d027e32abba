/*
 * Dagger factory for RequestRepository, which depends on the Application, the server configuration
 * manager, a persistent cookie store and the catalog provider. The providers are stored at
 * construction and resolved only when get runs, so each get call creates a new repository from
 * fresh provider values.
 */
package com.oracle.obi.repositories;

import android.app.Application;

import com.oracle.obi.database.CatalogProvider;
import com.oracle.obi.handlers.ServerConfigurationManager;
import com.oracle.obi.net.PersistentCookieStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory class that provides instances of {@link RequestRepository}.
 */
public final class RequestRepository_Factory implements Factory<RequestRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<ServerConfigurationManager> serverManagerProvider;

  private final Provider<PersistentCookieStore> persistentCookieStoreProvider;

  private final Provider<CatalogProvider> catalogProvider;

  public RequestRepository_Factory(Provider<Application> applicationProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<PersistentCookieStore> persistentCookieStoreProvider,
      Provider<CatalogProvider> catalogProvider) {
    this.applicationProvider = applicationProvider;
    this.serverManagerProvider = serverManagerProvider;
    this.persistentCookieStoreProvider = persistentCookieStoreProvider;
    this.catalogProvider = catalogProvider;
  }

  @Override
  public RequestRepository get() {
    // One get on each provider, in the RequestRepository constructor order; whether an instance is
    // shared or new is up to each provider.
    return newInstance(applicationProvider.get(), serverManagerProvider.get(), persistentCookieStoreProvider.get(), catalogProvider.get());
  }

  public static RequestRepository_Factory create(Provider<Application> applicationProvider,
      Provider<ServerConfigurationManager> serverManagerProvider,
      Provider<PersistentCookieStore> persistentCookieStoreProvider,
      Provider<CatalogProvider> catalogProvider) {
    // Static form of the constructor, storing the four providers unchanged.
    return new RequestRepository_Factory(applicationProvider, serverManagerProvider, persistentCookieStoreProvider, catalogProvider);
  }

  public static RequestRepository newInstance(Application application,
      ServerConfigurationManager serverManager, PersistentCookieStore persistentCookieStore,
      CatalogProvider catalogProvider) {
    // Direct construction from supplied instances, with no provider involved.
    return new RequestRepository(application, serverManager, persistentCookieStore, catalogProvider);
  }
}
