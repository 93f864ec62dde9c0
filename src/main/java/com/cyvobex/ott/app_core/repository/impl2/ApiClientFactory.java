package com.cyvobex.ott.app_core.repository.impl2;

import app.network.ApiHolder;

import r0.a.a;

/**
 * get() builds a new ValidatorRepositoryImpl on each call from the current ApiHolder.
 */
public final class ApiClientFactory implements a {
    private final a<ApiHolder> apiProvider;

    public ApiClientFactory(a<ApiHolder> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static ApiClientFactory create(a<ApiHolder> apiProvider) {
        return new ApiClientFactory(apiProvider);
    }

    public static ValidatorRepositoryImpl provideApiClient(ApiHolder api) {
        return new ValidatorRepositoryImpl(api);
    }

    @Override
    public ValidatorRepositoryImpl get() {
        return provideApiClient(apiProvider.get());
    }
}
