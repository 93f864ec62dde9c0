package com.cyvobex.ott.app_core.di;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Resolves the Context on every get() and then asks the module for the default preferences. No
 * instance is kept here.
 */
public final class SharedPreferencesProvider implements r0.a.a<SharedPreferences> {
  private final AppModule module;

  private final r0.a.a<Context> contextProvider;

  public SharedPreferencesProvider(AppModule module, r0.a.a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static SharedPreferencesProvider create(AppModule module, r0.a.a<Context> contextProvider) {
    return new SharedPreferencesProvider(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(AppModule instance, Context context) {
    return u.a.b.c(instance.getDefaultPreferences(context));
  }
}
