/*
 * Wraps NetModule's interceptor method as a Factory: get() delegates to the static
 * provideInterceptor, which callers can also use directly with any module instance.
 */
package com.oracle.obi.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Supplies the request Interceptor from NetModule.provideInterceptor.
 */
public final class NetModule_ProvideInterceptorFactory implements Factory<Interceptor> {
  private final NetModule module;

  public NetModule_ProvideInterceptorFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideInterceptor(module);
  }

  public static NetModule_ProvideInterceptorFactory create(NetModule module) {
    return new NetModule_ProvideInterceptorFactory(module);
  }

  public static Interceptor provideInterceptor(NetModule instance) {
    // A null from the module fails here with an exception rather than reaching whatever consumes
    // the interceptor.
    return Preconditions.checkNotNullFromProvides(instance.provideInterceptor());
  }
}
