package app.network;

import r0.a.a;
import retrofit2.Retrofit;

public final class QueryServiceProvider implements a<ExternalAuthRepository> {
    private final a<Retrofit> retrofitProvider;

    public QueryServiceProvider(a<Retrofit> provider) {
        this.retrofitProvider = provider;
    }

    @Override
    public ExternalAuthRepository get() {
        // Reads Retrofit on every call, so each get builds a new ExternalAuthRepository.
        return createQueryService(this.retrofitProvider.get());
    }

    public static QueryServiceProvider create(a<Retrofit> provider) {
        return new QueryServiceProvider(provider);
    }

    /**
     * Static factory callable without a provider instance.
     */
    public static ExternalAuthRepository createQueryService(Retrofit retrofit) {
        return new ExternalAuthRepository(retrofit);
    }
}
