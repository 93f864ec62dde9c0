/*
 * Exposes the ContentUrlSource returned by RepositoryProvider.INSTANCE.getContentRepository as a
 * Provider. A null result throws NullPointerException through checkNotNullFromProvides.
 */
package com.cyvobex.ott.app_core.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.cyvobex.ott.app_core.repository2.ContentUrlSource;

public final class StoreProvider implements Provider<ContentUrlSource> {
  @Override
  public ContentUrlSource get() {
    return provideStore(RepositoryProvider.INSTANCE);
  }

  public static ContentUrlSource provideStore(RepositoryProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.getContentRepository());
  }
}
