/*
 * Builds ValidatorRepositoryImpl objects from an injected ApiHolder provider: get resolves an
 * ApiHolder from the provider and hands it to the static provideApiClient, so each call constructs
 * a new repository.
 */
package com.cyvobex.ott.app_core.repository.impl2;

import app.network.ApiHolder;

import javax.inject.Provider;

public final class ApiClientFactory implements Provider {
    private final Provider<ApiHolder> apiProvider;

    public ApiClientFactory(Provider<ApiHolder> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static ApiClientFactory create(Provider<ApiHolder> apiProvider) {
        return new ApiClientFactory(apiProvider);
    }

    /**
     * Can be called without a factory instance when an ApiHolder is already at hand.
     */
    public static ValidatorRepositoryImpl provideApiClient(ApiHolder api) {
        return new ValidatorRepositoryImpl(api);
    }

    @Override
    public ValidatorRepositoryImpl get() {
        return provideApiClient(apiProvider.get());
    }
}
