/*
 * Exposes the ContentLogController returned by RepositoryProvider.INSTANCE.getAppLogsController as
 * a Provider. A null result throws NullPointerException through checkNotNullFromProvides.
 */
package com.cyvobex.ott.app_core.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.cyvobex.ott.app_core.controller.ContentLogController;

public final class ServiceProvider implements Provider<ContentLogController> {
  @Override
  public ContentLogController get() {
    return provideServiceA(RepositoryProvider.INSTANCE);
  }

  public static ContentLogController provideServiceA(RepositoryProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.getAppLogsController());
  }
}
