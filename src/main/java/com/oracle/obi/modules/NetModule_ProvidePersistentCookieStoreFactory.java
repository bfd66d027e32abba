/*
 * Turns NetModule's cookie-store method into a Factory. The Application comes through a Provider
 * and is looked up only when get() runs, then passed with the module to the static
 * providePersistentCookieStore.
 */
package com.oracle.obi.modules;

import android.app.Application;

import com.oracle.obi.net.PersistentCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the PersistentCookieStore from NetModule.providePersistentCookieStore, built on the
 * application.
 */
public final class NetModule_ProvidePersistentCookieStoreFactory implements Factory<PersistentCookieStore> {
  private final NetModule module;

  /**
   * Held as a Provider, so building this factory does not resolve the Application yet.
   */
  private final Provider<Application> applicationProvider;

  public NetModule_ProvidePersistentCookieStoreFactory(NetModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PersistentCookieStore get() {
    // Each call resolves the application again and builds a new store. Nothing is cached here.
    return providePersistentCookieStore(module, applicationProvider.get());
  }

  public static NetModule_ProvidePersistentCookieStoreFactory create(NetModule module,
      Provider<Application> applicationProvider) {
    return new NetModule_ProvidePersistentCookieStoreFactory(module, applicationProvider);
  }

  public static PersistentCookieStore providePersistentCookieStore(NetModule instance,
      Application application) {
    // A null store from the module raises an exception here, not later at the first cookie read.
    return Preconditions.checkNotNullFromProvides(instance.providePersistentCookieStore(application));
  }
}
