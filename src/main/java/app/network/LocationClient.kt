/*
 * Looks up the caller's country code using its own OkHttp client and Retrofit instance, which log
 * full request and response bodies. The constructor reads the base URL from a string resource and
 * builds the service once. getCountryCode returns a Single that fails with the HTTP code when the
 * status is not a success or the body is empty.
 */
package app.network

import android.content.Context
import app.auth.response.CountryCodeResponse
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class LocationClient(context: Context) {
    private val httpClientBuilder: OkHttpClient.Builder
    private val service: LocationService

    init {
        httpClientBuilder = OkHttpClient.Builder()

        val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
        httpClientBuilder.addInterceptor(logging)

        // The lookup goes to the app's mediation server, the same setting RetrofitModule reads.
        val baseUrlId = context.resources.getIdentifier("mediation_layer_server", "string", context.packageName)
        val builder = Retrofit.Builder()
                .baseUrl(context.getString(baseUrlId))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())

        val client = httpClientBuilder.build()
        val retrofit = builder.client(client).build()

        service = retrofit.create(LocationService::class.java)
    }

    /**
     * The request runs when the Single is subscribed. A 500 reply becomes the error "error code
     * 500", and a 200 with no body becomes "error code 200".
     */
    fun getCountryCode(): Single<CountryCodeResponse> {
        return service.fetchCountryCode()
                .map { response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        body
                    } else {
                        throw Exception("error code " + response.code())
                    }
                }
    }

    interface LocationService {

        @GET("get_geolocation")
        fun fetchCountryCode(): Single<Response<CountryCodeResponse>>

    }

    companion object
}
