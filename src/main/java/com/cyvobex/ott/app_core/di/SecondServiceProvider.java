package com.cyvobex.ott.app_core.di;

import com.cyvobex.ott.app_core.controller.ConnectionSettingsController;

/**
 * Returns the settings controller held by RepositoryProvider.INSTANCE on every get().
 */
public final class SecondServiceProvider implements r0.a.a<ConnectionSettingsController> {
  @Override
  public ConnectionSettingsController get() {
    return provideServiceB(RepositoryProvider.INSTANCE);
  }

  public static ConnectionSettingsController provideServiceB(RepositoryProvider instance) {
    return u.a.b.c(instance.getAppSettingsController());
  }
}
