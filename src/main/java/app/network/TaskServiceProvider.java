package app.network;

import r0.a.a;
import retrofit2.Retrofit;

public final class TaskServiceProvider implements a<ApiHolder> {
    private final a<Retrofit> retrofitProvider;

    public TaskServiceProvider(a<Retrofit> provider) {
        this.retrofitProvider = provider;
    }

    @Override
    public ApiHolder get() {
        // Reads Retrofit on every call, so each get returns a new ApiHolder.
        return createTaskService(this.retrofitProvider.get());
    }

    public static TaskServiceProvider create(a<Retrofit> provider) {
        return new TaskServiceProvider(provider);
    }

    /**
     * Static factory usable without a provider instance.
     */
    public static ApiHolder createTaskService(Retrofit retrofit) {
        return new ApiHolder(retrofit);
    }
}
