/*
 * Supplies the AppDatabase for injection by passing a Context to AppModule's providesAppDatabase.
 * Each get resolves the Context and asks the module again. Sharing one database is left to the
 * module or the provider that wraps this factory.
 */
package com.oracle.obi.modules;

import android.content.Context;

import com.oracle.obi.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesAppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidesAppDatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // The Context is taken from contextProvider at call time, not when the factory is constructed.
    return providesAppDatabase(module, contextProvider.get());
  }

  public static AppModule_ProvidesAppDatabaseFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidesAppDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase providesAppDatabase(AppModule instance, Context context) {
    // A null database from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesAppDatabase(context));
  }
}
