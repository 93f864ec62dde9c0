/*
 * Dependency-injection Provider for ExternalAuthRepository. Every get() takes a Retrofit instance
 * from the injected provider and constructs a new repository, with no caching. The static helpers
 * build the provider or the repository directly.
 */
package app.network;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class QueryServiceProvider implements Provider<ExternalAuthRepository> {
    private final Provider<Retrofit> retrofitProvider;

    public QueryServiceProvider(Provider<Retrofit> provider) {
        this.retrofitProvider = provider;
    }

    @Override
    public ExternalAuthRepository get() {
        return createQueryService(this.retrofitProvider.get());
    }

    public static QueryServiceProvider create(Provider<Retrofit> provider) {
        return new QueryServiceProvider(provider);
    }

    public static ExternalAuthRepository createQueryService(Retrofit retrofit) {
        return new ExternalAuthRepository(retrofit);
    }
}
