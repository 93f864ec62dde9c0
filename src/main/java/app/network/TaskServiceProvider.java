/*
 * Dependency-injection Provider for ApiHolder. Every get() takes a Retrofit instance from the
 * injected provider and builds a new ApiHolder, with no caching. The static helpers create the
 * provider or the holder directly.
 */
package app.network;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class TaskServiceProvider implements Provider<ApiHolder> {
    private final Provider<Retrofit> retrofitProvider;

    public TaskServiceProvider(Provider<Retrofit> provider) {
        this.retrofitProvider = provider;
    }

    @Override
    public ApiHolder get() {
        return createTaskService(this.retrofitProvider.get());
    }

    public static TaskServiceProvider create(Provider<Retrofit> provider) {
        return new TaskServiceProvider(provider);
    }

    public static ApiHolder createTaskService(Retrofit retrofit) {
        return new ApiHolder(retrofit);
    }
}
