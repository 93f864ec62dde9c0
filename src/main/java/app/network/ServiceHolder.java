/*
 * Creates a Retrofit proxy for a private interface that declares no methods.
 */
package app.network;

import retrofit2.Retrofit;

public class ServiceHolder {

    private Api api;

    public ServiceHolder(Retrofit retrofit) {
        api = retrofit.create(Api.class);
    }

    private interface Api {

    }
}
