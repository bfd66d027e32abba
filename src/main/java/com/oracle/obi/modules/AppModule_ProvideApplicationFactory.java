/*
 * Hands AppModule's Application to the dependency graph as a Dagger Factory; get() and the static
 * provideApplication share one path, so both reach the same null check.
 */
package com.oracle.obi.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Application returned by AppModule.provideApplication.
 */
public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static AppModule_ProvideApplicationFactory create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(AppModule instance) {
    // checkNotNullFromProvides throws instead of letting a null from the module into the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
