/*
 * Dependency-injection Provider for LocationClient. Every get() takes a Context from the injected
 * provider and builds a new client, with no caching. The static helpers create the provider or a
 * client directly.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

public final class ApiClientProvider implements Provider<LocationClient> {
    private final Provider<Context> contextProvider;

    public ApiClientProvider(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public LocationClient get() {
        return createClient(this.contextProvider.get());
    }

    public static ApiClientProvider create(Provider<Context> provider) {
        return new ApiClientProvider(provider);
    }

    public static LocationClient createClient(Context context) {
        return new LocationClient(context);
    }
}
