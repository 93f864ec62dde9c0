package app.network;

import r0.a.a;

public final class ApiClientProvider implements a<LocationClient> {
    @Override
    public LocationClient get() {
        // Every get call builds a new LocationClient.
        return createClient();
    }

    public static LocationClient createClient() {
        return new LocationClient();
    }

    public static ApiClientProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder delays creating the instance until getInstance first runs.
     */
    private static final class SingletonHolder {
        private static final ApiClientProvider instance = new ApiClientProvider();
    }
}
