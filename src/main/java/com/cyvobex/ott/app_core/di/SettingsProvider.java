package com.cyvobex.ott.app_core.di;

import android.content.Context;

import com.cyvobex.ott.app_core.controller.ShareController;

/**
 * Calls createController on the factory for every get(), using the Context resolved at that call.
 * No result is kept here.
 */
public final class SettingsProvider implements r0.a.a<ShareController> {
  private final ControllerFactory module;

  private final r0.a.a<Context> contextProvider;

  public SettingsProvider(ControllerFactory module, r0.a.a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShareController get() {
    return provideSettingsStore(module, contextProvider.get());
  }

  public static ShareController provideSettingsStore(ControllerFactory factory, Context context) {
    return u.a.b.c(factory.createController(context));
  }
}
