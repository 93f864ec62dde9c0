package com.cyvobex.ott.app_core.di;

import com.cyvobex.ott.app_core.controller.ContentLogController;

/**
 * Returns the logs controller held by RepositoryProvider.INSTANCE on every get().
 */
public final class ServiceProvider implements r0.a.a<ContentLogController> {
  @Override
  public ContentLogController get() {
    return provideServiceA(RepositoryProvider.INSTANCE);
  }

  public static ContentLogController provideServiceA(RepositoryProvider instance) {
    return u.a.b.c(instance.getAppLogsController());
  }
}
