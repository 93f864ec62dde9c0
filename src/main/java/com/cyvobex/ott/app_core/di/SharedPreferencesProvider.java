/*
 * Gets SharedPreferences from AppModule.getDefaultPreferences for the Context resolved at call
 * time and throws NullPointerException if the result is null. AppComponent wraps what create
 * returns in DoubleCheck, so the preferences object is fetched once and then shared by the
 * location local source.
 */
package com.cyvobex.ott.app_core.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesProvider implements Provider<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public SharedPreferencesProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static SharedPreferencesProvider create(AppModule module, Provider<Context> contextProvider) {
    return new SharedPreferencesProvider(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.getDefaultPreferences(context));
  }
}
