/*
 * Supplies a RestrictionsHandler for injection by passing a Context to AppModule's
 * providesRestrictionsManager. Each get resolves the Context from its provider and asks the module
 * again, keeping nothing. create is a static alias for the constructor.
 */
package com.oracle.obi.modules;

import android.content.Context;

import com.oracle.obi.handlers.RestrictionsHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesRestrictionsManagerFactory implements Factory<RestrictionsHandler> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidesRestrictionsManagerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RestrictionsHandler get() {
    // The Context is fetched from contextProvider at call time, so the factory itself holds no
    // Context reference.
    return providesRestrictionsManager(module, contextProvider.get());
  }

  public static AppModule_ProvidesRestrictionsManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidesRestrictionsManagerFactory(module, contextProvider);
  }

  public static RestrictionsHandler providesRestrictionsManager(AppModule instance,
      Context context) {
    // checkNotNullFromProvides rejects a null handler from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesRestrictionsManager(context));
  }
}
