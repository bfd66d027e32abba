/*
 * Supplies AppExecutors for injection straight from AppModule, with no other dependencies. Each
 * get calls the module again.
 */
package com.oracle.obi.modules;

import com.oracle.obi.utils.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesAppExecutorFactory implements Factory<AppExecutors> {
  private final AppModule module;

  public AppModule_ProvidesAppExecutorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppExecutors get() {
    return providesAppExecutor(module);
  }

  public static AppModule_ProvidesAppExecutorFactory create(AppModule module) {
    return new AppModule_ProvidesAppExecutorFactory(module);
  }

  public static AppExecutors providesAppExecutor(AppModule instance) {
    // Throws a NullPointerException if the module returns null rather than passing it on to the
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.providesAppExecutor());
  }
}
