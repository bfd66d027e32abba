/*
 * Supplies a RecentServerApi for injection by passing a Retrofit instance to ApiModule's provides
 * method. Each get asks the module again and keeps no instance, and create is equivalent to the
 * constructor.
 */
package com.oracle.obi.modules;

import com.oracle.obi.net.RecentServerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesRecentServerApiFactory implements Factory<RecentServerApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidesRecentServerApiFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecentServerApi get() {
    // The Retrofit dependency is resolved from its provider at call time, not when the factory is
    // built.
    return providesRecentServerApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvidesRecentServerApiFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvidesRecentServerApiFactory(module, retrofitProvider);
  }

  public static RecentServerApi providesRecentServerApi(ApiModule instance, Retrofit retrofit) {
    // A null result from the module throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.providesRecentServerApi(retrofit));
  }
}
