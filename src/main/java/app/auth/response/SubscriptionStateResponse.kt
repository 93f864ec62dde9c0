/*
 * Gson model of subscription state: SubscriptionPackage lists per category, plus user key,
 * next-transaction and gateway strings.
 */
package app.auth.response

import app.network.SubscriptionRepository.SubscriptionPackage
import com.google.gson.annotations.SerializedName

/**
 * Gson can still leave the non-null package list null when its key is absent.
 */
internal data class SubscriptionStateResponse(
    @SerializedName("package") var subPackage: List<SubscriptionPackage>,
    @SerializedName("addon") var addons: List<SubscriptionPackage>?,
    @SerializedName("ppv") var ppvs: List<SubscriptionPackage>?,
    @SerializedName("vod") var vods: List<SubscriptionPackage>?,
    @SerializedName("user_key") var userKey: String?,
    @SerializedName("next_transaction_status") var nextTransactionStatus: String?,
    @SerializedName("gateway_response") var gatewayResponse: String?
)
