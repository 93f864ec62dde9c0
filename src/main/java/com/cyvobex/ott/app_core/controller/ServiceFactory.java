package com.cyvobex.ott.app_core.controller;

import android.content.Context;

import com.cyvobex.ott.app_core.repository2.Preferences;

import r0.a.a;

/**
 * Builds a new ConnectionSettingsController on every get(), reading both providers each time.
 */
public final class ServiceFactory implements a {

    private final a<Context> contextProvider;
    private final a<Preferences> serviceProvider;

    public ServiceFactory(a<Context> contextProvider, a<Preferences> serviceProvider) {
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public ConnectionSettingsController get() {
        return createService(contextProvider.get(), serviceProvider.get());
    }

    public static ServiceFactory create(a<Context> contextProvider, a<Preferences> serviceProvider) {
        return new ServiceFactory(contextProvider, serviceProvider);
    }

    /**
     * Static, so the controller can be built without a factory instance.
     */
    public static ConnectionSettingsController createService(Context context, Preferences preferences) {
        return new ConnectionSettingsController(context, preferences);
    }
}
