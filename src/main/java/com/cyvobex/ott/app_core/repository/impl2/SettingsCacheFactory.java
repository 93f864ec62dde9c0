/*
 * Produces UserDataRepositoryImpl objects around a Preferences implementation. The wildcard
 * provider type accepts any Preferences subtype, such as PreferencesStore, and get builds a new
 * repository from the provider's value on each call.
 */
package com.cyvobex.ott.app_core.repository.impl2;

import com.cyvobex.ott.app_core.repository2.Preferences;

import javax.inject.Provider;

public final class SettingsCacheFactory implements Provider {
    private final Provider<? extends Preferences> prefsProvider;

    public SettingsCacheFactory(Provider<? extends Preferences> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    public static SettingsCacheFactory create(Provider<? extends Preferences> prefsProvider) {
        return new SettingsCacheFactory(prefsProvider);
    }

    public static UserDataRepositoryImpl provideSettingsCache(Preferences prefs) {
        return new UserDataRepositoryImpl(prefs);
    }

    @Override
    public UserDataRepositoryImpl get() {
        return provideSettingsCache(prefsProvider.get());
    }
}
