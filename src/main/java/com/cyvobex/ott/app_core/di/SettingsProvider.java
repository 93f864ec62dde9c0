/*
 * Creates a ShareController from a ControllerFactory and the current Context; each get builds a
 * new one, and a null result throws NullPointerException. AppComponent skips the instance form and
 * calls provideSettingsStore directly.
 */
package com.cyvobex.ott.app_core.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import com.cyvobex.ott.app_core.controller.ShareController;

public final class SettingsProvider implements Provider<ShareController> {
  private final ControllerFactory module;

  private final Provider<Context> contextProvider;

  public SettingsProvider(ControllerFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShareController get() {
    return provideSettingsStore(module, contextProvider.get());
  }

  public static ShareController provideSettingsStore(ControllerFactory factory, Context context) {
    return Preconditions.checkNotNullFromProvides(factory.createController(context));
  }
}
