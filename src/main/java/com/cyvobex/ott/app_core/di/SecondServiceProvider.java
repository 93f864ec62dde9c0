/*
 * Exposes the ConnectionSettingsController returned by
 * RepositoryProvider.INSTANCE.getAppSettingsController as a Provider. A null result throws
 * NullPointerException through checkNotNullFromProvides.
 */
package com.cyvobex.ott.app_core.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.cyvobex.ott.app_core.controller.ConnectionSettingsController;

public final class SecondServiceProvider implements Provider<ConnectionSettingsController> {
  @Override
  public ConnectionSettingsController get() {
    return provideServiceB(RepositoryProvider.INSTANCE);
  }

  public static ConnectionSettingsController provideServiceB(RepositoryProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.getAppSettingsController());
  }
}
