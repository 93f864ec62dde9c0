/*
 * Sends a batch of content logs to the analytics-content endpoint through a Retrofit service
 * created once in the constructor. sendLogs runs the call synchronously on the caller's thread and
 * wraps the list under a "data" key.
 */
package app.network

import app.security.access.AccessLevel
import app.security.access.Secured
import com.google.gson.annotations.SerializedName
import com.cyvobex.ott.mediation_layer.model.RemoteContentLog
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

class AnalyticsClient(retrofit: Retrofit) {

    private val service: AnalyticsService = retrofit.create(AnalyticsService::class.java)

    fun sendLogs(logRemotes: List<RemoteContentLog>): Boolean {
        val response = service.postAnalytics(AnalyticsService.AnalyticsBody(logRemotes))
                .execute()

        // Only the HTTP status counts, because the reply has no body (Void); a network failure
        // throws from execute rather than returning false.
        return response.isSuccessful
    }

    private interface AnalyticsService {
        @Secured(AccessLevel.USER)
        @POST("analytics-content")
        fun postAnalytics(@Body logs: AnalyticsBody): Call<Void>

        data class AnalyticsBody(@SerializedName("data") val remoteContentLog: List<RemoteContentLog>)
    }
}
