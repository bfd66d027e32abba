/*
 * Produces the SharedPreferences that ObiPrefsModule.providesSharedPreferences returns for a
 * Context. get reads the Context provider and passes the value, with the module, to the static
 * providesSharedPreferences, which makes the module call and rejects a null result.
 */
package com.oracle.obi.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the default SharedPreferences from ObiPrefsModule.providesSharedPreferences.
 */
public final class ObiPrefsModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ObiPrefsModule module;

  private final Provider<Context> contextProvider;

  public ObiPrefsModule_ProvidesSharedPreferencesFactory(ObiPrefsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call resolves the context again and calls the module again.
    return providesSharedPreferences(module, contextProvider.get());
  }

  public static ObiPrefsModule_ProvidesSharedPreferencesFactory create(ObiPrefsModule module,
      Provider<Context> contextProvider) {
    return new ObiPrefsModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Static, so a component that already has a Context can skip the factory. The Context is passed
   * through with no check of its own.
   */
  public static SharedPreferences providesSharedPreferences(ObiPrefsModule instance, Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesSharedPreferences(context));
  }
}
