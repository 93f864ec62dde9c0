/*
 * Wraps one Retrofit POST that sets a subscription action. setSubscriptionAction packs its
 * arguments into the request body and calls the Retrofit-generated service. unwrapResponse then
 * turns the HTTP response into the decoded state, or into an error.
 */
package com.cyvobex.picardia.subscription2

import app.security.access.AccessLevel
import app.security.access.Secured
import app.auth.response.SubscriptionStateResponse
import app.auth.request.SetStateRequest as SetSubscriptionBody
import io.reactivex.Single
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

class SubscriptionApiClient(
    retrofit: Retrofit
) {

    private interface SubscriptionService {
        @Secured(level = AccessLevel.USER)
        @POST("subscription/gateway/set_subscription_action")
        fun setSubscriptionAction(@Body body: SetSubscriptionBody): Single<Response<SubscriptionStateResponse>>
    }

    /**
     * Created once per client from the given Retrofit instance. The interface is private, so only
     * this class makes the call.
     */
    private val api: SubscriptionService = retrofit.create(SubscriptionService::class.java)

    private fun unwrapResponse(response: Response<SubscriptionStateResponse>): SubscriptionStateResponse {
        val body = response.body()
        // Example: a 401 response, or a 200 with no body, throws "error code 401" or "error code
        // 200", which reaches subscribers as onError.
        return if (!response.isSuccessful || body == null) {
            throw java.lang.Exception("error code ${response.code()}")
        } else body
    }

    internal fun setSubscriptionAction(
        deviceId: String,
        serviceId: String,
        id: String,
        action: Int,
        paymentGateWay: String,
        extra: Map<String, Any>
    ): Single<SubscriptionStateResponse> {
        val body = SetSubscriptionBody(
            deviceId,
            serviceId,
            id,
            action,
            paymentGateWay,
            extra
        )
        return api.setSubscriptionAction(body)
            .map(::unwrapResponse)
    }
}
