package com.cyvobex.ott.app_core.data.location;

import r0.a.a;

/**
 * Builds a LocationRepositoryImpl from a local and a remote source.
 */
public final class SessionFactory implements a {
  private final a<LocationLocalSource> storeProvider;

  private final a<LocationRemoteSource> apiServiceProvider;

  public SessionFactory(a<LocationLocalSource> storeProvider, a<LocationRemoteSource> apiServiceProvider) {
    this.storeProvider = storeProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static SessionFactory create(a<LocationLocalSource> storeProvider,
      a<LocationRemoteSource> apiServiceProvider) {
    return new SessionFactory(storeProvider, apiServiceProvider);
  }

  public static LocationRepositoryImpl newInstance(LocationLocalSource store,
                                                   LocationRemoteSource apiService) {
    return new LocationRepositoryImpl(store, apiService);
  }

  @Override
  public LocationRepositoryImpl get() {
    // Both providers are asked on every call, local first, and the result is never reused between
    // calls.
    return newInstance(storeProvider.get(), apiServiceProvider.get());
  }
}
