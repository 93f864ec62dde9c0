package com.cyvobex.ott.app_core.repository.impl2;

import android.content.Context;

import r0.a.a;

/**
 * get() builds a new PreferencesStore on each call from the current Context.
 */
public final class PreferencesStoreFactory implements a {
    private final a<Context> appContextProvider;

    public PreferencesStoreFactory(a<Context> appContextProvider) {
        this.appContextProvider = appContextProvider;
    }

    public static PreferencesStoreFactory create(a<Context> appContextProvider) {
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
