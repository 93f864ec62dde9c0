/*
 * Dependency-injection Provider for TokenStorage. Every get() takes a Context from the injected
 * provider and builds a new TokenStorage, with no caching. The static helpers create the factory
 * or a storage directly.
 */
package account;

import android.content.Context;

import javax.inject.Provider;

public final class TokenStorageFactory implements Provider<TokenStorage> {
    private final Provider<Context> contextProvider;

    public TokenStorageFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public TokenStorage get() {
        return createTokenStorage(this.contextProvider.get());
    }

    public static TokenStorageFactory create(Provider<Context> provider) {
        return new TokenStorageFactory(provider);
    }

    public static TokenStorage createTokenStorage(Context context) {
        return new TokenStorage(context);
    }
}
