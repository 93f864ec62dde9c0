/*
 * Exposes the DownloadSyncController returned by
 * RepositoryProvider.INSTANCE.getAppDownloadController as a Provider. A null result throws
 * NullPointerException through checkNotNullFromProvides.
 */
package com.cyvobex.ott.app_core.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.cyvobex.ott.app_core.controller.DownloadSyncController;

public final class RepositoryProvider2 implements Provider<DownloadSyncController> {
  @Override
  public DownloadSyncController get() {
    return provideRepository(RepositoryProvider.INSTANCE);
  }

  public static DownloadSyncController provideRepository(RepositoryProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.getAppDownloadController());
  }
}
