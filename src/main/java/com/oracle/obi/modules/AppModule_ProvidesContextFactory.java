/*
 * Supplies the Context held by AppModule for injection, and it has no dependencies. Each get
 * simply asks the module.
 */
package com.oracle.obi.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static AppModule_ProvidesContextFactory create(AppModule module) {
    return new AppModule_ProvidesContextFactory(module);
  }

  public static Context providesContext(AppModule instance) {
    // Throws a NullPointerException if the module returns a null Context.
    return Preconditions.checkNotNullFromProvides(instance.providesContext());
  }
}
