/*
 * Assembles a LocationRepositoryImpl from a LocationLocalSource and a LocationRemoteSource. get()
 * resolves both through their providers on every call and passes them to newInstance, so each
 * repository receives whatever instances those providers return.
 */
package com.cyvobex.ott.app_core.data.location;

import javax.inject.Provider;

public final class SessionFactory implements Provider {
  private final Provider<LocationLocalSource> storeProvider;

  private final Provider<LocationRemoteSource> apiServiceProvider;

  public SessionFactory(Provider<LocationLocalSource> storeProvider, Provider<LocationRemoteSource> apiServiceProvider) {
    this.storeProvider = storeProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static SessionFactory create(Provider<LocationLocalSource> storeProvider,
      Provider<LocationRemoteSource> apiServiceProvider) {
    return new SessionFactory(storeProvider, apiServiceProvider);
  }

  public static LocationRepositoryImpl newInstance(LocationLocalSource store,
                                                   LocationRemoteSource apiService) {
    return new LocationRepositoryImpl(store, apiService);
  }

  @Override
  public LocationRepositoryImpl get() {
    // The local source is fetched first and the remote one second, matching the constructor's
    // argument order.
    return newInstance(storeProvider.get(), apiServiceProvider.get());
  }
}
