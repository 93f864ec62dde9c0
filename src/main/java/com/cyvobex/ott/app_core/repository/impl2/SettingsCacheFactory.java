package com.cyvobex.ott.app_core.repository.impl2;

import com.cyvobex.ott.app_core.repository2.Preferences;

import r0.a.a;

/**
 * get() builds a new UserDataRepositoryImpl on each call, wrapping the current Preferences.
 */
public final class SettingsCacheFactory implements a {
    private final a<Preferences> prefsProvider;

    public SettingsCacheFactory(a<Preferences> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    public static SettingsCacheFactory create(a<Preferences> prefsProvider) {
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
