/*
 * Supplies a DemoServerApi for injection by asking ApiModule to build it from a Retrofit instance.
 * The static providesDemoApi can be called without a factory instance, and create does the same as
 * the constructor.
 */
package com.oracle.obi.modules;

import com.oracle.obi.net.demo.DemoServerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesDemoApiFactory implements Factory<DemoServerApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidesDemoApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DemoServerApi get() {
    // Retrofit is fetched from its provider on every call, so the number of Retrofit instances
    // depends on that provider.
    return providesDemoApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvidesDemoApiFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvidesDemoApiFactory(module, retrofitProvider);
  }

  public static DemoServerApi providesDemoApi(ApiModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so get
    // never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.providesDemoApi(retrofit));
  }
}
