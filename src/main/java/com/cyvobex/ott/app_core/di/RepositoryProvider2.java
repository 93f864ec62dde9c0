package com.cyvobex.ott.app_core.di;

import com.cyvobex.ott.app_core.controller.DownloadSyncController;

/**
 * Returns the download controller held by RepositoryProvider.INSTANCE on every get().
 */
public final class RepositoryProvider2 implements r0.a.a<DownloadSyncController> {
  @Override
  public DownloadSyncController get() {
    return provideRepository(RepositoryProvider.INSTANCE);
  }

  public static DownloadSyncController provideRepository(RepositoryProvider instance) {
    return u.a.b.c(instance.getAppDownloadController());
  }
}
