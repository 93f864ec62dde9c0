package com.cyvobex.ott.app_core.data.location;

import app.network.k;

import r0.a.a;

/**
 * Wraps the client from the provider in a new LocationRemoteSource on every get() call.
 */
public final class ApiServiceFactory implements a {
  private final a<k> clientProvider;

  public ApiServiceFactory(a<k> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static ApiServiceFactory create(a<k> clientProvider) {
    return new ApiServiceFactory(clientProvider);
  }

  public static LocationRemoteSource newInstance(k client) {
    return new LocationRemoteSource(client);
  }

  @Override
  public LocationRemoteSource get() {
    return newInstance(clientProvider.get());
  }
}
