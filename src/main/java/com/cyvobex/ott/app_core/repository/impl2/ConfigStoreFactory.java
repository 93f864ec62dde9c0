/*
 * Supplies ThirdPartyTokenRepositoryImpl objects that wrap an ExternalAuthRepository. Each get
 * call asks the stored provider for the repository and passes it to provideConfigStore, which
 * constructs a new instance every time with no caching.
 */
package com.cyvobex.ott.app_core.repository.impl2;

import app.network.ExternalAuthRepository;

import javax.inject.Provider;

public final class ConfigStoreFactory implements Provider {
    private final Provider<ExternalAuthRepository> appContextProvider;

    public ConfigStoreFactory(Provider<ExternalAuthRepository> appContextProvider) {
        this.appContextProvider = appContextProvider;
    }

    public static ConfigStoreFactory create(Provider<ExternalAuthRepository> appContextProvider) {
        return new ConfigStoreFactory(appContextProvider);
    }

    /**
     * Can be called without a factory instance when the ExternalAuthRepository is already
     * resolved.
     */
    public static ThirdPartyTokenRepositoryImpl provideConfigStore(ExternalAuthRepository api) {
        return new ThirdPartyTokenRepositoryImpl(api);
    }

    @Override
    public ThirdPartyTokenRepositoryImpl get() {
        return provideConfigStore(appContextProvider.get());
    }
}
