/*
 * Supplies ConnectionSettingsController instances. get() pulls a Context and a Preferences from
 * the two injected providers and builds a new controller on every call. create wraps the given
 * providers in a factory, and createService builds a controller from plain values, with no
 * providers involved.
 */
package com.cyvobex.ott.app_core.controller;

import android.content.Context;

import com.cyvobex.ott.app_core.repository2.Preferences;

import javax.inject.Provider;

public final class ServiceFactory implements Provider {

    private final Provider<Context> contextProvider;
    private final Provider<? extends Preferences> serviceProvider;

    public ServiceFactory(Provider<Context> contextProvider, Provider<? extends Preferences> serviceProvider) {
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Each call builds a new controller; nothing is cached.
     */
    @Override
    public ConnectionSettingsController get() {
        return createService(contextProvider.get(), serviceProvider.get());
    }

    public static ServiceFactory create(Provider<Context> contextProvider, Provider<? extends Preferences> serviceProvider) {
        return new ServiceFactory(contextProvider, serviceProvider);
    }

    public static ConnectionSettingsController createService(Context context, Preferences preferences) {
        return new ConnectionSettingsController(context, preferences);
    }
}
