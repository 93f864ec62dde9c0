/*
 * Builds a LocationRemoteSource for dependency injection: get() pulls a LocationClient from the
 * supplied provider on each call and passes it to newInstance, so every call yields a new
 * instance.
 */
package com.cyvobex.ott.app_core.data.location;

import app.network.LocationClient;

import javax.inject.Provider;

public final class ApiServiceFactory implements Provider {
  private final Provider<LocationClient> clientProvider;

  public ApiServiceFactory(Provider<LocationClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static ApiServiceFactory create(Provider<LocationClient> clientProvider) {
    return new ApiServiceFactory(clientProvider);
  }

  public static LocationRemoteSource newInstance(LocationClient client) {
    return new LocationRemoteSource(client);
  }

  @Override
  public LocationRemoteSource get() {
    return newInstance(clientProvider.get());
  }
}
