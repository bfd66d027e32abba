/*
 * Supplies the HTTP client from two upstream providers, the cache and the interceptor, each
 * fetched anew on every get(). The static provideOkhttpClient takes values that are already
 * resolved, so the instance path and the static path end in the same module call and the same null
 * check.
 */
package com.oracle.obi.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Supplies the OkHttpClient from NetModule.provideOkhttpClient, built on the cache and the
 * interceptor.
 */
public final class NetModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  /**
   * The providers are held, not their values, so nothing upstream is resolved until get() runs.
   */
  private final Provider<Cache> cacheProvider;

  private final Provider<Interceptor> interceptorProvider;

  public NetModule_ProvideOkhttpClientFactory(NetModule module, Provider<Cache> cacheProvider,
      Provider<Interceptor> interceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The cache is resolved before the interceptor on every call. Nothing is cached here.
    return provideOkhttpClient(module, cacheProvider.get(), interceptorProvider.get());
  }

  public static NetModule_ProvideOkhttpClientFactory create(NetModule module,
      Provider<Cache> cacheProvider, Provider<Interceptor> interceptorProvider) {
    return new NetModule_ProvideOkhttpClientFactory(module, cacheProvider, interceptorProvider);
  }

  public static OkHttpClient provideOkhttpClient(NetModule instance, Cache cache,
      Interceptor interceptor) {
    // Throws if the module returns null instead of a client.
    return Preconditions.checkNotNullFromProvides(instance.provideOkhttpClient(cache, interceptor));
  }
}
