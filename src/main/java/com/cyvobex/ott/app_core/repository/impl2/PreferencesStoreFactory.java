/*
 * Creates PreferencesStore objects from a Context provider. get resolves the Context and calls
 * provideStore, which builds a new store each time, though every store reads the same two
 * preference files.
 */
package com.cyvobex.ott.app_core.repository.impl2;

import android.content.Context;

import javax.inject.Provider;

public final class PreferencesStoreFactory implements Provider {
    private final Provider<Context> appContextProvider;

    public PreferencesStoreFactory(Provider<Context> appContextProvider) {
        this.appContextProvider = appContextProvider;
    }

    public static PreferencesStoreFactory create(Provider<Context> appContextProvider) {
        return new PreferencesStoreFactory(appContextProvider);
    }

    public static PreferencesStore provideStore(Context context) {
        return new PreferencesStore(context);
    }

    @Override
    public PreferencesStore get() {
        return provideStore(appContextProvider.get());
    }
}
