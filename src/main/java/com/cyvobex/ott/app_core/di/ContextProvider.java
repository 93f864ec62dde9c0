/*
 * Supplies the Context held by an AppModule, re-reading getContext on every get and throwing
 * NullPointerException when it is null. AppComponent uses create for its unscoped context provider
 * and calls provideContext directly when it builds the ShareController.
 */
package com.cyvobex.ott.app_core.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

public final class ContextProvider implements Provider<Context> {
  private final AppModule module;

  public ContextProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextProvider create(AppModule module) {
    return new ContextProvider(module);
  }

  public static Context provideContext(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getContext());
  }
}
