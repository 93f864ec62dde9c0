package com.cyvobex.ott.app_core.repository.impl2;

import app.network.ExternalAuthRepository;

import r0.a.a;

/**
 * get() builds a new ThirdPartyTokenRepositoryImpl on each call from the current provider value.
 */
public final class ConfigStoreFactory implements a {
    private final a<ExternalAuthRepository> appContextProvider;

    public ConfigStoreFactory(a<ExternalAuthRepository> appContextProvider) {
        this.appContextProvider = appContextProvider;
    }

    public static ConfigStoreFactory create(a<ExternalAuthRepository> appContextProvider) {
        return new ConfigStoreFactory(appContextProvider);
    }

    public static ThirdPartyTokenRepositoryImpl provideConfigStore(ExternalAuthRepository api) {
        return new ThirdPartyTokenRepositoryImpl(api);
    }

    @Override
    public ThirdPartyTokenRepositoryImpl get() {
        return provideConfigStore(appContextProvider.get());
    }
}
