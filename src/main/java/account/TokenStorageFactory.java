package account;

import android.content.Context;

import r0.a.a;

public final class TokenStorageFactory implements a<TokenStorage> {
    private final a<Context> contextProvider;

    public TokenStorageFactory(a<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public TokenStorage get() {
        // Builds a new TokenStorage on each get, from the context supplied then.
        return createTokenStorage(this.contextProvider.get());
    }

    public static TokenStorageFactory create(a<Context> provider) {
        return new TokenStorageFactory(provider);
    }

    /**
     * TokenStorage keeps only the application context of what is passed.
     */
    public static TokenStorage createTokenStorage(Context context) {
        return new TokenStorage(context);
    }
}
