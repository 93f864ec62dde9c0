package com.cyvobex.ott.app_core.di;

import com.cyvobex.ott.app_core.repository2.ContentUrlSource;

/**
 * Takes no module and always reads from the RepositoryProvider.INSTANCE singleton.
 */
public final class StoreProvider implements r0.a.a<ContentUrlSource> {
  @Override
  public ContentUrlSource get() {
    return provideStore(RepositoryProvider.INSTANCE);
  }

  public static ContentUrlSource provideStore(RepositoryProvider instance) {
    return u.a.b.c(instance.getContentRepository());
  }
}
